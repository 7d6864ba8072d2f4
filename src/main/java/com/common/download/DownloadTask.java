/*
 * One APK download, created only through getOrCreate so that each url has a single task. start
 * verifies or downloads on a VerifyThread, which fills in notification and downloader on first use
 * and reuses them on later starts.
 */
package com.common.download;

import core.io.download.Downloader;
import core.util.AdNotification;

import android.content.Context;

import com.common.ad.data.DownloadInfo;

public final class DownloadTask {

    DownloadInfo info;
    boolean fromWall;
    Context context;
    DownloadListener listener;

    AdNotification notification;
    Downloader downloader;


    private DownloadTask(Context context, DownloadInfo info, boolean fromWall, DownloadListener listener) {
        this.context = context;
        this.info = info;
        this.fromWall = fromWall;
        this.listener = listener;
    }

    /**
     * Synchronized so two callers for the same url get one task; an existing task keeps its first
     * context, info, flag and listener, and the new ones are ignored.
     */
    public static synchronized DownloadTask getOrCreate(Context context, DownloadInfo info, boolean fromWall, DownloadListener listener) {
        DownloadTask task = DownloadRegistry.get(info.url);
        if (task == null) {
            task = new DownloadTask(context, info, fromWall, listener);

            DownloadRegistry.put(info.url, task);
        }
        return task;
    }

    /**
     * 此方法异步
     */
    public final void start() {
        new VerifyThread(this).start();
    }

}
