/*
 * Finishes the host's context as an activity, so that context must be an Activity or the cast
 * fails.
 */
package com.common.ad.data;

import android.app.Activity;

final class FinishActivityRunnable implements Runnable {
    final AdWallBridge host;

    FinishActivityRunnable(AdWallBridge host) {
        this.host = host;
    }

    @Override
    public final void run() {
        ((Activity) host.context).finish();
    }
}
