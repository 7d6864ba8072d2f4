/*
 * Loads every download record for one package name into a list of DownloadInfo, which
 * DownloadDao.getListByPackage returns and PackageRemover scans.
 */
package com.common.ad.data;

import core.db.ReadQuery;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * 某个包名下所有下载的文件
 */
final class DownloadListQuery extends ReadQuery {
    final DownloadDao owner;
    private final String packName;

    DownloadListQuery(DownloadDao owner, String pack) {
        this.owner = owner;
        this.packName = pack;
    }

    @Override
    public final void execute(SQLiteDatabase db) {
        ArrayList infos = new ArrayList();
        // A null package name becomes the text null through String.valueOf.
        this.cursor = db.rawQuery("select * from file_download_finish where apk_packname = ?", new String[]{String.valueOf(packName)});
        // Each row gives the same fields that DownloadInfoQuery reads; name, icon and the other
        // unread fields stay empty.
        while (this.cursor.moveToNext()) {
            DownloadInfo info = new DownloadInfo();
            info.url = this.cursor.getString(this.cursor.getColumnIndex("file_url"));
            info.md5 = this.cursor.getString(this.cursor.getColumnIndex("file_md5"));
            info.packageName = this.cursor.getString(this.cursor.getColumnIndex("apk_packname"));
            info.versionCode = this.cursor.getInt(this.cursor.getColumnIndex("apk_versioncode"));
            info.id = this.cursor.getInt(this.cursor.getColumnIndex("apk_id"));
            info.state = this.cursor.getInt(this.cursor.getColumnIndex("file_state"));
            info.from = this.cursor.getInt(this.cursor.getColumnIndex("apk_from"));
            info.coin = this.cursor.getInt(this.cursor.getColumnIndex("apk_coin"));
            // A coin_added of 1 is claimed; any other value is not.
            info.coinAdded = this.cursor.getInt(this.cursor.getColumnIndex("coin_added")) == 1 ? true : false;
            infos.add(info);
        }
        // Set even when no row matched, so the caller then gets an empty list rather than null.
        this.result = infos;
    }
}
