/*
 * Adds, finds, deletes and lists news records in the record table, keyed by title, link, mark and
 * category id. addRecord checks findRecord first, then either updates the matching row's fields
 * and timestamp or inserts a new row, so repeated adds of one key keep a single row. selectRecord
 * returns rows newest first and converts text to Traditional Chinese when the locale check says
 * to. One writable connection is opened in the constructor and held until closeDb.
 */
package com.weldazo.module.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weldazo.module.model.News;
import com.weldazo.util.ApiUtils;
import com.weldazo.util.StringUtils;
import com.weldazo.util.TimeUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import taobe.tec.jcc.JChineseConvertor;

/**
 * 数据库交互类
 * 
 */
public class DBManager implements IDBManager {

	private DBHelper mHelper;
	private SQLiteDatabase mDatabase;

	public DBManager(Context context) {
		mHelper = new DBHelper(context);
		// Creates or upgrades the database through DBHelper when needed.
		mDatabase = mHelper.getWritableDatabase();
	}

	/**
	 * 关闭DB
	 */
	@Override
	public void closeDb() {
		mDatabase.close();
	}

	// ------------------------------- 检索记录 --------------------------- //

	// 添加记录
	@Override
	public void addRecord(News news, int mark, String catid) {
		// On update, catid and artid are not in cv, so they keep their stored values. The
		// refreshed time makes the record sort first in selectRecord.
		if (findRecord(news.getTitle(), news.getLink(), mark, catid)) {
			ContentValues cv = new ContentValues();
			cv.put("title", news.getTitle());
			cv.put("source", news.getSource());
			cv.put("image", news.getImage());
			cv.put("link", news.getLink());
			cv.put("videourl", news.getVideourl());
			cv.put("post_time", news.getPost_time());
			cv.put("mark", mark);
			// Stored in seconds since the epoch.
			cv.put("time", System.currentTimeMillis() / 1000);
			mDatabase.update(
					DBHelper.TB_NEWS,
					cv,
					"title=? and link=? and mark=? and catid=?",
					new String[] { news.getTitle(), news.getLink(),
							String.valueOf(mark), catid });
		} else {
			// The argument order matches the columns that follow _id in INSERT_RECORD.
			mDatabase.execSQL(
					DBHelper.INSERT_RECORD,
					new Object[] { catid, news.getArtid(), news.getTitle(),
							news.getSource(), news.getImage(), news.getLink(),
							news.getVideourl(), news.getPost_time(), mark,
							System.currentTimeMillis() / 1000 });
		}
	}

	@Override
	// 根据标题匹配检索记录
	public boolean findRecord(String title, String link, int mark, String catid) {
		boolean isFind = false;
		// Passing null for columns selects all of them; only whether a row exists is used.
		Cursor cursor = mDatabase.query(DBHelper.TB_NEWS, null,
				// 指定查询条件
				"title=? and link=? and mark=? and catid=?",
				// 查询条件对应值
				new String[] { title, link, String.valueOf(mark), catid }, null,
				null, null);
		// moveToFirst returns true when at least one row matches.
		if (cursor != null && cursor.moveToFirst()) {
			isFind = true;
		}
		if (cursor != null) {
			cursor.close();
		}
		return isFind;
	}

	@Override
	// 删除指定记录
	public void deleteRecord(String title, String link, int mark, String catid) {
		// When both title and link are null or empty, every record for the mark and category is
		// deleted; otherwise only the exact match is deleted.
		if (StringUtils.isNullOrEmpty(title)
				&& StringUtils.isNullOrEmpty(link)) {
			mDatabase.delete(DBHelper.TB_NEWS, "mark=? and catid=?",
					new String[] { String.valueOf(mark), catid });
		} else {
			mDatabase.delete(DBHelper.TB_NEWS, "title=? and link=? and mark=? and catid=?",
					new String[] { title, link, String.valueOf(mark), catid });
		}
	}

	@Override
	// 查询记录
	public List<News> selectRecord(int mark, String catid) {
		// If loading the convertor fails, it stays null and text is returned unconverted.
		boolean isZhTW = ApiUtils.is_zh_TW();
		// 繁体化中文转换工具
		JChineseConvertor convertor = null;
		try {
			convertor = JChineseConvertor.getInstance();
		} catch (IOException e) {
			e.printStackTrace();
		}
		List<News> array = new ArrayList<News>();
		// 检索记录表
		Cursor cursor = mDatabase.query(DBHelper.TB_NEWS, null, // 指定查询列的名称
				"mark=? and catid=?", // 指定查询条件
				new String[] { String.valueOf(mark),
						catid }, // 查询条件对应值
				null, // 指定分组列的名称
				null, // 指定having条件
				"time desc"); // 指定查询结果的排序
		// Because of "time desc", the most recently added or refreshed records come first.
		while (cursor.moveToNext()) // 遍历检索结果
		{
			// 获取记录数据
			String artid = cursor.getString(cursor.getColumnIndex("artid"));
			String title = cursor.getString(cursor.getColumnIndex("title"));
			String source = cursor.getString(cursor.getColumnIndex("source"));
			String image = cursor.getString(cursor.getColumnIndex("image"));
			String link = cursor.getString(cursor.getColumnIndex("link"));
			String videourl = cursor.getString(cursor.getColumnIndex("videourl"));
			String post_time = cursor.getString(cursor.getColumnIndex("post_time"));
			
			// Builds the time text shown relative to now; the raw post_time is kept on the News as
			// well.
			String format_time = TimeUtils.distanceTimeWithBeforeTime(post_time);

			if (convertor != null && isZhTW) {
				title = convertor.s2t(title);
				source = convertor.s2t(source);
				format_time = convertor.s2t(format_time);
			}

			News news = new News();
			// catid comes from the argument, not the row; the two are equal because the query
			// filtered on it.
			news.setCatid(catid);
			news.setArtid(artid);
			news.setTitle(title);
			news.setSource(source);
			news.setImage(image);
			news.setLink(link);
			news.setVideourl(videourl);
			news.setPost_time(post_time);
			news.setFormat_time(format_time);

			array.add(news);
		}
		cursor.close();
		return array;
	}
}
