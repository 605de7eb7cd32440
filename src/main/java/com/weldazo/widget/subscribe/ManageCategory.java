/*
 * Keeps the user's chosen news categories in SQLite through DaoCategory, as a singleton created on
 * first use. getNewsCategories reads the rows marked selected = 1 and builds NewsCategory objects
 * from them. When no such rows exist, it wipes the table, stores the static default list and
 * returns that list. saveNewsCategories numbers each item by its list position and marks it
 * selected before storing it.
 */
package com.weldazo.widget.subscribe;

import android.database.SQLException;

import com.weldazo.app.AppContext;
import com.weldazo.module.model.NewsCategory;
import com.weldazo.util.ApiUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import taobe.tec.jcc.JChineseConvertor;

/**
 * 频道管理类
 */
public class ManageCategory {

    private DaoCategory daoChannel;
    private boolean userExist = false;
    public static ManageCategory manageCategory;

    /**
     * 默认频道
     */
    public static List<NewsCategory> defaultNewsCategories = new ArrayList<NewsCategory>();

    static {
        // Runs once when the class loads, so AppContext.getInstance() must already be ready at
        // that point.
        defaultNewsCategories.addAll(NewsCategory.getNewsCategoryArray(AppContext.getInstance(), 1));
    }

    private ManageCategory(UtilsHelperSQL sqlHelper) throws SQLException {
        if (daoChannel == null) {
            daoChannel = new DaoCategory(sqlHelper.getContext());
        }
    }

    /**
     * 获取频道管理实例
     */
    public static ManageCategory getManage(UtilsHelperSQL sqlHelper) throws SQLException {
        // Only the first call's helper is used; later calls return the same instance whatever
        // helper they pass.
        if (manageCategory == null) {
            manageCategory = new ManageCategory(sqlHelper);
        }
        return manageCategory;
    }

    /**
     * 删除所有数据
     */
    public void deleteAllNewsCategories() {
        daoChannel.clearFeedTable();
        return;
    }

    /**
     * 获取已经保存的用户频道
     */
    public List<NewsCategory> getNewsCategories() {

        boolean isZhTW = ApiUtils.is_zh_TW();
        JChineseConvertor jChineseConvertor = null;
        try {
            jChineseConvertor = JChineseConvertor.getInstance();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Only rows with selected = 1 are read, and their ORDERID and SELECTED values must be
        // integer text or Integer.valueOf throws NumberFormatException.
        List<Map<String, String>> mylist = daoChannel.listCache(UtilsHelperSQL.SELECTED + "= ?", new String[]{"1"});
        if (null != mylist && !mylist.isEmpty()) {
            // 原本存在已选择的频道
            userExist = true;
            List<NewsCategory> list = new ArrayList<NewsCategory>();
            int count = mylist.size();
            for (int i = 0; i < count; i++) {
                NewsCategory navigate = new NewsCategory();
                navigate.setId(mylist.get(i).get(UtilsHelperSQL.ID));
                navigate.setTitle_cn(mylist.get(i).get(UtilsHelperSQL.TITLE_CN));
                navigate.setTitle_en(mylist.get(i).get(UtilsHelperSQL.TITLE_EN));
                navigate.setApi(mylist.get(i).get(UtilsHelperSQL.API));
                navigate.setIcon(mylist.get(i).get(UtilsHelperSQL.ICON));
                navigate.setColor(mylist.get(i).get(UtilsHelperSQL.COLOR));
                navigate.setOrderid(Integer.valueOf(mylist.get(i).get(UtilsHelperSQL.ORDERID)));
                navigate.setSelected(Integer.valueOf(mylist.get(i).get(UtilsHelperSQL.SELECTED)));

                // The Chinese title goes through the converter's s2t only when the locale check
                // reports zh_TW and the converter loaded; if getInstance failed, the titles stay
                // as stored.
                if (null != jChineseConvertor && isZhTW) {
                    navigate.setTitle_cn(jChineseConvertor.s2t(navigate.getTitle_cn()));
                }
                list.add(navigate);
            }
            return list;
        } else {
            // 默认频道栏目
            initDefaultChannel();
            // Returns the shared static list itself, after saveNewsCategories has set its order
            // ids and selected flags.
            return defaultNewsCategories;
        }
    }

    /**
     * 保存频道数据
     */
    public void saveNewsCategories(List<NewsCategory> userList) {
        for (int i = 0; i < userList.size(); i++) {
            NewsCategory beanChannelItem = userList.get(i);
            // The list index becomes the stored order, so items saved from [X, Y, Z] get order ids
            // 0, 1 and 2; the objects passed in are changed in place.
            beanChannelItem.setOrderid(i);
            beanChannelItem.setSelected(1);
            daoChannel.addCache(beanChannelItem);
        }
    }

    /**
     * 设置初始化的频道
     */
    private void initDefaultChannel() {
        // Clearing the table first leaves it holding only the defaults saved next.
        deleteAllNewsCategories();
        saveNewsCategories(defaultNewsCategories);
        return;
    }
}
