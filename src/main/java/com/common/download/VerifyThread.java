/*
 * Prepares a DownloadTask off the main thread. If a valid APK with the expected MD5 is already at
 * the url's file path, finish records and installs it at once; otherwise the thread sets up the
 * downloader, notification and file record and hands off to StartDownloadThread. finish writes
 * state 3 to both DownloadStore and DownloadDao before the broadcast, the registry removal, the
 * listener call and the install.
 */
package com.common.download;

import core.pkg.PackageHelper;
import core.net.HttpUtil;
import core.io.HashUtil;
import core.io.download.DownloadStore;
import core.io.download.Downloader;
import core.util.AdNotification;
import core.util.ApkInstaller;

import android.content.Intent;

import com.common.ad.data.DownloadDao;
import com.jalladex.rec.StateChangeReceiver;

import java.io.File;

final class VerifyThread extends Thread {

    final DownloadTask task;

    VerifyThread(DownloadTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        String filePath = Downloader.filePathFor(task.info.url);
        //校验通过，则直接安装
        if (PackageHelper.isApkFile(task.context, filePath) && HashUtil.hash(filePath, "MD5").equals(task.info.md5)) {
            finish(task, filePath);
        } else {
            // Only the first start of a task builds the downloader and the file record; later
            // starts reuse both.
            if (task.downloader == null) {
                // Notify the UI
                StateChangeReceiver.sendStateBroadcast(task.context, StateChangeReceiver.withState(task.info, 1));

                // 记录任务
                DownloadStore fileDb = new DownloadStore(task.context);
                // A new url is inserted with the size the server reports and state 1; a known one
                // only has its state set to 1.
                if (fileDb.isNew(task.info.url))
                    fileDb.insert(task.info.url, task.info.md5, HttpUtil.getContentLength(task.info.url), 1);
                else
                    fileDb.updateState(task.info.url, 1);

                //Init downloader
                task.downloader = new Downloader(task.context, task.info.url, task.info.md5, new DownloadStore(task.context), new DownloadStateCallback(task));
            }

            // Init notification
            if (task.notification == null)
                task.notification = new AdNotification(task.context, task.info.id, task.info.name, 0, new Intent());
            // Reset to 0% on every start, including repeat starts of the same task.
            task.notification.update(task.info.name, "Progress:0%  Speed:0KB/s", 0);

            // Begin the download auto
            new StartDownloadThread(task).start();
        }
    }

    /**
     * the file is there: record it, tell the UI and the listener, and install it
     */
    static void finish(DownloadTask task, String filePath) {
        File file = new File(filePath);

        //修改已经完成的任务的数据
        DownloadStore fileDb = new DownloadStore(task.context);
        if (fileDb.isNew(task.info.url))
            fileDb.insert(task.info.url, task.info.md5, (int) file.length(), 3);
        else
            fileDb.updateState(task.info.url, 3);

        //修改Apk的下载数据
        DownloadDao dao = new DownloadDao(task.context);
        // Source is 2 for a wall task and 0 otherwise, and the task's coin value is stored.
        if (dao.isNewVersion(task.info.packageName, task.info.versionCode))
            dao.insertFinished(task.info.url, task.info.md5, task.info.packageName, task.info.versionCode, task.info.id, task.fromWall ? 2 : 0, task.info.coin);
        else
            dao.updateByUrl(task.info.url, task.info.md5, task.info.packageName, task.info.versionCode, task.info.id, task.fromWall ? 2 : 0, task.info.coin, false, 3);

        // Notify the UI
        StateChangeReceiver.sendStateBroadcast(task.context, StateChangeReceiver.withState(task.info, 3));

        // Remove from DownloadRegistry
        DownloadRegistry.remove(task.info.url);

        // Notify the download complete
        if (task.listener != null) task.listener.onFinished();

        // JUST INSTALL
        ApkInstaller.install(task.context, filePath);
    }
}
