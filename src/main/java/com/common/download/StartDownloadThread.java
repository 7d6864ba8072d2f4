/*
 * Broadcasts state 1 for the task and then starts its downloader, which VerifyThread sets before
 * creating this thread.
 */
package com.common.download;

import com.jalladex.rec.StateChangeReceiver;

final class StartDownloadThread extends Thread {

    final DownloadTask task;

    StartDownloadThread(DownloadTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // Notify the UI
        StateChangeReceiver.sendStateBroadcast(task.context, StateChangeReceiver.withState(task.info, 1));

        task.downloader.start();
    }

}
