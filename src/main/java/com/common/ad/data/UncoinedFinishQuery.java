/*
 * Collects every finished-download row whose file_state is 4 and whose coin_added is still 0 into
 * a list of DownloadInfo objects.
 */
package com.common.ad.data;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import core.db.ReadQuery;

final class UncoinedFinishQuery extends ReadQuery {
	
	UncoinedFinishQuery(DownloadDao outer) {
		this.outer = outer;
	}

	@Override
	public final void execute(SQLiteDatabase database) {
		// The list exists before the query runs, so no matching rows gives an empty list as the
		// result.
		List<DownloadInfo> downloadInfos = new ArrayList<DownloadInfo>();
		
		// Rows written by FinishInsert start at coin_added 0 and state 3, so they appear here only
		// after a later update sets state 4.
		String sql = "select * from file_download_finish where coin_added = 0 and file_state = 4";
		DownloadInfo downloadInfo;
		cursor = database.rawQuery(sql, null);
		
		while (cursor.moveToNext()) {
			downloadInfo = new DownloadInfo();
			downloadInfo.url = cursor.getString(cursor.getColumnIndex("file_url"));
			downloadInfo.md5 = cursor.getString(cursor.getColumnIndex("file_md5"));
			downloadInfo.packageName = cursor.getString(cursor.getColumnIndex("apk_packname"));
			downloadInfo.versionCode = cursor.getInt(cursor.getColumnIndex("apk_versioncode"));
			downloadInfo.id = cursor.getInt(cursor.getColumnIndex("apk_id"));
			downloadInfo.state = cursor.getInt(cursor.getColumnIndex("file_state"));
			downloadInfo.from = cursor.getInt(cursor.getColumnIndex("apk_from"));
			downloadInfo.coin = cursor.getInt(cursor.getColumnIndex("apk_coin"));
			// Every selected row has coin_added 0, so coinAdded is always false in this list.
			downloadInfo.coinAdded = (cursor.getInt(cursor.getColumnIndex("coin_added")) == 1);
			downloadInfos.add(downloadInfo);
		}
		result = downloadInfos;
	}
	
	final DownloadDao outer;
	
}
