/*
 * Launches an installed app by package name and shows a message dialog when it cannot be started.
 */
package com.common.ad.data;

import android.content.Intent;

import lib.tools.MessageDialog;

final class OpenAppRunnable implements Runnable {

	OpenAppRunnable(AdWallBridge outer, String packname) {
		this.outer = outer;
		packageName = packname;
	}
	
	@Override
	public final void run() {
		// getLaunchIntentForPackage returns null for a package with no launchable activity. The
		// failure that follows is caught, like any other exception here.
		try {
            Intent intent = outer.context.getPackageManager().
                    getLaunchIntentForPackage(packageName);
            outer.context.startActivity(intent);

        } catch (Exception e) {
            new MessageDialog(outer.context).show("此应用程序没有界面", null);
        }
	}

	final AdWallBridge outer;
	private final String packageName;
	
}
