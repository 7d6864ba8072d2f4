/*
 * Checks file_download_finish for a row with the given package name and version code.
 */
package com.common.ad.data;

import android.database.sqlite.SQLiteDatabase;

import core.db.ReadQuery;

final class FinishExistsQuery extends ReadQuery {
	
	FinishExistsQuery(DownloadDao outer, String packName, int versionCode) {
		this.outer = outer;
		this.packName = packName;
		this.versionCode = versionCode;
	}

	@Override
	public final void execute(SQLiteDatabase database) {
		String sql = "select * from file_download_finish where apk_packname = ? and apk_versioncode = " + versionCode;
		cursor = database.rawQuery(sql, new String[] { String.valueOf(packName) });
		// the result is only touched when a matching row exists
		if (cursor.moveToNext()) {
			result = false;
		}
	}
	
	final DownloadDao outer;
	private final String packName;
	private final int versionCode;
	
}
