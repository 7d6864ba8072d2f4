/*
 * Loads one download record by MD5 into a DownloadInfo, which DownloadDao.getByMd5 returns.
 */
package com.common.ad.data;

import core.db.ReadQuery;

import android.database.sqlite.SQLiteDatabase;

/**
 * 根据MD5获取下载信息
 */
final class DownloadInfoQuery extends ReadQuery {
    final DownloadDao owner;
    private final String md5;

    DownloadInfoQuery(DownloadDao owner, String md5) {
        this.owner = owner;
        this.md5 = md5;
    }

    @Override
    public final void execute(SQLiteDatabase db) {
        // String.valueOf turns a null MD5 into the text null, so the query still runs with that
        // text as its argument.
        this.cursor = db.rawQuery("select * from file_download_finish where file_md5 = ?", new String[]{String.valueOf(this.md5)});
        // Only the first matching row is read; with no row, the result stays null.
        if (this.cursor.moveToNext()) {
            DownloadInfo info = new DownloadInfo();
            info.url = this.cursor.getString(this.cursor.getColumnIndex("file_url"));
            info.md5 = this.cursor.getString(this.cursor.getColumnIndex("file_md5"));
            info.packageName = this.cursor.getString(this.cursor.getColumnIndex("apk_packname"));
            info.versionCode = this.cursor.getInt(this.cursor.getColumnIndex("apk_versioncode"));
            info.id = this.cursor.getInt(this.cursor.getColumnIndex("apk_id"));
            info.state = this.cursor.getInt(this.cursor.getColumnIndex("file_state"));
            info.from = this.cursor.getInt(this.cursor.getColumnIndex("apk_from"));
            info.coin = this.cursor.getInt(this.cursor.getColumnIndex("apk_coin"));
            // Only 1 counts as claimed; 0 or any other value gives false.
            info.coinAdded = this.cursor.getInt(this.cursor.getColumnIndex("coin_added")) == 1 ? true : false;
            // Fields not read here, such as name and icon, keep their default empty strings.
            this.result = info;
        }
    }
}
