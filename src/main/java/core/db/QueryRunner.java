package core.db;

import android.database.sqlite.SQLiteOpenHelper;

import lib.db.UpdateTask;

/**
 * runs a query on a helper's database
 */
public final class QueryRunner {

    /**
     * Class-wide lock: only one read or write runs at a time through this class. Returns false
     * when the query throws.
     */
    public static synchronized boolean runRead(ReadQuery query, SQLiteOpenHelper helper) {
        try {
            query.execute(helper.getWritableDatabase());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // The cursor is closed on success and failure alike, so the query must copy what it
            // needs into result.
            if (query.cursor != null) query.cursor.close();
        }
    }

    /**
     * Shares the lock with runRead. Returns false when runUpdate throws.
     */
    public static synchronized boolean runWrite(UpdateTask query, SQLiteOpenHelper helper) {
        try {
            query.runUpdate(helper.getWritableDatabase());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
