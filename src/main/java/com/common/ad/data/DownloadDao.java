/*
 * Reads and writes the download records in the shared DownloadDatabase. Each method builds one
 * query or update object, hands it to runQuery or runUpdate, and then reads the object's result
 * field. A null result is turned into a default, so callers get an empty list, true or null
 * instead of an error.
 */
package com.common.ad.data;

import core.db.ReadQuery;
import lib.db.UpdateTask;

import com.common.download.db.DownloadDatabase;

import android.content.Context;

import java.util.ArrayList;

/**
 * Apk下载数据处理类
 */
public final class DownloadDao {

    private DownloadDatabase database;

    /**
     * The database is a process-wide singleton, so every DownloadDao shares the same helper.
     */
    public DownloadDao(Context context) {
        //连接数据库
        database = DownloadDatabase.getInstance(context);
    }

    public final ArrayList getUncoinedInstalls() {
        ReadQuery query = new UncoinedFinishQuery(this);
        database.runQuery(query);
        // A null result becomes a fresh empty list, so callers can iterate without a null check.
        return query.result != null ? (ArrayList) query.result : new ArrayList();
    }

    /**
     * 判断文件是否已经下载，没有该MD5的记录时返回true
     */
    public final boolean isNewMd5(String md5) {
        ReadQuery query = new FileExistsQuery(this, md5);
        database.runQuery(query);
        // FileExistsQuery sets false only when a row with this MD5 exists; otherwise the result
        // stays null and this returns true.
        return query.result != null ? (Boolean) query.result : true;
    }

    public final boolean isNewVersion(String packageName, int versionCode) {
        ReadQuery query = new FinishExistsQuery(this, packageName, versionCode);
        database.runQuery(query);
        // Same default as isNewMd5: with no result, the package and version count as new, and
        // callers then insert instead of update.
        return query.result != null ? (Boolean) query.result : true;
    }

    public final boolean insertFinished(String url, String md5, String packageName, int versionCode, int id, int from, int coin) {
        FinishInsert query = new FinishInsert(this, url, md5, packageName, versionCode, id, from, coin);
        // Returns whatever runUpdate reports for this write.
        return database.runUpdate(query);
    }

    public final boolean updateByUrl(String url, String md5, String packageName, int versionCode, int id, int from, int coin, boolean coinAdded, int state) {
        // The url is the last constructor argument here, but it is the first of this method's
        // parameters.
        FinishUpdateByUrl query = new FinishUpdateByUrl(this, md5, packageName, versionCode, id, from, coin, coinAdded, state, url);
        return database.runUpdate(query);
    }

    public final boolean markInstalledByMd5(String md5) {
        FinishMarkByMd5 query = new FinishMarkByMd5(this, md5);
        return database.runUpdate(query);
    }

    public final boolean deleteByVersion(String packageName, int versionCode) {
        FinishDeleteByPackage query = new FinishDeleteByPackage(this, packageName, versionCode);
        return database.runUpdate(query);
    }

    /**
     * 根据MD5获取下载信息
     */
    public final DownloadInfo getByMd5(String md5) {
        ReadQuery query = new DownloadInfoQuery(this, md5);
        database.runQuery(query);
        // Null when no row has this MD5.
        return query.result != null ? (DownloadInfo) query.result : null;
    }

    public final boolean markInstalledByVersion(String packName, int versionCode) {
        FinishMarkByPackage query = new FinishMarkByPackage(this, packName, versionCode);
        return database.runUpdate(query);
    }

    /**
     * 根据包名获取所有下载记录
     */
    public final ArrayList getListByPackage(String packageName) {
        ReadQuery query = new DownloadListQuery(this, packageName);
        database.runQuery(query);
        return query.result != null ? (ArrayList) query.result : new ArrayList();
    }

    /**
     * 根据包名和版本号获取一条apk信息
     */
    public final DownloadInfo getByPackageVersion(String packageName, int versionCode) {
        ReadQuery query = new FinishRowQuery(this, packageName, versionCode);
        database.runQuery(query);
        // Null when no row matches both the package and the version.
        return query.result != null ? (DownloadInfo) query.result : null;
    }

    public final int getStateByUrl(String url) {
        ReadQuery query = new FileStateQuery(this, url);
        database.runQuery(query);
        return (Integer) query.result;
    }

}
