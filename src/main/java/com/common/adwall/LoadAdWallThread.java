/*
 * Loads the ad wall in two stages on a background thread. First the cached list is decoded, sorted
 * and passed to onCachedLoaded, then a fresh list is fetched from the server, sorted and passed to
 * onNetworkLoaded. The raw network bytes are then encoded and written over the cache file, so the
 * next run's first stage shows them. Any exception skips the remaining steps and is only printed.
 */
package com.common.adwall;

import core.pkg.PackageHelper;
import core.storage.StorageUtil;
import core.net.HttpUtil;
import core.util.Logger;

import com.common.ad.data.DownloadInfo;
import com.common.update.UpdateChecker;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

final class LoadAdWallThread extends Thread {
  final AdWallManager manager;
  private final AdListCallback listener;
  
  LoadAdWallThread(AdWallManager manager, AdListCallback listener) {
    this.manager = manager;
    this.listener = listener;
  }
  
  @Override
    public final void run() {
    try {
      // read cachedList
      ArrayList<DownloadInfo> cachedList = manager.readCachedList();
      // DownloadInfo.dateline is a static shared by both parses. It is logged and reset to 0 after
      // each parse so that one source's value is not read as the other's.
      long cacheLastTime = DownloadInfo.dateline;
      Logger.log(getClass(), "showAdWallList：" + "fileDateline--->" + cacheLastTime);
      DownloadInfo.dateline = 0;
      if (listener != null) {
        listener.onCachedLoaded(manager.sortAdWalls(cachedList));
      }
      
      // read from networkList
      String productInfo[] = PackageHelper.getProductInfo(manager.context);
      InputStream urlStream = HttpUtil.getStream(UpdateChecker.serverUrl + "aer.php?userid="
          + AdWallManager.getUserId(manager.context) + "&product=" + productInfo[0] + "&showintro=1");
      byte byteBuffer[] = new byte[1024];
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      int bytesRead;
      try {
        // A null stream makes this read throw, which ends the run after the cached stage.
        while ((bytesRead = urlStream.read(byteBuffer)) != -1) {
          baos.write(byteBuffer, 0, bytesRead);
        }
      } finally {
        urlStream.close();
      }
      // The response is buffered in memory because the same bytes are parsed here and later
      // encoded into the cache.
      byte[] networkBytes = baos.toByteArray();
      
      InputStream urlStreamCopy = new ByteArrayInputStream(networkBytes);
      ArrayList<DownloadInfo> networkList = UpdateChecker.parseAdvertisements(urlStreamCopy);
      
      long urlLastTime = DownloadInfo.dateline;
      Logger.log(getClass(), "showAdWallList：" + "urlDateline--->" + urlLastTime);
      DownloadInfo.dateline = 0;
      if (listener != null) {
        listener.onNetworkLoaded(manager.sortAdWalls(networkList));
      }
      
      if (StorageUtil.isStorageReady()) {
        // write networkList to cached file
        File cacheDirFile = new File(manager.cacheDir);
        if (!cacheDirFile.exists())
          cacheDirFile.mkdirs();
        
        File cacheFileHandle = new File(manager.cacheFile);
        
        if (!cacheFileHandle.exists())
        {
          cacheFileHandle.createNewFile();
        }
        // The cache is written only after the listener has the network list, and FileOutputStream
        // truncates the old contents before writing.
        InputStream encryInputStream = new ByteArrayInputStream(AdWallManager.encode(new String(networkBytes, "UTF-8")).getBytes(
            "UTF-8"));
        FileOutputStream fos = new FileOutputStream(cacheFileHandle);
        byte[] encryByteBuffer = new byte[1024];
        try {
          while ((bytesRead = encryInputStream.read(encryByteBuffer)) != -1) {
            fos.write(encryByteBuffer, 0, bytesRead);
          }
        } finally {
          fos.close();
        }
        encryInputStream.close();
      }
      
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
