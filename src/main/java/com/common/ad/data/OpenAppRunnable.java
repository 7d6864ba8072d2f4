package com.common.ad.data;

import android.content.Context;
import android.content.Intent;

import lib.tools.MessageDialog;

final class OpenAppRunnable implements Runnable {

	OpenAppRunnable(AdWallBridge outer, String packname) {
		this.outer = outer;
		packageName = packname;
	}
	
	@Override
	public final void run() {
		try {
            Context context = outer.context;
            String packageName = this.packageName;
            Intent intent = context.getPackageManager().
                    getLaunchIntentForPackage(packageName);
            context.startActivity(intent);

        } catch (Exception e) {
            new MessageDialog(outer.context).show("此应用程序没有界面", null);
        }
	}

	final AdWallBridge outer;
	private final String packageName;
	
}
