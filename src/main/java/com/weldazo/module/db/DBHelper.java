/*
 * Opens the SQLite database that holds stored news records and creates the record table on first
 * use. On any version change, onUpgrade drops every table named in TABLE_NAMES and recreates it,
 * so stored records are discarded. INSERT_RECORD passes null for _id, so AUTOINCREMENT assigns the
 * id, followed by ten values in column order from catid to time.
 */
package com.weldazo.module.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "QiCheZiXunBao.db";

	// 新版本号
	private static final int DATABASE_VERSION = 4;

	// 数据库表名
	private final String[] TABLE_NAMES = new String[] { "TB_RECORD" };

	// 历史记录
	public static final int MARK_HIS = 0x01;
	// 收藏记录
	public static final int MARK_COL = MARK_HIS << 0x01;
	/**
	 * MARK_HIS is 1 and MARK_COL is 1 shifted left by one, which is 2. These values go into the
	 * mark column to tell history rows from favourite rows.
	 */
	public static final int MARK_AFTER = 3;

	/**
	 * This matches the name in TABLE_NAMES, so onUpgrade drops this table.
	 */
	protected static final String TB_NEWS = "TB_RECORD";

	// 记录表
	protected static final String CREATE_TB_NEWS = "CREATE TABLE IF NOT EXISTS "
			+ TB_NEWS
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, catid VARCHAR, artid VARCHAR, title TEXT, source TEXT, image TEXT, link TEXT, videourl TEXT, post_time TEXT, mark INTEGER, time INTEGER)";

	// 数据库创建语句
	private final String[] CREATE_TABLES = { CREATE_TB_NEWS };

	// 记录表插入数据
	protected static final String INSERT_RECORD = "INSERT INTO " + TB_NEWS
			+ " VALUES(null, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * 创建数据库调用方法
	 * 
	 * @param db
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String sqls : CREATE_TABLES) {
			db.execSQL(sqls);
		}
	}

	/**
	 * 当数据库版本号改变后会调用onUpgrade方法，删除原有表并重新创建。
	 * 
	 * @param db
	 * @param oldVersion
	 *            :原版本号
	 * @param newVersion
	 *            ：新版本号
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The drop must come first: creation uses IF NOT EXISTS, so without it the old table would
		// be kept as it is.
		for (String tableName : TABLE_NAMES) {
			String drop_old_table = "DROP TABLE IF EXISTS " + tableName;
			db.execSQL(drop_old_table);
		}
		onCreate(db);
	}

}
