/*
 * Reads and writes the news category table through a UtilsHelperSQL made from the given context.
 * listCache returns rows as maps from column name to string value, ordered by ORDERID ascending.
 * addCache inserts one NewsCategory as a row, and clearFeedTable removes every row. Each method
 * fetches its database from the helper when it is called.
 */
package com.weldazo.widget.subscribe;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weldazo.module.model.NewsCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 栏目表的读写
 */
public class DaoCategory {

    private UtilsHelperSQL helperSQL;

    public DaoCategory(Context context) {
        helperSQL = new UtilsHelperSQL(context);
    }

    /**
     * 删除栏目表的所有行
     */
    public void clearFeedTable() {
        SQLiteDatabase db = helperSQL.getWritableDatabase();
        // A null where clause deletes every row of the table.
        db.delete(UtilsHelperSQL.TABLE_NEWS_CATEGORY, null, null);
    }

    /**
     * 查询符合条件的行，按orderid升序；每行为 列名 -> 字符串值
     */
    public List<Map<String, String>> listCache(String selection, String[] selectionArgs) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        SQLiteDatabase db = helperSQL.getReadableDatabase();
        // Null columns selects every column. The selection and its arguments pass through
        // unchanged, and a null selection returns all rows.
        Cursor cursor = db.query(UtilsHelperSQL.TABLE_NEWS_CATEGORY, null, selection, selectionArgs,
                null, null, UtilsHelperSQL.ORDERID + " asc");
        try {
            int columns = cursor.getColumnCount();
            while (cursor.moveToNext()) {
                Map<String, String> map = new HashMap<String, String>();
                for (int i = 0; i < columns; i++) {
                    // getString turns each column into a string, and an SQL NULL is stored as null
                    // in the map.
                    map.put(cursor.getColumnName(i), cursor.getString(i));
                }
                list.add(map);
            }
        } finally {
            // The cursor is closed in finally, even when reading a row throws.
            cursor.close();
        }
        return list;
    }

    /**
     * 插入一个栏目，成功返回true
     */
    public boolean addCache(NewsCategory item) {
        ContentValues values = new ContentValues();
        values.put(UtilsHelperSQL.ID, item.getId());
        values.put(UtilsHelperSQL.TITLE_CN, item.getTitle_cn());
        values.put(UtilsHelperSQL.TITLE_EN, item.getTitle_en());
        values.put(UtilsHelperSQL.API, item.getApi());
        values.put(UtilsHelperSQL.ICON, item.getIcon());
        values.put(UtilsHelperSQL.COLOR, item.getColor());
        values.put(UtilsHelperSQL.ORDERID, item.getOrderid());
        values.put(UtilsHelperSQL.SELECTED, item.getSelected());
        SQLiteDatabase db = helperSQL.getWritableDatabase();
        // SQLiteDatabase.insert returns -1 on failure instead of throwing, so a failed insert
        // reports false.
        return db.insert(UtilsHelperSQL.TABLE_NEWS_CATEGORY, null, values) != -1;
    }
}
