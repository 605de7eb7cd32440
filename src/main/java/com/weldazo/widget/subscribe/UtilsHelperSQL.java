/*
 * Opens the news_category_subscribe.db SQLite database at version 1 and creates the
 * tb_news_category table, whose column names the other classes use as constants. The context
 * passed to the constructor is kept for getContext, which ManageCategory uses to build its DAO.
 */
package com.weldazo.widget.subscribe;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Function: 管理SQLite数据库的栏目表
 */
public class UtilsHelperSQL extends SQLiteOpenHelper {

    public static final String DB_NAME = "news_category_subscribe.db"; // 数据库名
    public static final int VERSION = 1;

    public static final String TABLE_NEWS_CATEGORY = "tb_news_category"; // 新闻栏目表

    // 数据库字段
    public static final String ID = "id";
    public static final String TITLE_CN = "title_cn";
    public static final String TITLE_EN = "title_en";
    public static final String API = "api";
    public static final String ICON = "icon";
    public static final String COLOR = "color";
    public static final String ORDERID = "orderid";
    public static final String SELECTED = "selected";

    private Context context;

    public UtilsHelperSQL(Context context) {
        super(context, DB_NAME, null, VERSION);
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 建表
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        final StringBuffer sb = new StringBuffer();
        sb.append("create table if not exists ").append(TABLE_NEWS_CATEGORY);
        sb.append("(");
        // _id is the autoincrement row key, while the category's own id is a separate INTEGER
        // column with no unique constraint.
        sb.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT").append(", ");
        sb.append(ID).append(" INTEGER ").append(", ");
        sb.append(TITLE_CN).append(" TEXT ").append(", ");
        sb.append(TITLE_EN).append(" TEXT ").append(", ");
        sb.append(API).append(" TEXT ").append(", ");
        sb.append(ICON).append(" TEXT ").append(", ");
        sb.append(COLOR).append(" TEXT ").append(", ");
        sb.append(ORDERID).append(" INTEGER ").append(", ");
        sb.append(SELECTED).append(" SELECTED");
        sb.append(")");

        final String sql = sb.toString();
        db.execSQL(sql);
    }

    /**
     * 升级更新
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Because onCreate uses create table if not exists, an upgrade leaves an existing table
        // and its rows unchanged.
        onCreate(db);
    }
}
