package core.io.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 文件下载记录：地址、MD5、大小、状态
 */
public final class DownloadStore extends SQLiteOpenHelper {

    /**
     * Version 1. Raising the version runs onUpgrade, which drops all records.
     */
    public DownloadStore(Context context) {
        super(context, "file_download.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // url is the primary key, so there is one record per url. insert with an existing url adds
        // nothing.
        db.execSQL("create table file_download(url text primary key, md5 text, size integer, state integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists file_download");
        onCreate(db);
    }

    public boolean isNew(String url) {
        // Locks on the class, so all DownloadStore instances share one lock. Each method closes
        // the helper before leaving it.
        synchronized (DownloadStore.class) {
            Cursor cursor = getWritableDatabase().rawQuery("select url from file_download where url = ?", new String[] { url });
            boolean isNew = !cursor.moveToNext();
            cursor.close();
            close();
            return isNew;
        }
    }

    public void insert(String url, String md5, int size, int state) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("md5", md5);
        values.put("size", size);
        values.put("state", state);
        synchronized (DownloadStore.class) {
            getWritableDatabase().insert("file_download", null, values);
            close();
        }
    }

    public void updateState(String url, int state) {
        ContentValues values = new ContentValues();
        values.put("state", state);
        synchronized (DownloadStore.class) {
            getWritableDatabase().update("file_download", values, "url = ?", new String[] { url });
            close();
        }
    }

    /**
     * @return the file's state, 0 when absent
     */
    public int getAdState(String url) {
        synchronized (DownloadStore.class) {
            Cursor cursor = getWritableDatabase().rawQuery("select state from file_download where url = ?", new String[] { url });
            // 0 both for an absent url and for a stored 0, which Downloader writes after a
            // failure.
            int state = cursor.moveToNext() ? cursor.getInt(0) : 0;
            cursor.close();
            close();
            return state;
        }
    }
}
