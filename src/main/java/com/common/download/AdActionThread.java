/*
 * Acts on one ad off the main thread. An apk ad is downloaded by an ApkDownloadThread, whose
 * ProgressListener reads this object's context, ad, notification and filePath, and a url ad is
 * opened in a viewer. Type matching ignores case, and any other type does nothing.
 */
package com.common.download;

import core.util.AdNotification;
import core.util.Logger;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.common.ad.data.AdNotifyInfo;

/**
 * 处理广告：apk类型下载，url类型打开网页
 */
public final class AdActionThread extends Thread {
    /**
     * Written by ApkDownloadThread before the download starts, and read by ProgressListener to
     * install the file.
     */
    String filePath;
    Context context;
    AdNotifyInfo ad;
    AdNotification notification;

    public AdActionThread(Context context, AdNotifyInfo ad) {
        this.context = context;
        this.ad = ad;
        notification = new AdNotification(this.context, this.ad.id, this.ad.content.name, 2, new Intent());
    }

    @Override
    public final void run() {
        if (this.ad == null) return;
        Logger.log(getClass(), "adType：" + ad.type);
        //如果是下载类型的广告，开始下载
        if (ad.type.equalsIgnoreCase("apk")) {
            Logger.log(getClass(), "download file：" + ad.content.url);
            new ApkDownloadThread(this).start();
        } else if (ad.type.equalsIgnoreCase("url")) {
            Uri uri = Uri.parse(ad.content.url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets the intent start from a context that is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }
}
