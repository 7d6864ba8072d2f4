package core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 有返回结果的查询
 */
public abstract class ReadQuery {
    /**
     * Closed by QueryRunner after execute, so keep read data in result, not here.
     */
    public Cursor cursor;
    public Object result;

    public abstract void execute(SQLiteDatabase db);
}
