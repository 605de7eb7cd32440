/*
 * Turns a server JSON object of brand groups into a flat list of CarBrand objects that can be
 * passed between Android components as Parcelables. parseJsonStr walks every group key, then every
 * object in that group's array, and copies five string fields from each. When ApiUtils.is_zh_TW()
 * is true and the convertor loaded, the brand name and description are run through s2t. Fields
 * missing from an object keep their empty-string defaults.
 */
package com.weldazo.module.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.weldazo.util.ApiUtils;
import com.weldazo.util.DebugUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import taobe.tec.jcc.JChineseConvertor;

/**
 * 车型品牌
 */
public class CarBrand implements Parcelable {

    private static final String TAG = "CarBrand";

    /**
     * All fields start as empty strings, so a getter returns "" rather than null when the JSON
     * lacked that key.
     */
    private String BrandID   = "";
    private String BrandName = "";
    private String Desc      = "";
    private String Py1       = "";
    private String img       = "";                               // img地址

    public CarBrand() {
    }

    /**
     * Reads the five strings in exactly the order writeToParcel writes them. Changing one order
     * without the other shifts every value into the wrong field.
     */
    private CarBrand(Parcel in) {
        BrandID = in.readString();
        BrandName = in.readString();
        Desc = in.readString();
        Py1 = in.readString();
        img = in.readString();
    }

    public String getBrandID() {
        return BrandID;
    }

    public void setBrandID(String brandID) {
        BrandID = brandID;
    }

    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public String getPy1() {
        return Py1;
    }

    public void setPy1(String py1) {
        Py1 = py1;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Never returns null. If the convertor cannot load, conversion is skipped and raw text is
     * kept. If the outer JSON fails to parse, the exception is logged and the brands already added
     * are returned.
     */
    public static List<CarBrand> parseJsonStr(String jsonStr) {
        boolean is_zh_TW = ApiUtils.is_zh_TW();
        JChineseConvertor jChineseConvertor = null;
        try {
            jChineseConvertor = JChineseConvertor.getInstance();
        } catch (IOException e) {
            e.printStackTrace();
        }

        List<CarBrand> carBrands = new ArrayList<CarBrand>();

        try {
            // 按首字母分组：{"A":[{...}, ...], "B":[...]}
            JSONObject jsonObj = new JSONObject(jsonStr);

            Iterator iterator = jsonObj.keys();
            int j = 0;
            while (iterator.hasNext()) {
                String letter = iterator.next().toString();

                // Each group value is turned back into text and reparsed as an array. A group that
                // is not an array throws to the outer catch, which ends parsing and keeps only
                // brands from earlier groups.
                JSONArray array = new JSONArray(jsonObj.get(letter).toString());

                for (int i = 0; i < array.length(); i++) {
                    JSONObject jons = array.getJSONObject(i);

                    CarBrand carLib = new CarBrand();

                    // Each field has its own try, so a missing key leaves just that field at its
                    // default and the brand is still added. For example, an object with only
                    // BrandID and BrandName yields Desc, Py1 and img as "".
                    try {
                        carLib.setBrandID(jons.getString("BrandID"));
                    } catch (Exception e) {
                    }
                    try {
                        // The raw name is stored first, so the unconverted name is kept instead of
                        // the default if s2t throws.
                        carLib.setBrandName(jons.getString("BrandName"));
                        if (jChineseConvertor != null && is_zh_TW) {
                            carLib.setBrandName(jChineseConvertor.s2t(jons.getString("BrandName")));
                        }
                    } catch (Exception e) {
                    }
                    try {
                        carLib.setDesc(jons.getString("Desc"));
                        if (jChineseConvertor != null && is_zh_TW) {
                            carLib.setDesc(jChineseConvertor.s2t(jons.getString("Desc")));
                        }
                    } catch (Exception e) {
                    }
                    try {
                        carLib.setPy1(jons.getString("Py1"));
                    } catch (Exception e) {
                    }
                    try {
                        carLib.setImg(jons.getString("img"));
                    } catch (Exception e) {
                    }
                    carBrands.add(carLib);
                }

                j++;
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugUtils.e(TAG, "Exception:" + e.toString());
        }

        return carBrands;
    }

    /**
     * Rebuilds brands through the private Parcel constructor; newArray only allocates the typed
     * array.
     */
    public static final Parcelable.Creator<CarBrand> CREATOR = new Parcelable.Creator<CarBrand>() {
        @Override
        public CarBrand[] newArray(int size) {
            return new CarBrand[size];
        }

        @Override
        public CarBrand createFromParcel(Parcel in) {
            return new CarBrand(in);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(BrandID);
        dest.writeString(BrandName);
        dest.writeString(Desc);
        dest.writeString(Py1);
        dest.writeString(img);
    }
}
