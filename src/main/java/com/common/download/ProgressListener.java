/*
 * Reports download progress for an ad: it updates the owner's notification on each call, cancels
 * it on failure, and on completion installs the APK, records it in DownloadDao and tells the
 * server the download finished.
 */
package com.common.download;

import core.pkg.PackageHelper;
import core.format.SizeFormat;
import core.net.HttpUtil;
import core.io.download.callback.ProgressCallback;
import core.util.ApkInstaller;
import core.util.Logger;

import com.common.update.UpdateChecker;
import com.common.ad.data.DownloadDao;
import com.common.adwall.AdWallManager;

final class ProgressListener implements ProgressCallback {

    final ApkDownloadThread owner;

    ProgressListener(ApkDownloadThread owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgress(int currentSize, int totalSize, int speed, boolean failed) {
        // The long multiply keeps currentSize * 100 from overflowing int on large files; 512000 of
        // 2048000 bytes gives 25, and a totalSize of 0 gives 0.
        int prog = (totalSize != 0 ? (int) (currentSize * 100L / totalSize) : 0);
        owner.owner.notification.update(owner.owner.ad.content.name, "Progress:" + prog + "%  Speed:" + SizeFormat.format(speed) + "/s", 0);
        if (failed) {
            owner.owner.notification.cancel();
        } else if (currentSize >= totalSize) {
            owner.owner.notification.cancel();
            ApkInstaller.install(owner.owner.context, owner.owner.filePath);

            //处理已经完成任务，用户自行安装的情况
            DownloadDao dao = new DownloadDao(owner.owner.context);
            // Source 1 and coin 0 are written here; an existing package and version is instead
            // updated by url to state 3, with coinAdded false.
            if (dao.isNewVersion(owner.owner.ad.content.packageName, owner.owner.ad.content.versionCode))
                dao.insertFinished(owner.owner.ad.content.url, owner.owner.ad.content.md5, owner.owner.ad.content.packageName, owner.owner.ad.content.versionCode, owner.owner.ad.id, 1, 0);
            else
                dao.updateByUrl(owner.owner.ad.content.url, owner.owner.ad.content.md5, owner.owner.ad.content.packageName, owner.owner.ad.content.versionCode, owner.owner.ad.id, 1, 0, false, 3);

            //上报APK下载完成
            try {
                final String[] userInfo = PackageHelper.getProductInfo(owner.owner.context);
                final String notifyUrl = UpdateChecker.serverUrl + "announce_download.php?userid=" + AdWallManager.getUserId(owner.owner.context) + "&product=" + userInfo[0] + "&ad=" + owner.owner.ad.id;
                // A reply of 1 counts as success; a reply that is not a number throws and is
                // printed below, like network errors.
                int response = Integer.parseInt(HttpUtil.getText(notifyUrl));
                Logger.log(getClass(), "notify download post：" + (response == 1 ? "success" : "fail"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
