/*
 * Hands an APK to ApkInstaller, first turning the file name from the page into a path with
 * Downloader.filePathFor.
 */
package com.common.ad.data;

import core.util.ApkInstaller;
import core.io.download.Downloader;

final class InstallApkRunnable implements Runnable {

	InstallApkRunnable(AdWallBridge outer, String apkFilePath) {
		this.outer = outer;
		apkPath = apkFilePath;
	}
	
	@Override
	public final void run() {
		ApkInstaller.install(outer.context, Downloader.filePathFor(apkPath));
	}

	final AdWallBridge outer;
	private final String apkPath;
	
}
