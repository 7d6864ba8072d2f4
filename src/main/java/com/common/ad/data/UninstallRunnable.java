/*
 * Opens the system uninstall screen for a package through an ACTION_DELETE intent with a package:
 * uri.
 */
package com.common.ad.data;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

final class UninstallRunnable implements Runnable {
    final AdWallBridge host;
    private final String packageName;

    UninstallRunnable(AdWallBridge host, String packName) {
        this.host = host;
        this.packageName = packName;
    }

    @Override
    public final void run() {
        Context context = host.context;
        try {
            Uri uri = Uri.parse("package:" + packageName);
            context.startActivity(new Intent(Intent.ACTION_DELETE, uri));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
