/*
 * Stores and reads a per-user search history through ReaderDbHelper. init must run first, because
 * dbHelper stays null until then and the other methods use it directly. insert, getRecentSearches
 * and clearAll each hold the shared LOCK for their whole run and close the helper at the end. The
 * next call then reopens the database through getWritableDatabase.
 */
package com.bellelio.app.bookstore.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.bellelio.app.bookstore.bean.SearchBean;
import com.bellelio.app.bookstore.utils.AppUtils;

import java.util.ArrayList;

public class SearchDbManager {

    private ReaderDbHelper dbHelper;
    /**
     * The lock is static, so calls made through different SearchDbManager instances are also
     * serialized, and one call's open and close steps cannot overlap another's.
     */
    private static final Object LOCK = new Object();

    public SearchDbManager() {
    }

    public void init(Context context) {
        // Only the first call creates the helper, and later calls keep it even if they pass a
        // different context. A null context ends the process before any helper is built.
        if (null == dbHelper) {
            if (null == context)
                android.os.Process.killProcess(android.os.Process.myPid());
            dbHelper = new ReaderDbHelper(context);
        }
    }

    public void close() {
        if (dbHelper != null) {
            dbHelper.closeHelper();
        }
    }

    public void insert(SearchBean searchBean) {
        synchronized (LOCK) {
            // A null bean is ignored. The id is not put, so SQLite assigns it as the integer
            // primary key.
            if (searchBean != null) {
                ContentValues insertData = new ContentValues();
                insertData.put("user_id", AppUtils.nullToEmpty(searchBean.userId));
                insertData.put("column_type", AppUtils.nullToEmpty(searchBean.columnType));
                insertData.put("search_key", AppUtils.nullToEmpty(searchBean.searchKey));
                insertData.put("search_time", AppUtils.nullToEmpty(searchBean.searchTime));
                insertData.put("remark", AppUtils.nullToEmpty(searchBean.remark));
                dbHelper.insert("search_result_table", insertData);
                Log.i("===SearchDBHelper===", "---insertSuccess");
                close();
            }
        }
    }

    public ArrayList<SearchBean> getRecentSearches(String userId) {
        synchronized (LOCK) {
            ArrayList<SearchBean> results = new ArrayList<>();
            // Selects up to ten of one user's rows, newest first, by descending id. For example,
            // if the user's rows have ids 1 to 13, ids 13 down to 4 come back.
            String sql = "select id, "
                    + "user_id" + ", "
                    + "column_type" + ", "
                    + "search_key" + ", "
                    + "search_time" + ", "
                    + "remark" + " from "
                    + "search_result_table"
                    + " where " + "user_id" + "=?"
                    + " order by id desc limit 10";
            Cursor cursor = dbHelper.query(sql, new String[]{userId});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // A row that fails to map is logged and skipped, so the list can be shorter
                    // than the number of rows read. An empty list comes back when nothing matches
                    // or the query returned null.
                    try {
                        SearchBean temp = new SearchBean();
                        temp.id = cursor.getInt(cursor.getColumnIndex("id"));
                        temp.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                        temp.columnType = cursor.getString(cursor.getColumnIndex("column_type"));
                        temp.searchKey = cursor.getString(cursor.getColumnIndex("search_key"));
                        temp.searchTime = cursor.getString(cursor.getColumnIndex("search_time"));
                        temp.remark = cursor.getString(cursor.getColumnIndex("remark"));
                        results.add(temp);
                    } catch (Exception e) {
                        Log.e("===SearchDBHelper===", e.toString());
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            close();
            return results;
        }
    }

    public void clearAll() {
        synchronized (LOCK) {
            // The where clause is always true, so this removes every user's history, not just one
            // user's.
            dbHelper.delete("search_result_table", " 1=1");
            Log.i("===SearchDBHelper===", "---deleteSuccess---");
            close();
        }
    }

}
