/*
 * Converts a JSON array of car series into CarSeries objects that can be passed between Android
 * components as Parcelables. parseJsonStr copies SeriesID, SeriesName, BrandName, Price and img
 * from each element. When ApiUtils.is_zh_TW() is true and the convertor loaded, it replaces the
 * name, brand and price with their s2t conversions. Any key missing from an element leaves that
 * field as an empty string, and the Parcel constructor mirrors writeToParcel field by field.
 */
package com.weldazo.module.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.weldazo.util.ApiUtils;
import com.weldazo.util.DebugUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import taobe.tec.jcc.JChineseConvertor;

/**
 * 车款车系
 */
public class CarSeries implements Parcelable {

    private static final String TAG = "CarSeries";

    /**
     * The "" defaults mean an absent JSON key never produces a null getter result.
     */
    private String SeriesID   = "";
    private String SeriesName = "";
    private String BrandName  = "";
    private String Price  = "";
    private String img  = "";

    public CarSeries() {
    }

    /**
     * Reads SeriesID, SeriesName, BrandName, Price and img in the order writeToParcel writes them,
     * so both must change together.
     */
    private CarSeries(Parcel in) {
        SeriesID = in.readString();
        SeriesName = in.readString();
        BrandName = in.readString();
        Price = in.readString();
        img = in.readString();
    }

    public String getSeriesID() {
        return SeriesID;
    }

    public void setSeriesID(String seriesID) {
        SeriesID = seriesID;
    }

    public String getSeriesName() {
        return SeriesName;
    }

    public void setSeriesName(String seriesName) {
        SeriesName = seriesName;
    }

    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * The result keeps array order and is never null. If jsonStr does not parse as an array, the
     * list is empty. If a later element is not an object, parsing stops there and earlier series
     * are kept.
     */
    public static List<CarSeries> parseJsonStr(String jsonStr) {
        boolean is_zh_TW = ApiUtils.is_zh_TW();
        JChineseConvertor jChineseConvertor = null;
        try {
            // A failure to load the convertor leaves it null, which turns off conversion for this
            // call.
            jChineseConvertor = JChineseConvertor.getInstance();
        } catch (IOException e) {
            e.printStackTrace();
        }

        List<CarSeries> carSeriesList = new ArrayList<CarSeries>();

        try {
            JSONArray array = new JSONArray(jsonStr);

            for (int i = 0; i < array.length(); i++) {
                JSONObject jons = array.getJSONObject(i);

                CarSeries carSeries = new CarSeries();

                try {
                    carSeries.setSeriesID(jons.getString("SeriesID"));
                } catch (Exception e) {
                }
                // The raw name goes in first, so a failing s2t call still leaves the unconverted
                // name rather than "".
                try {
                    carSeries.setSeriesName(jons.getString("SeriesName"));
                    if (jChineseConvertor != null && is_zh_TW) {
                        carSeries.setSeriesName(jChineseConvertor.s2t(jons.getString("SeriesName")));
                    }
                } catch (Exception e) {
                }
                try {
                    carSeries.setBrandName(jons.getString("BrandName"));
                    if (jChineseConvertor != null && is_zh_TW) {
                        carSeries.setBrandName(jChineseConvertor.s2t(jons.getString("BrandName")));
                    }
                } catch (Exception e) {
                }
                try {
                    carSeries.setPrice(jons.getString("Price"));
                    if (jChineseConvertor != null && is_zh_TW) {
                        carSeries.setPrice(jChineseConvertor.s2t(jons.getString("Price")));
                    }
                } catch (Exception e) {
                }
                try {
                    carSeries.setImg(jons.getString("img"));
                } catch (Exception e) {
                }

                // Every element produces a series, even one whose fields all failed to read.
                carSeriesList.add(carSeries);
            }

        } catch (Exception e) {
            e.printStackTrace();
            DebugUtils.e(TAG, "Exception:" + e.toString());
        }

        return carSeriesList;
    }

    public static final Parcelable.Creator<CarSeries> CREATOR = new Parcelable.Creator<CarSeries>() {
        @Override
        public CarSeries[] newArray(int size) {
            return new CarSeries[size];
        }

        @Override
        public CarSeries createFromParcel(Parcel in) {
            return new CarSeries(in);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(SeriesID);
        dest.writeString(SeriesName);
        dest.writeString(BrandName);
        dest.writeString(Price);
        dest.writeString(img);
    }
}
