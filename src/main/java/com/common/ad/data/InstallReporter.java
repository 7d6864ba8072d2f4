/*
 * Matches an installed package to a recorded ad-wall download, first by the MD5 of the installed
 * APK file and then by package name and version. On a match it marks the record installed through
 * DownloadDao and broadcasts the record with state 4. It then reports the install to the server on
 * a separate thread.
 */
package com.common.ad.data;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.common.adwall.AdWallManager;
import com.common.update.UpdateChecker;
import com.jalladex.rec.StateChangeReceiver;

import core.pkg.PackageHelper;
import core.util.Logger;
import core.io.HashUtil;

public final class InstallReporter {

	private void reportInstall(Context context, int id, boolean newer) {
		String[] basics = PackageHelper.getProductInfo(context);
		// Builds serverUrl followed by announce_install.php or aer_install.php, with the user id,
		// the first product-info entry and the ad id as query values, e.g. ad=7 for id 7.
		String url = UpdateChecker.serverUrl + (newer ? "announce" : "aer") + "_install.php?" +
				"userid=" + AdWallManager.getUserId(context) + "&product=" + basics[0] +
				"&ad=" + id;
		InstallPostThread thread = new InstallPostThread(this, url);
		thread.start();
	}
	
	public final void onPackageInstalled(Context context, PackageInfo installedPackage) {
		String fileMd5, packName;
		int versionCode;
		if (installedPackage != null) {
			// The hash covers the APK at publicSourceDir, so it matches only a download whose
			// recorded MD5 came from the same file.
			fileMd5 = HashUtil.hash(installedPackage.applicationInfo.publicSourceDir, "MD5");
			packName = installedPackage.packageName;
			versionCode = installedPackage.versionCode;
			DownloadDao dao = new DownloadDao(context);
			// The package-and-version lookup runs only when the MD5 is unknown, so a hash match
			// takes precedence.
			if (!dao.isNewMd5(fileMd5)) {
				dao.markInstalledByMd5(fileMd5);
				DownloadInfo downloadInfo = dao.getByMd5(fileMd5);
				// Setting the state on the loaded copy lets the broadcast carry 4 without a second
				// read.
				downloadInfo.state = 4;
				StateChangeReceiver.sendStateBroadcast(context, downloadInfo);
				// from 0 or 2 sends newer false and selects aer_install.php; any other value, e.g.
				// 1, selects announce_install.php.
				if (downloadInfo.from != 0 && downloadInfo.from != 2) {
					reportInstall(context, downloadInfo.id, true);
				} else {
					reportInstall(context, downloadInfo.id, false);
				}
				Logger.log(getClass(), "install by md5：" + packName);
			} else if (!dao.isNewVersion(packName, versionCode)) {
				dao.markInstalledByVersion(packName, versionCode);
				DownloadInfo downloadInfo = dao.getByPackageVersion(packName, versionCode);
				downloadInfo.state = 4;
				StateChangeReceiver.sendStateBroadcast(context, downloadInfo);
				if (downloadInfo.from != 0 && downloadInfo.from != 2) {
					reportInstall(context, downloadInfo.id, true);
				} else {
					reportInstall(context, downloadInfo.id, false);
				}
				Logger.log(getClass(), "install by packName：" + packName);
			}
		}
	}
	
}
