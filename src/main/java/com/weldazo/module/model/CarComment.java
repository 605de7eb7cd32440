/*
 * Parses a JSON array of series-style records into CarComment objects and makes them Parcelable.
 * parseJsonStr reads SeriesID, SeriesName, BrandName, Price and img from each array element. The
 * name, brand and price are run through s2t when ApiUtils.is_zh_TW() is true and the convertor
 * loaded. Keys absent from an element leave that field as an empty string, and the Parcel
 * constructor and writeToParcel share one fixed field order.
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
 * 车款评论
 */
public class CarComment implements Parcelable {

    private static final String TAG = "CarSeries";

    /**
     * Empty-string defaults mean the getters return "" for any key the JSON omitted.
     */
    private String SeriesID   = "";
    private String SeriesName = "";
    private String BrandName  = "";
    private String Price  = "";
    private String img  = "";

    public CarComment() {
    }

    /**
     * This field order must match writeToParcel, or values land in the wrong fields after
     * unparceling.
     */
    private CarComment(Parcel in) {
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
     * Never returns null, and an empty array gives an empty list. Invalid JSON text, or an element
     * that is not an object, drops to the outer catch and returns only the comments built before
     * it.
     */
    public static List<CarComment> parseJsonStr(String jsonStr) {
        boolean is_zh_TW = ApiUtils.is_zh_TW();
        JChineseConvertor jChineseConvertor = null;
        try {
            jChineseConvertor = JChineseConvertor.getInstance();
        } catch (IOException e) {
            e.printStackTrace();
        }

        List<CarComment> carComments = new ArrayList<CarComment>();

        try {
            JSONArray array = new JSONArray(jsonStr);

            for (int i = 0; i < array.length(); i++) {
                JSONObject jons = array.getJSONObject(i);

                CarComment carComment = new CarComment();

                // Per-field try blocks isolate failures. A missing SeriesID leaves only that field
                // as "", while the other fields are still read and the comment is still added.
                try {
                    carComment.setSeriesID(jons.getString("SeriesID"));
                } catch (Exception e) {
                }
                try {
                    carComment.setSeriesName(jons.getString("SeriesName"));
                    if (jChineseConvertor != null && is_zh_TW) {
                        carComment.setSeriesName(jChineseConvertor.s2t(jons.getString("SeriesName")));
                    }
                } catch (Exception e) {
                }
                try {
                    carComment.setBrandName(jons.getString("BrandName"));
                    if (jChineseConvertor != null && is_zh_TW) {
                        carComment.setBrandName(jChineseConvertor.s2t(jons.getString("BrandName")));
                    }
                } catch (Exception e) {
                }
                try {
                    // Price follows the same locale rule as the names. Its raw value is set first,
                    // so it survives if s2t throws.
                    carComment.setPrice(jons.getString("Price"));
                    if (jChineseConvertor != null && is_zh_TW) {
                        carComment.setPrice(jChineseConvertor.s2t(jons.getString("Price")));
                    }
                } catch (Exception e) {
                }
                try {
                    carComment.setImg(jons.getString("img"));
                } catch (Exception e) {
                }

                carComments.add(carComment);
            }

        } catch (Exception e) {
            e.printStackTrace();
            DebugUtils.e(TAG, "Exception:" + e.toString());
        }

        return carComments;
    }

    public static final Parcelable.Creator<CarComment> CREATOR = new Parcelable.Creator<CarComment>() {
        @Override
        public CarComment[] newArray(int size) {
            return new CarComment[size];
        }

        @Override
        public CarComment createFromParcel(Parcel in) {
            return new CarComment(in);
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
