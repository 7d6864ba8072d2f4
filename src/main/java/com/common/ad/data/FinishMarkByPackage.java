/*
 * Sets file_state to 4 on the finished-download rows matching a package name and version code.
 */
package com.common.ad.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import lib.db.UpdateTask;

final class FinishMarkByPackage extends UpdateTask {

	FinishMarkByPackage(DownloadDao outer, String packName, int versionCode) {
		this.outer = outer;
		fileState = 4;
		this.packName = packName;
		this.versionCode = versionCode;
	}

	@Override
	public final void runUpdate(SQLiteDatabase database) {
		ContentValues values = new ContentValues();
		values.put("file_state", fileState);
		// Only the package name is bound. The int version code is concatenated into the clause, so
		// package a with version 5 gives apk_packname = ? and apk_versioncode = 5.
		database.update("file_download_finish", values,
				"apk_packname = ? and apk_versioncode = " + versionCode,
				new String[] { String.valueOf(packName) });
	}
	
	final DownloadDao outer;
	private final int fileState;
	private final String packName;
	private final int versionCode;

}
