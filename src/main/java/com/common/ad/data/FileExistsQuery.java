/*
 * Checks whether any record has the given MD5, reporting through result in the form that
 * DownloadDao.isNewMd5 expects.
 */
package com.common.ad.data;

import core.db.ReadQuery;

import android.database.sqlite.SQLiteDatabase;

/**
 * 判断文件是否已经下载
 */
final class FileExistsQuery extends ReadQuery {
    final DownloadDao owner;
    private final String md5;

    FileExistsQuery(DownloadDao owner, String md5) {
        this.owner = owner;
        this.md5 = md5;
    }

    @Override
    public final void execute(SQLiteDatabase db) {
        this.cursor = db.rawQuery("select * from file_download_finish where file_md5 = ?", new String[]{String.valueOf(this.md5)});
        // Only a match writes a result; with none, it stays null, which the caller reads as new.
        if (this.cursor.moveToNext()) this.result = false;
    }
}
