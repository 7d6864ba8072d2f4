/*
 * Loads the finished-download row for a package name and version code into a DownloadInfo, mapping
 * each column onto the matching field.
 */
package com.common.ad.data;

import android.database.sqlite.SQLiteDatabase;

import core.db.ReadQuery;

final class FinishRowQuery extends ReadQuery {
	
	FinishRowQuery(DownloadDao outer, String packName, int versionCode) {
		this.outer = outer;
		this.packName = packName;
		this.versionCode = versionCode;
	}
	
	@Override
	public final void execute(SQLiteDatabase database) {
		String sql = "select * from file_download_finish where apk_packname = ? and apk_versioncode = " + versionCode;
		cursor = database.rawQuery(sql, new String[] { String.valueOf(packName) });
		DownloadInfo downloadInfo;
		// Only the first row is read, even if the pair appears more than once. With no row, result
		// is not assigned here.
		if (cursor.moveToNext()) {
			downloadInfo = new DownloadInfo();
			// Column indexes are looked up by name, so the column order of select * does not
			// matter.
			downloadInfo.url = cursor.getString(cursor.getColumnIndex("file_url"));
			downloadInfo.md5 = cursor.getString(cursor.getColumnIndex("file_md5"));
			downloadInfo.packageName = cursor.getString(cursor.getColumnIndex("apk_packname"));
			downloadInfo.versionCode = cursor.getInt(cursor.getColumnIndex("apk_versioncode"));
			downloadInfo.id = cursor.getInt(cursor.getColumnIndex("apk_id"));
			downloadInfo.state = cursor.getInt(cursor.getColumnIndex("file_state"));
			downloadInfo.from = cursor.getInt(cursor.getColumnIndex("apk_from"));
			downloadInfo.coin = cursor.getInt(cursor.getColumnIndex("apk_coin"));
			// coin_added counts as true only when stored as exactly 1, which is how FinishInsert
			// and FinishUpdateByUrl write true.
			downloadInfo.coinAdded = (cursor.getInt(cursor.getColumnIndex("coin_added")) == 1);
			result = downloadInfo;
		}
	}
	
	final DownloadDao outer; 
	private final String packName;
	private final int versionCode;
	
}
