/*
 * Starts the download for its owner's ad, with a ProgressListener reporting progress.
 */
package com.common.download;

import core.io.download.DownloadStore;
import core.io.download.Downloader;

final class ApkDownloadThread extends Thread {

    final AdActionThread owner;

    ApkDownloadThread(AdActionThread owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Downloader downloader = new Downloader(owner.context, owner.ad.content.url, owner.ad.content.md5, new DownloadStore(owner.context), new ProgressListener(this));
        // Stored before start so the path is set by the time the listener installs the file.
        owner.filePath = downloader.getFilePath();
        downloader.start();
    }
}
