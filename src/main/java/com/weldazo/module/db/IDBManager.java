/*
 * Contract for storing, checking, deleting and listing News records, with every call scoped by an
 * int mark and a catid; closeDb ends access.
 */
package com.weldazo.module.db;

import com.weldazo.module.model.News;

import java.util.List;

/**
 * 数据库操作接口
 */
public interface IDBManager {

    void closeDb();

    void addRecord(News news, int mark, String catid);

    boolean findRecord(String title, String link, int mark, String catid);

    void deleteRecord(String title, String link, int mark, String catid);

    List<News> selectRecord(int mark, String catid);
}
