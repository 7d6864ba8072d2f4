package com.common.ad.data;

import lib.tools.ApkInstaller;
import lib.util.file.FileHelper;

final class InstallApkRunnable implements Runnable {

	InstallApkRunnable(AdWallBridge outer, String apkFilePath) {
		this.outer = outer;
		apkPath = apkFilePath;
	}
	
	@Override
	public final void run() {
		ApkInstaller.install(outer.context, FileHelper.getFile(apkPath));
	}

	final AdWallBridge outer;
	private final String apkPath;
	
}
