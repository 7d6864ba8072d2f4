/*
 * Holds the ad wall and ad notification logic around the shared "ad" preference file. It registers
 * and stores the user id, filters and sorts ad lists against the installed packages, reads the
 * locally cached ad list and schedules the notification alarm. Network work runs on helper threads
 * that construct or receive an instance and use its package-visible fields. The "lasttime"
 * preference links hasNotifiedToday, scheduleAlarm and AdNotifyThread so that notices are limited
 * to one per calendar day. encode shifts each character by a key character to store the cache
 * file, and decode undoes that shift when the file is read.
 */
package com.common.adwall;

import core.pkg.PackageHelper;
import core.storage.StorageUtil;
import core.io.HashUtil;
import core.io.download.DownloadStore;
import core.util.AdNotification;
import core.util.Logger;
import core.util.PendingIntentUtil;
import lib.util.PrefStore;
import core.time.TimeUtil;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.common.ad.data.AdNotifyInfo;
import com.common.ad.data.DownloadDao;
import com.common.ad.data.DownloadInfo;
import com.common.update.UpdateChecker;
import com.jalladex.rec.TReceiver;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public final class AdWallManager {
  /**
   * Static so that any thread or instance can cancel the previous notice before showing a new one.
   */
  public static AdNotification currentNotice = null;
  /**
   * Read only by AdInformThread; when false, informAction starts a thread that does nothing.
   */
  static boolean enabled = true;
  Context context;
  PrefStore prefs;
  private PackageManager packageManager;
  /**
   * LoadAdWallThread writes the cache file under this directory, and readCachedList reads it back.
   */
  String cacheDir;
  String cacheFile;
  
  public AdWallManager(Context context) {
    this.context = context;
    this.packageManager = context.getPackageManager();
    this.prefs = new PrefStore(context, "ad");
    this.cacheDir = StorageUtil.rootDir + "Cache/FileCache/";
    this.cacheFile = this.cacheDir + "adwallcache";
  }
  
  /**
   * get user id from sharedpreference, if not exist, register device and
   * store the returned user id.
   * 
   * @return user id
   */
  public static synchronized long getUserId(Context context) {
    // A stored id of 0 means the device is not registered yet. Registration is retried on every
    // call until the server returns a non-zero id, and the static synchronized modifier keeps two
    // threads from registering at the same time.
    PrefStore prefStore = new PrefStore(context, "ad");
    long id = prefStore.getLong("userid");
    if (id == 0) {
      id = UpdateChecker.registerDevice(context);
      if (id != 0)
        prefStore.putLong("userid", id);
    }
    return id;
  }
  
  /**
   * encrypt a string.
   */
  public static String encode(String src) {
    String result = "";
    if (!src.equals(null)) {
      String pwd = "fesfwofoLGTEJIGEIWSFEKP[HR51R51484EFW45GF41E8G4ES*&65432)-=FCSOJWsfhihviesdv";
      int i = 0;
      int i1 = 0;
      int i2 = 0;
      i = pwd.length();
      StringBuilder sb = new StringBuilder();
      
      // Each output character is the input code point plus the key character at the same position
      // modulo the key length. Once the key index reaches the key length it wraps back to 0.
      for (; i1 < src.length(); i1++) {
        if (i2 >= i) {
          i2 = i2 % i;
        }
        
        int k = src.codePointAt(i1) + pwd.codePointAt(i2);
        // A sum above 65535 is reduced modulo 65535, so 65536 becomes 1.
        if (k > 65535) {
          k = k % 65535;
        }
        sb.append((char) k);
        i2++;
      }
      
      result = sb.toString();
    }
    
    return result;
  }
  
  /**
   * select the top 5 ads to show.
   */
  
  public static ArrayList selectTopWalls(ArrayList adWalls) {
    ArrayList banners = new ArrayList();
    ArrayList tmpBanners = new ArrayList();
    for (int k = 0; k < adWalls.size(); k++) {
      DownloadInfo dl = (DownloadInfo) adWalls.get(k);
      // Keeps only banners (ifBanner 1) whose sortValue is not 3; sortAdWalls sets 3 when the
      // installed version equals the ad's. After the natural-order sort, at most the first five
      // are returned, so eight candidates yield five.
      if (dl.ifBanner == 1 && dl.sortValue != 3) {
        tmpBanners.add(dl);
      }
    }
    
    Collections.sort(tmpBanners);
    if (tmpBanners.size() > 5) {
      for (int j = 0; j < 5; j++) {
        banners.add(tmpBanners.get(j));
      }
      return banners;
    } else {
      return tmpBanners;
    }
  }
  
  public static void informAction(Context context, String informAction) {
    // Returns immediately, and the saved action applies only to notices built after the thread has
    // stored it.
    new AdInformThread(context, informAction).start();
  }
  
  private static String decode(String src) {
    String result = "";
    if (!src.equals("fesfwofoLGTEJIGEIWSFEKP[HR51R51484EFW45GF41E8G4ES*&65432)-=FCSOJWsfhihviesdv")) {
      String pwd = "fesfwofoLGTEJIGEIWSFEKP[HR51R51484EFW45GF41E8G4ES*&65432)-=FCSOJWsfhihviesdv";
      int i = 0;
      int i1 = 0;
      int i2 = 0;
      i = pwd.length();
      StringBuilder sb = new StringBuilder();
      
      for (; i1 < src.length(); i1++) {
        if (i2 >= i) {
          i2 = i2 % i;
        }
        
        // Adds 65535 minus the key character so the sum stays positive. For example, with input 65
        // and key 10, encode gives 75, and here 75 + 65535 - 10 = 65600, which the modulo step
        // brings back to 65.
        int k = src.codePointAt(i1) + 65535 - pwd.codePointAt(i2);
        if (k > 65535) {
          k = k % 65535;
        }
        sb.append((char) k);
        i2++;
      }
      
      result = sb.toString();
    }
    
    return result;
  }
  
  /**
   * filter out ads that need a newer SDK or are already installed
   */
  ArrayList filterAds(ArrayList ads) {
    ArrayList resultList = new ArrayList();
    for (int k = 0; k < ads.size(); k++) {
      AdNotifyInfo adInfo = (AdNotifyInfo) ads.get(k);
      // An ad that needs a higher API level than the device is dropped without further checks.
      if (adInfo.content.sdkCode <= android.os.Build.VERSION.SDK_INT) {
        PackageInfo pkgInfo = PackageHelper.getPackageInfo(context, adInfo.content.packageName);
        // Ads flagged ourself are dropped once the installed version is at least the advertised
        // one.
        if ((adInfo.content.ourself == 1) && (pkgInfo != null) && (pkgInfo.versionCode >= adInfo.content.versionCode))
          continue;
        
        // if ad installed and same, report the install
        if (pkgInfo != null && pkgInfo.applicationInfo != null && pkgInfo.versionCode == adInfo.content.versionCode
            && HashUtil.hash(pkgInfo.applicationInfo.publicSourceDir, "MD5").equals(adInfo.content.md5)) {
          // An installed copy whose version and APK MD5 both match counts as installed through the
          // ad. The install is reported on its own thread and the ad is left out of the result.
          String productInfo[] = PackageHelper.getProductInfo(context);
          String url = UpdateChecker.serverUrl + "announce_install.php?userid=" + getUserId(context) + "&product="
              + productInfo[0] + "&ad=" + adInfo.id;
          new InstallNotifyThread(this, url).start();
          continue;
        }
        resultList.add(adInfo);
      }
    }
    return resultList;
  }
  
  public static void markRemoved(Context context) {
    PrefStore prefStore = new PrefStore(context, "ad");
    prefStore.putBoolean("remove", true);
  }
  
  /**
   * set adWall's sort value
   * 
   * @param adWalls
   *          the adWall's list
   * @return list after the sorting
   */
  ArrayList sortAdWalls(ArrayList adWalls) {
    ArrayList dlList = new ArrayList();
    for (int k = 0; k < adWalls.size(); k++) {
      DownloadInfo downloadInfo = (DownloadInfo) adWalls.get(k);
      
      if (downloadInfo.sdkCode <= android.os.Build.VERSION.SDK_INT) {
        String packageName = downloadInfo.packageName;
        // sort stays 0 when the package is not installed, because getPackageInfo then throws and
        // the empty catch leaves the value unchanged. Otherwise 1 means the ad's version is newer,
        // 2 older and 3 the same; for example, installed 5 against an ad's 7 gives 1.
        int sort = 0;
        
        try {
          int versionCode = packageManager.getPackageInfo(packageName, 0).versionCode;
          
          if (downloadInfo.versionCode > versionCode) {
            sort = 1;
          } else if (downloadInfo.versionCode < versionCode) {
            sort = 2;
          } else {
            sort = 3;
          }
          
        } catch (Exception e) {
          
        }
        
        downloadInfo.sortValue = sort;
        String url = downloadInfo.url;
        DownloadStore stateStore = new DownloadStore(context);
        DownloadDao downloadDao = new DownloadDao(context);
        
        downloadInfo.state = stateStore.getAdState(url);
        // State 3 from the download store is replaced by whatever state the download table holds
        // for the same URL.
        if (downloadInfo.state == 3) {
          downloadInfo.state = downloadDao.getStateByUrl(url);
        }
        Logger.log(getClass(), "setAdWallSort：packName--->" + packageName + " sortValue--->" + sort + " state--->"
            + downloadInfo.state);
        dlList.add(downloadInfo);
      }
    }
    
    // The order comes from DownloadInfo's own natural ordering, which can use the sortValue and
    // state just assigned.
    Collections.sort(dlList);
    
    return dlList;
  }
  
  /**
   * show at most one ad notification per day and schedule the next check.
   */
  public static void showAdNotice(Context context) {
    new AdNotifyThread(context).start();
  }
  
  public final void loadAdWalls(AdListCallback listener) {
    new LoadAdWallThread(this, listener).start();
  }
  
  public final void scheduleAlarm() {
    if (hasNotifiedToday()) {
      // already notified today, set alarm for tomorrow same time.
      Calendar nextDate = TimeUtil.now();
      nextDate.add(Calendar.DATE, 1);
      TimeUtil.setAlarm(this.context, nextDate, buildPendingIntent());
      
      Logger.log(getClass(), "setNextAdTime：" + (nextDate == null ? "null" : TimeUtil.format(nextDate, "yyyy年MM月dd日 HH:mm:ss")));
    } else {
      // not notified today, set alarm between 19:00 and 22:59.
      Calendar nextTime = TimeUtil.now();
      if (nextTime != null) {
        // The window is today from 19:00 to 22:59. At 10:00 the alarm lands anywhere in the
        // window, and at 20:00 it lands uniformly between 20:00 and 22:59.
        Calendar windowStart = TimeUtil.timeOf(19, 0, 0);
        Calendar windowEnd = TimeUtil.timeOf(22, 59, 0);
        Calendar current = Calendar.getInstance();
        long startTime = windowStart.getTimeInMillis();
        long endTime = windowEnd.getTimeInMillis();
        long time = current.getTimeInMillis();
        
        if (time <= startTime) {
          // before the window: pick a random time inside it
          nextTime.setTimeInMillis(startTime + (long) ((endTime - startTime) * Math.random()));
        } else if (time < endTime) {
          // inside the window: pick a random time before 22:59
          nextTime.setTimeInMillis(time + (long) ((endTime - time) * Math.random()));
        } else if (time >= endTime) {
          // After 22:59 the alarm goes to the current clock time tomorrow, not into tomorrow's
          // evening window.
          nextTime.add(Calendar.DATE, 1);
        }
      }
      
      TimeUtil.setAlarm(this.context, nextTime, buildPendingIntent());
      Logger.log(getClass(), "setAvailableAdTime：" + (nextTime == null ? "null" : TimeUtil.format(nextTime, "yyyy年MM月dd日 HH:mm:ss")));
    }
  }
  
  final boolean hasNotifiedToday() {
    long lastTime = prefs.getLong("lasttime");
    // Today's span here runs from 00:00:01 to 23:59:59 inclusive, so a lasttime from yesterday, or
    // 0 when nothing was ever shown, gives false.
    boolean didToday = lastTime >= TimeUtil.timeOf(0, 0, 1).getTimeInMillis()
        && lastTime <= TimeUtil.timeOf(23, 59, 59).getTimeInMillis();
    Logger.log(getClass(), "hasTodayNotify：" + didToday);
    return didToday;
  }
  
  /**
   * Returns an empty list when storage is not ready, when the file is missing (it is then created
   * empty) or when any read, decode or parse step throws.
   */
  final ArrayList readCachedList() {
    ArrayList resultList = new ArrayList();
    boolean storageReady = StorageUtil.isStorageReady();
    try {
      if (storageReady) {
        // read cachedList
        File cacheDirFile = new File(cacheDir);
        if (!cacheDirFile.exists())
          cacheDirFile.mkdirs();
        
        File cacheFileHandle = new File(cacheFile);
        if (cacheFileHandle.exists()) {
          FileInputStream fis = new FileInputStream(cacheFileHandle);
          BufferedInputStream bufferedInputStream = new BufferedInputStream(fis);
          ByteArrayOutputStream baos = new ByteArrayOutputStream();
          byte encryByteBuffer[] = new byte[100 * 1024];
          int encryBytesRead;
          while ((encryBytesRead = bufferedInputStream.read(encryByteBuffer)) > 0) {
            baos.write(encryByteBuffer, 0, encryBytesRead);
          }
          bufferedInputStream.close();
          String decodeResult = new String(baos.toByteArray(), "UTF-8");
          // The file holds encode output as UTF-8 text, and decode turns it back into the server
          // response before it is parsed.
          String resultStr = decode(decodeResult);
          baos.close();
          InputStream is = new ByteArrayInputStream(resultStr.getBytes("UTF-8"));
          resultList = UpdateChecker.parseAdvertisements(is);
        } else {
          cacheFileHandle.createNewFile();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    return resultList;
  }
  
  private PendingIntent buildPendingIntent() {
    // Built the same way on every call, so each scheduling call refers to an equal PendingIntent
    // for TReceiver.adAction.
    return PendingIntentUtil.create(context, 1, 2, new Intent(TReceiver.adAction));
  }
}
