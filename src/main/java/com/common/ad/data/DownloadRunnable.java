/*
 * Starts a download for an ad-wall app unless one is already registered under the same progress
 * id; in that case it sends message what 3 instead. The progress id serves as both registry key
 * and download URL. The DownloadCallback built here routes results back to the bridge.
 */
package com.common.ad.data;

import android.os.Message;

import com.common.download.DownloadRegistry;
import com.common.download.DownloadTask;

final class DownloadRunnable implements Runnable {

	DownloadRunnable(AdWallBridge outer, 
			String progressId, String packname, String fileMd5, String appName, 
				String versionCode, String apkId, String apkCoin) {
		this.outer = outer;
		this.progressId = progressId;
		this.packname = packname;
		this.fileMd5 = fileMd5;
		this.appName = appName;
		this.versionCode = versionCode;
		this.apkId = apkId;
		this.apkCoin = apkCoin;
	}
	
	@Override
	public final void run() {
		// A non-numeric apkId, versionCode or apkCoin throws NumberFormatException from the parse
		// calls below, before any task is created.
		if (DownloadRegistry.get(progressId) == null) { // 未下载，入队列
			DownloadInfo downloadInfo = new DownloadInfo();
			downloadInfo.id = Integer.parseInt(apkId);
			downloadInfo.url = progressId;
			downloadInfo.md5 = fileMd5;
			downloadInfo.name = appName;
			downloadInfo.packageName = packname;
			downloadInfo.versionCode = Integer.parseInt(versionCode);
			downloadInfo.coin = Integer.parseInt(apkCoin);
			DownloadTask task = DownloadTask.getOrCreate(outer.context, downloadInfo, 
					true, new DownloadCallback(this, progressId, packname));
			task.start();
		} else {
			Message msg = Message.obtain(outer.callbackHandler, 3, progressId);
			msg.sendToTarget();
		}
	}
	
	final AdWallBridge outer;
	private final String progressId;
	private final String packname;
	private final String fileMd5;
	private final String appName;
	private final String versionCode;
	private final String apkId;
	private final String apkCoin;
	
}
