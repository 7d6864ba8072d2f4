/*
 * Deletes every finished-download row with the given package name and version code.
 */
package com.common.ad.data;

import android.database.sqlite.SQLiteDatabase;

import lib.db.UpdateTask;

final class FinishDeleteByPackage extends UpdateTask {
	
	FinishDeleteByPackage(DownloadDao outer, String packName, int versionCode) {
		this.outer = outer;
		this.packName = packName;
		this.versionCode = versionCode;
	}

	@Override
	public final void runUpdate(SQLiteDatabase database) {
		// The version code is an int, so concatenating it adds only digits and a sign to the SQL,
		// while the package name is bound. No matching row deletes nothing.
		String sql = "delete from file_download_finish where apk_packname = ? and apk_versioncode = " + versionCode;
		database.execSQL(sql, new Object[] { String.valueOf(packName) });
	}

	final DownloadDao outer;
	private final String packName;
	private final int versionCode;
	
}
