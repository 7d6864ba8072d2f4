package com.common.download;

import core.format.SizeFormat;
import core.io.download.callback.ProgressCallback;

/**
 * 广告墙和横幅下载的进度
 */
final class DownloadStateCallback implements ProgressCallback {

    final DownloadTask task;

    DownloadStateCallback(DownloadTask task) {
        this.task = task;
    }

    @Override
    public final void onProgress(int current, int total, int speed, boolean failed) {
        // Multiplies in long so large byte counts don't overflow: 3000000 of 6000000 gives 50. A
        // total of 0 or less shows 0%.
        int prog = (total > 0 ? (int) (current * 100L / total) : 0);
        // Refreshed on every report, including the last, before any cancel below.
        task.notification.update(task.info.name, "Progress:" + prog + "%  Speed:" + SizeFormat.format(speed) + "/s", 0);
        if (failed) {
            task.notification.cancel();
            DownloadRegistry.remove(task.info.url);
            if (task.listener != null) task.listener.onInterrupted();
        } else if (current >= total) {
            task.notification.cancel();
            VerifyThread.finish(task, task.downloader.getFilePath());
        }
    }
}
