/*
 * Represents one news category (id, Chinese and English titles, API, icon, color, order, selection
 * and flags) that can be passed between Android components as a Parcelable. The static loaders
 * read a raw JSON resource whose root holds an "item_list" array. They build one object per entry
 * and return only the entries whose "selected" value equals the requested one. When ApiUtils
 * reports a zh_TW locale and the converter loads, Chinese titles are converted with s2t before
 * filtering. writeToParcel and the private Parcel constructor must keep their field order in step.
 */
package com.weldazo.module.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.weldazo.util.ApiUtils;
import com.weldazo.util.ResUtils;
import com.weldazo.zixunbao.R;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taobe.tec.jcc.JChineseConvertor;

public class NewsCategory implements Parcelable {

    private String id;
    private String title_cn = "";
    private String title_en = "";
    private String api = "";
    private String icon = "";
    private String color = "";

    /**
     * orderid and selected stay null unless a JSON entry supplies them; enable starts at 1 and add
     * at 0, and the JSON loader never changes either of those two.
     */
    private Integer orderid;
    private Integer selected;
    private Integer enable = 1;
    private Integer add = 0;


    public NewsCategory() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getSelected() {
        return selected;
    }

    public void setSelected(Integer selected) {
        this.selected = selected;
    }

    /**
     * 栏目标题
     */
    public String getTitle_cn() {
        return title_cn;
    }

    public void setTitle_cn(String title_cn) {
        this.title_cn = title_cn;
    }

    /**
     * 栏目标题
     */
    public String getTitle_en() {
        return title_en;
    }

    public void setTitle_en(String title_en) {
        this.title_en = title_en;
    }

    /**
     * 接口
     */
    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    /**
     * 图标
     */
    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * 标题颜色
     */
    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * 排序
     */
    public Integer getOrderid() {
        return orderid;
    }

    public void setOrderid(Integer orderid) {
        this.orderid = orderid;
    }

    /**
     * 是否启用
     */
    public Integer getEnable() {
        return enable;
    }

    public void setEnable(Integer enable) {
        this.enable = enable;
    }

    /**
     * 是否添加
     */
    public Integer getAdd() {
        return add;
    }

    public void setAdd(Integer add) {
        this.add = add;
    }

    /**
     * 读取新闻栏目列表
     */
    public static ArrayList<NewsCategory> getNewsCategoryArray(
            Context context, int selected) {
        // Fixes the resource to R.raw.news_api; all parsing, locale conversion and filtering
        // happen in getCategoryArray.
        return getCategoryArray(context, R.raw.news_api, selected);

    }

    /**
     * 从raw资源解析栏目列表，只保留selected与参数相同的栏目
     */
    public static ArrayList<NewsCategory> getCategoryArray(
            Context context, int rawId, int selected) {
        // The locale check and the converter lookup are done once per call rather than once per
        // entry.
        boolean is_zh_TW = ApiUtils.is_zh_TW();
        JChineseConvertor chineseConvertor = null;
        try {
            chineseConvertor = JChineseConvertor.getInstance();
        } catch (IOException e) {
            e.printStackTrace();
        }

        ArrayList<NewsCategory> arrCategory = new ArrayList<>();

        JSONObject jsonCategory;
        try {
            jsonCategory = new JSONObject(
                    ResUtils.getRawString(context, rawId));

            // A missing "item_list" key or an unparseable resource throws here, is caught below,
            // and the method then returns an empty list.
            JSONArray array = jsonCategory.getJSONArray("item_list");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                NewsCategory model = new NewsCategory();

                // Each field is read in its own try block, so a missing or mistyped key leaves
                // that field at its default ("" for the strings, null for id, orderid and
                // selected) while the rest of the entry still loads.
                try {
                    model.id = object.getString("id");
                } catch (Exception e) {
                }

                try {
                    model.title_cn = object.getString("title_cn");
                    if (chineseConvertor != null && is_zh_TW) {
                        model.title_cn = chineseConvertor
                                .s2t(model.title_cn);
                    }
                } catch (Exception e) {
                }

                try {
                    model.title_en = object.getString("title_en");
                } catch (Exception e) {
                }

                try {
                    // The raw "api" string is passed through ApiUtils.getNewsApi, and the result
                    // is stored rather than the JSON value itself.
                    model.api = ApiUtils
                            .getNewsApi(object
                                    .getString("api"));
                } catch (Exception e) {
                }

                try {
                    model.icon = object.getString("icon");
                } catch (Exception e) {
                }

                try {
                    model.color = object.getString("color");
                } catch (Exception e) {
                }

                try {
                    model.orderid = object
                            .getInt("orderid");
                } catch (Exception e) {
                }

                try {
                    model.selected = object.getInt("selected");
                } catch (Exception e) {
                }
                //添加选中部分
                if (Integer.valueOf(selected).equals(model.selected)) {
                    arrCategory.add(model);
                }
            }


        } catch (JSONException e) {
            // A failure part-way through the array ends the loop, but the categories already added
            // are still returned.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The result is never null; after a parse error it is empty or holds only the entries read
        // before the error.
        return arrCategory;
    }

    public static final Parcelable.Creator<NewsCategory> CREATOR = new
            Parcelable.Creator<NewsCategory>() {

                @Override
                public NewsCategory[] newArray(
                        int size) {
                    return new NewsCategory[size];
                }

                @Override
                public NewsCategory createFromParcel(
                        Parcel source) {
                    return new NewsCategory(source);
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor reads back one for one,
        // so adding, removing or reordering a field needs the same change in both places.
        dest.writeString(id);
        dest.writeString(title_cn);
        dest.writeString(title_en);
        dest.writeString(api);
        dest.writeString(icon);
        dest.writeString(color);
        dest.writeInt(orderid);
        dest.writeInt(selected);
        dest.writeInt(enable);
        dest.writeInt(add);
    }

    /**
     * 从传输中取出对象
     */
    private NewsCategory(Parcel source) {
        // Reads the fields in exactly the order writeToParcel wrote them; the four Integer fields
        // come back through readInt.
        id = source.readString();
        title_cn = source.readString();
        title_en = source.readString();
        api = source.readString();
        icon = source.readString();
        color = source.readString();
        orderid = source.readInt();
        selected = source.readInt();
        enable = source.readInt();
        add = source.readInt();
    }


}
