/*
 * Sets file_state to 4 on every finished-download row whose MD5 matches the given hash.
 */
package com.common.ad.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import lib.db.UpdateTask;

final class FinishMarkByMd5 extends UpdateTask {

	FinishMarkByMd5(DownloadDao outer, String md5) {
		this.outer = outer;
		fileState = 4;
		fileMd5 = md5;
	}

	@Override
	public final void runUpdate(SQLiteDatabase database) {
		ContentValues values = new ContentValues();
		values.put("file_state", fileState);
		// All rows sharing the hash change together, and no match leaves the table unchanged. A
		// null hash is bound as the text "null" by String.valueOf.
		database.update("file_download_finish", values,
				"file_md5 = ?", new String[] { String.valueOf(fileMd5) });
	}
	
	final DownloadDao outer;
	private final int fileState;
	private final String fileMd5;

}
