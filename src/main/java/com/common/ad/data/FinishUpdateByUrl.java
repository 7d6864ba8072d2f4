/*
 * Overwrites every column of the finished-download rows keyed by a URL, leaving only file_url
 * unchanged.
 */
package com.common.ad.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import lib.db.UpdateTask;

final class FinishUpdateByUrl extends UpdateTask {
	
	FinishUpdateByUrl(DownloadDao outer, String md5, String packname, int versionCode, 
			int apkId, int apkFrom, int apkCoin, boolean coinAdded, int state, String url) {
		this.outer = outer;
		fileMd5 = md5;
		packName = packname;
		this.versionCode = versionCode;
		this.apkId = apkId;
		this.apkFrom = apkFrom;
		this.apkCoin = apkCoin;
		this.coinAdded = coinAdded;
		fileState = state;
		fileUrl = url;
	}

	@Override
	public final void runUpdate(SQLiteDatabase database) {
		ContentValues values = new ContentValues();
		values.put("file_md5", fileMd5);
		values.put("apk_packname", packName);
		values.put("apk_versioncode", versionCode);
		values.put("apk_id", apkId);
		values.put("apk_from", apkFrom);
		values.put("apk_coin", apkCoin);
		// Stored as 1 or 0, so the == 1 test in FinishRowQuery reads it back as the same boolean.
		values.put("coin_added", coinAdded ? 1 : 0);
		values.put("file_state", fileState);
		// This only updates: a URL with no row changes nothing and creates nothing, so a row must
		// already exist for the values to be kept. Every row sharing the URL gets the same values.
		database.update(
				"file_download_finish", 
				values, 
				"file_url = ?", 
				new String[] { String.valueOf(fileUrl) });
	}

	final DownloadDao outer;
	private final String fileMd5;
	private final String packName;
	private final int versionCode;
	private final int apkId;
	private final int apkFrom;
	private final int apkCoin;
	private final boolean coinAdded;
	private final int fileState;
	private final String fileUrl;
	
}
