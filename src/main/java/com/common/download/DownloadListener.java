package com.common.download;

public interface DownloadListener {

    void onFinished();

    /**
     * Called after a failed download, once its notification is cancelled and its url is removed
     * from DownloadRegistry.
     */
    void onInterrupted();
}
