/*
 * Looks up the stored file_state for a download URL and gives 3 when no row matches.
 */
package com.common.ad.data;

import android.database.sqlite.SQLiteDatabase;

import core.db.ReadQuery;

final class FileStateQuery extends ReadQuery {
	
	FileStateQuery(DownloadDao outer, String url) {
		this.outer = outer;
		fileUrl = url;
	}

	@Override
	public final void execute(SQLiteDatabase database) {
		String sql = "select file_state from file_download_finish where file_url = ?";
		cursor = database.rawQuery(sql, new String[] { String.valueOf(fileUrl) });
		// Only the first matching row is read. String.valueOf turns a null URL into the text
		// "null", which matches only a row stored with that text.
		if (cursor.moveToNext()) {
			result = cursor.getInt(cursor.getColumnIndex("file_state"));
		} else {
			result = 3;
		}
	}
	
	final DownloadDao outer;
	private final String fileUrl;
	
}
