package lib.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * 无返回结果的查询
 */
public abstract class UpdateTask {

    /**
     * Run by QueryRunner.runWrite under its lock. A thrown exception becomes a false return.
     */
    public abstract void runUpdate(SQLiteDatabase db);
}
