/*
 * Owns ad_download.db and its single file_download_finish table, which DownloadDao reads and
 * writes through runQuery and runUpdate. Both methods hand the query and this helper to
 * QueryRunner and return its boolean.
 */
package com.common.download.db;

import core.db.QueryRunner;
import core.db.ReadQuery;
import lib.db.UpdateTask;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 下载数据库管理类
 */
public final class DownloadDatabase extends SQLiteOpenHelper
{
    private static volatile DownloadDatabase instance = null;

    private DownloadDatabase(Context context)
    {
        // Schema version 3; an older stored version triggers onUpgrade.
        super(context, "ad_download.db", null, 3);
    }

    public static DownloadDatabase getInstance(Context context)
    {
        // Built once from the first caller's context; later calls return that instance and ignore
        // their context.
        if (instance == null) instance = new DownloadDatabase(context);
        return instance;
    }


    /**
     * 执行查询，查询结果有返回
     */
    public final boolean runQuery(ReadQuery query)
    {
        return QueryRunner.runRead(query, this);
    }

    /**
     * 执行查询，查询结果无返回
     */
    public final boolean runUpdate(UpdateTask query)
    {
        return QueryRunner.runWrite(query, this);
    }

    @Override
    public final void onCreate(SQLiteDatabase db)
    {
        db.execSQL("create table file_download_finish(" +
                "_id integer primary key autoincrement," +

                "file_url varchar(100)," +//文件地址
                "file_md5 varchar(100)," +//文件MD5
                "apk_packname varchar(100)," +//APP包名
                "apk_versioncode integer," +//APP版本号
                "apk_id integer," +//apk ID
                "apk_from integer," +//apk来源
                "apk_coin integer," +//apk所值的赏币
                "coin_added integer," +//赏币是否已经加到账户 1：已经添加  0：未添加
                "file_state integer" +//apk下载状态
                ")");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // An upgrade drops the table and rebuilds it empty, so all download records are lost.
        db.execSQL("drop table if exists file_download_finish");
        this.onCreate(db);
    }
}
