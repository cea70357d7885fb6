/*
 * Opens the app's SQLite database and manages its single table, search_result_table, with insert,
 * delete and raw query helpers that each wrap their statement in a transaction. Insert and delete
 * open a writable database, commit only if the statement ran, then close that database. Query
 * leaves the database open so the returned cursor stays readable, and the caller must close both
 * the cursor and the helper. Each of these three calls overwrites the db field.
 */
package com.bellelio.app.bookstore.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ReaderDbHelper extends SQLiteOpenHelper {

    /**
     * Holds the database from the latest insert, delete or query call. closeDatabase takes its own
     * db parameter, which hides this field, so closing there never clears the field.
     */
    private SQLiteDatabase db = null;

    public ReaderDbHelper(Context context) {
        // Sets the database file name and schema version 1. Raising the version makes
        // SQLiteOpenHelper call onUpgrade on installs that already have the file.
        super(context, "enjoy_reader.db", null, 1);
    }

    /***
     * 当数据库首次创建时执行该方法，一般将创建表等初始化操作放在该方法中执行.
     * 重写onCreate方法，调用execSQL方法创建表
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.e("DBHelper", "onCreate:search_result_table");
        // If execSQL throws, the exception is logged and endTransaction runs without
        // setTransactionSuccessful. The create is then rolled back and no exception reaches the
        // caller.
        db.beginTransaction();
        try {
            db.execSQL("create table if not exists "
                    + "search_result_table"
                    + "(id Integer primary key,"
                    + "user_id"
                    + " text DEFAULT '',"
                    + "column_type"
                    + " text DEFAULT '',"
                    + "search_key"
                    + " text DEFAULT '',"
                    + "search_time"
                    + " text DEFAULT '',"
                    + "remark"
                    + " text DEFAULT ''"
                    + ")"
            );
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("DBHelper", e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards every stored search row, because the table is dropped and onCreate
        // recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS " + "search_result_table");
        onCreate(db);
    }

    public void closeHelper() {
        try {
            close();
        } catch (Exception e) {
            Log.e("DBHelper", e.toString());
        }
    }

    /**
     * Reassigning db only changes the parameter. After a successful close the finally block
     * therefore skips a second close, but it still calls close when the database was already
     * closed or when close threw.
     */
    public void closeDatabase(SQLiteDatabase db) {
        try {
            if (db != null && db.isOpen()) {
                db.close();
                db = null;
            }
        } catch (Exception e) {
            Log.e("DBHelper", e.toString());
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    public long insert(String tableName, ContentValues values) {
        db = this.getWritableDatabase();
        db.beginTransaction();
        long i = -1;
        try {
            // SQLiteDatabase.insert returns the new row id, or -1 when it fails without throwing.
            // A thrown exception also yields -1, which is returned only after the finally block
            // has ended the transaction and closed the database.
            i = db.insert(tableName, null, values);
            db.setTransactionSuccessful();
            Log.d("DBHelper", tableName + " ::Insert: Insert Success!!");
        } catch (Exception e) {
            Log.d("DBHelper", tableName + " ::Insert: Insert Error!! " + e.toString());
            return -1;
        } finally {
            db.endTransaction();
            closeDatabase(db);
        }
        return i;
    }

    public void delete(String tableName, String where) {
        db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            // The where text is pasted into the statement as written. For example,
            // delete("search_result_table", " 1=1") runs "delete from search_result_table where
            // 1=1", which removes every row.
            final String sql = buildDeleteSql(tableName, where);
            db.execSQL(sql);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("DBHelper", e.getMessage());
        } finally {
            db.endTransaction();
            closeDatabase(db);
        }
    }

    private String buildDeleteSql(String tableName, String where) {
        return "delete from " + tableName + " where " + where;
    }

    public Cursor query(String querySql) {
        return query(querySql, null);
    }

    // 带参数绑定的查询，避免拼接SQL
    public Cursor query(String querySql, String[] selectionArgs) {
        // The database is not closed here, because the cursor still reads from it. On failure the
        // exception is logged and null is returned, so callers must check for null.
        db = this.getWritableDatabase();
        db.beginTransaction();
        Cursor result = null;
        try {
            result = db.rawQuery(querySql, selectionArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("DBHelper", e.getMessage());
        } finally {
            db.endTransaction();
        }
        return result;
    }

}
