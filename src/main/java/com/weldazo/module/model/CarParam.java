/*
 * Builds a car specification table by pairing a section template from the raw resource
 * car_params_key with one car's JSON values, and can also list the section headings on their own.
 * parseJsonStr emits one CarParam per template key, carrying its section letter, section name,
 * title and looked-up value. getParamTag emits one entry per section with only letter and section
 * filled in. Both convert display text with s2t when ApiUtils.is_zh_TW() is true.
 */
package com.weldazo.module.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.weldazo.app.AppContext;
import com.weldazo.util.ApiUtils;
import com.weldazo.util.DebugUtils;
import com.weldazo.util.ResUtils;
import com.weldazo.util.StringUtils;
import com.weldazo.zixunbao.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import taobe.tec.jcc.JChineseConvertor;

/**
 * 车款参数
 */
public class CarParam implements Parcelable {

    private static final String TAG = "CarParam";

    /**
     * Every field defaults to "-", so a missing title or value shows as "-" rather than blank.
     */
    private String letter  = "-";                                //类型编号：缩写，英文
    private String section = "-";                                //类型名称，如基本参数
    private String title   = "-";                                //参数名称，如变速箱
    private String key     = "-";                                //参数键名
    private String value   = "-";                                //参数值

    public CarParam() {
    }

    /**
     * Must read in the same order writeToParcel writes: letter, section, title, key, value.
     */
    private CarParam(Parcel in) {
        letter = in.readString();
        section = in.readString();
        title = in.readString();
        key = in.readString();
        value = in.readString();
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Returns a list in template order and never returns null. The car JSON is parsed before the
     * loop, so an invalid jsonStr yields an empty list. A template error part way through returns
     * the entries built so far.
     */
    public static List<CarParam> parseJsonStr(String jsonStr) {
        boolean is_zh_TW = ApiUtils.is_zh_TW();
        JChineseConvertor jChineseConvertor = null;
        try {
            jChineseConvertor = JChineseConvertor.getInstance();
        } catch (IOException e) {
            e.printStackTrace();
        }

        List<CarParam> arrParams = new ArrayList<CarParam>();

        try {
            // 参数分组定义来自 raw 资源 car_params_key：
            // 每项含 letter、section、params_key、params_title；参数值按 params_key 从 jsonStr 中取
            String jsonStrKey = ResUtils.getRawString(AppContext.getInstance(), R.raw.car_params_key);
            JSONArray array = new JSONArray(jsonStrKey);

            JSONObject objectValue = new JSONObject(jsonStr);

            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                String letter = object.getString("letter");
                String section = object.getString("section");

                if (jChineseConvertor != null && is_zh_TW) {
                    // Converting the section name sits outside the inner try blocks, so a failure
                    // here ends the whole parse.
                    section = jChineseConvertor.s2t(section);
                }

                JSONArray arrKey = object.getJSONArray("params_key");
                JSONArray arrTitle = object.getJSONArray("params_title");

                // Titles are matched to keys by index, so params_key and params_title must stay
                // aligned. If the title array is shorter, getString throws, the inner catch
                // swallows it, and that entry keeps the title "-".
                for (int j = 0; j < arrKey.length(); j++) {
                    CarParam params = new CarParam();
                    params.setLetter(letter);
                    params.setSection(section);
                    params.setKey(arrKey.getString(j));

                    try {
                        params.setTitle(arrTitle.getString(j));
                        if (jChineseConvertor != null && is_zh_TW) {
                            params.setTitle(jChineseConvertor.s2t(params.getTitle()));
                        }
                    } catch (Exception e) {
                    }

                    try {
                        // Looks up the value under this entry's key in the car JSON. If the car
                        // lacks that key, getString throws and the value stays "-".
                        params.setValue(objectValue.getString(params.getKey()));
                        if (jChineseConvertor != null && is_zh_TW) {
                            params.setValue(jChineseConvertor.s2t(params.getValue()));
                        }

                        // The value "0" is shown as "-", so a zero value and an absent key look
                        // the same in the table.
                        if (StringUtils.equals("0", params.getValue())) {
                            params.setValue("-");
                        }

                    } catch (Exception e) {

                    }

                    arrParams.add(params);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugUtils.e(TAG, "Exception:" + e.toString());
        }
        return arrParams;
    }

    /**
     * Reads only the template, not car data. It returns one CarParam per section in template
     * order, with title, key and value left at "-". A resource or parse failure returns the
     * sections read so far.
     */
    public static List<CarParam> getParamTag() {
        boolean is_zh_TW = ApiUtils.is_zh_TW();
        JChineseConvertor jChineseConvertor = null;
        try {
            jChineseConvertor = JChineseConvertor.getInstance();
        } catch (IOException e) {
            e.printStackTrace();
        }

        List<CarParam> arrParams = new ArrayList<CarParam>();

        try {

            String jsonStrKey = ResUtils.getRawString(AppContext.getInstance(), R.raw.car_params_key);
            JSONArray array = new JSONArray(jsonStrKey);

            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                String letter = object.getString("letter");
                String section = object.getString("section");

                CarParam params = new CarParam();
                params.setLetter(letter);
                params.setSection(section);

                // The section is stored raw first, then replaced by its converted text.
                if (jChineseConvertor != null && is_zh_TW) {
                    params.setSection(jChineseConvertor.s2t(params.getSection()));
                }

                arrParams.add(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugUtils.e(TAG, "Exception:" + e.toString());
        }
        return arrParams;
    }

    public static final Parcelable.Creator<CarParam> CREATOR = new Parcelable.Creator<CarParam>() {
        @Override
        public CarParam[] newArray(int size) {
            return new CarParam[size];
        }

        @Override
        public CarParam createFromParcel(Parcel in) {
            return new CarParam(in);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(letter);
        dest.writeString(section);
        dest.writeString(title);
        dest.writeString(key);
        dest.writeString(value);
    }
}
