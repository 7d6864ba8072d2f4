/*
 * Dispatches system and app broadcasts. Every intent first goes to the shortcut handler. The app's
 * own ad action either runs the ad carried in the "adinfo" extra or shows the ad notice.
 * Connectivity changes are passed to AdWallManager together with the ad action. Package installs
 * and removals are reported. The ad action string is built once and kept in a static field.
 */
package com.jalladex.rec;

import core.util.Logger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;

import com.common.ad.data.AdNotifyInfo;
import com.common.ad.data.InstallReporter;
import com.common.ad.data.PackageRemover;
import com.common.adwall.AdWallManager;
import com.common.download.AdActionThread;
import com.common.shortcut.ShortcutIntentHandler;

public class TReceiver extends BroadcastReceiver {

	/**
	 * Built from the package name on the first onReceive and null until then; other classes
	 * reading it earlier see null.
	 */
	public static String adAction;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (adAction == null) {
			adAction = context.getPackageName() + ".action.SonOfABitch";
		}
		ShortcutIntentHandler.handleIntent(context, intent, null);
		final String action = intent.getAction();
		if (action.equals(adAction)) {
			if (intent.hasExtra("adinfo")) {
				AdNotifyInfo ad = (AdNotifyInfo) intent
						.getSerializableExtra("adinfo");
				// A notice that is currently shown is cancelled before the ad's action thread
				// starts.
				if (AdWallManager.currentNotice != null) {
					AdWallManager.currentNotice.cancel();
					Logger.log(getClass(),
							"cancel notification:adId--->" + ad.id);
				}
				new AdActionThread(context, ad).start();
			} else {
				AdWallManager.showAdNotice(context);
			}
		} else if (intent.getAction().equals(
				ConnectivityManager.CONNECTIVITY_ACTION)) {
			AdWallManager.informAction(context, adAction);
		} else if (Intent.ACTION_PACKAGE_ADDED.equals(action)
				|| Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
			InstallReporter reporter = new InstallReporter();
			PackageRemover remover = new PackageRemover();
			Uri data = intent.getData();
			// For a "package:" data URI this is the package name. When it is null, the name is
			// looked up from the UID extra instead.
			String name = data.getSchemeSpecificPart();
			PackageManager pm=context.getPackageManager();
			if (name == null) {
				Bundle extras = intent.getExtras();
				int uid=extras.getInt(Intent.EXTRA_UID);
				name = pm.getNameForUid(uid);
			}
			// Strips a leading "package:" in case the name still carries the scheme.
			String packageName = name.replace("package:", "");
			PackageInfo pi=null;
			// If the lookup throws, as it can for a package that was just removed, pi stays null.
			// The removal branch uses only packageName, while onPackageInstalled receives whatever
			// pi holds.
			try {
				pi = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			} catch (PackageManager.NameNotFoundException e) {
			}
			if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
				reporter.onPackageInstalled(context, pi);
			} else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
				remover.removePackage(context, packageName);
			}
		}
	}

}
