package com.common.ad.data;

import android.database.sqlite.SQLiteDatabase;

import lib.db.QueryTask;

final class FinishRowQuery extends QueryTask {
	
	FinishRowQuery(DownloadDao outer, String packName, int versionCode) {
		this.outer = outer;
		this.packName = packName;
		this.versionCode = versionCode;
	}
	
	@Override
	public final void runQuery(SQLiteDatabase database) {
		String sql = "select * from file_download_finish where apk_packname = ? and apk_versioncode = " + versionCode;
		cursor = database.rawQuery(sql, new String[] { String.valueOf(packName) });
		DownloadInfo downloadInfo;
		if (cursor.moveToNext()) {
			downloadInfo = new DownloadInfo();
			downloadInfo.fileUrl = cursor.getString(cursor.getColumnIndex("file_url"));
			downloadInfo.fileMd5 = cursor.getString(cursor.getColumnIndex("file_md5"));
			downloadInfo.packName = cursor.getString(cursor.getColumnIndex("apk_packname"));
			downloadInfo.versionCode = cursor.getInt(cursor.getColumnIndex("apk_versioncode"));
			downloadInfo.apkId = cursor.getInt(cursor.getColumnIndex("apk_id"));
			downloadInfo.state = cursor.getInt(cursor.getColumnIndex("file_state"));
			downloadInfo.from = cursor.getInt(cursor.getColumnIndex("apk_from"));
			downloadInfo.apkCoin = cursor.getInt(cursor.getColumnIndex("apk_coin"));
			downloadInfo.coinAdded = (cursor.getInt(cursor.getColumnIndex("coin_added")) == 1);
			result = downloadInfo;
		}
	}
	
	final DownloadDao outer; 
	private final String packName;
	private final int versionCode;
	
}
