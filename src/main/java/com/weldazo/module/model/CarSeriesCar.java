/*
 * Parses a JSON array describing the individual cars of a series into CarSeriesCar objects and
 * makes them Parcelable. parseJsonStr reads nine string fields per element. When
 * ApiUtils.is_zh_TW() is true, CarFullName, JB2, JB3, JB5, JB8 and JG are passed through s2t, and
 * JG always gets the string resource car_seriesdetail_wan appended. Each conversion reads back the
 * value just stored, so the raw text is kept if conversion fails. Missing keys leave fields at "",
 * and the Parcel constructor follows the nine-field order of writeToParcel.
 */
package com.weldazo.module.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.weldazo.app.AppContext;
import com.weldazo.util.ApiUtils;
import com.weldazo.util.DebugUtils;
import com.weldazo.zixunbao.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import taobe.tec.jcc.JChineseConvertor;

/**
 * Car 车系车型
 */
public class CarSeriesCar implements Parcelable {

    private static final String TAG = "CarSeriesCar";

    /**
     * All nine fields start as "", so the getters never return null for keys the JSON left out.
     */
    private String SeriesID    = "";
    private String CarID       = "";
    private String CarFullName = "";
    private String JB2         = "";
    private String JB3         = "";
    private String JB5         = "";
    private String JB8         = "";
    private String JG          = "";                                 // 价格
    private String img         = "";

    public CarSeriesCar() {
    }

    /**
     * These reads must stay in the same order as writeToParcel. A new field must be added at the
     * same position in both.
     */
    private CarSeriesCar(Parcel in) {
        SeriesID = in.readString();
        CarID = in.readString();
        CarFullName = in.readString();
        JB2 = in.readString();
        JB3 = in.readString();
        JB5 = in.readString();
        JB8 = in.readString();
        JG = in.readString();
        img = in.readString();
    }

    public String getSeriesID() {
        return SeriesID;
    }

    public void setSeriesID(String seriesID) {
        SeriesID = seriesID;
    }

    public String getCarID() {
        return CarID;
    }

    public void setCarID(String carID) {
        CarID = carID;
    }

    public String getCarFullName() {
        return CarFullName;
    }

    public void setCarFullName(String carFullName) {
        CarFullName = carFullName;
    }

    public String getJB2() {
        return JB2;
    }

    public void setJB2(String JB2) {
        this.JB2 = JB2;
    }

    public String getJB3() {
        return JB3;
    }

    public void setJB3(String JB3) {
        this.JB3 = JB3;
    }

    public String getJB5() {
        return JB5;
    }

    public void setJB5(String JB5) {
        this.JB5 = JB5;
    }

    public String getJB8() {
        return JB8;
    }

    public void setJB8(String JB8) {
        this.JB8 = JB8;
    }

    public String getJG() {
        return JG;
    }

    public void setJG(String JG) {
        this.JG = JG;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Returns cars in array order and never returns null. A jsonStr that is not a JSON array gives
     * an empty list. A non-object element ends parsing, and the cars read before it are kept.
     */
    public static List<CarSeriesCar> parseJsonStr(String jsonStr) {
        boolean is_zh_TW = ApiUtils.is_zh_TW();
        JChineseConvertor jChineseConvertor = null;
        try {
            // If the convertor fails to load, the IOException is only printed and every s2t step
            // is skipped.
            jChineseConvertor = JChineseConvertor.getInstance();
        } catch (IOException e) {
            e.printStackTrace();
        }

        List<CarSeriesCar> seriesCars = new ArrayList<CarSeriesCar>();

        try {
            JSONArray array = new JSONArray(jsonStr);

            for (int i = 0; i < array.length(); i++) {
                JSONObject jons = array.getJSONObject(i);

                CarSeriesCar seriesCar = new CarSeriesCar();

                // Per-field try blocks mean one missing or unreadable key leaves only that field
                // empty, and the car is still added.
                try {
                    seriesCar.setSeriesID(jons.getString("SeriesID"));
                } catch (Exception e) {
                }
                try {
                    seriesCar.setCarID(jons.getString("CarID"));
                } catch (Exception e) {
                }
                try {
                    seriesCar.setCarFullName(jons.getString("CarFullName"));
                    if (jChineseConvertor != null && is_zh_TW) {
                        // Converts the value already stored instead of reading the JSON again, so
                        // the raw name stays if s2t throws.
                        seriesCar.setCarFullName(jChineseConvertor.s2t(seriesCar.getCarFullName()));
                    }
                } catch (Exception e) {
                }
                try {
                    seriesCar.setJB2(jons.getString("JB2"));
                    if (jChineseConvertor != null && is_zh_TW) {
                        seriesCar.setJB2(jChineseConvertor.s2t(seriesCar.getJB2()));
                    }
                } catch (Exception e) {
                }
                try {
                    seriesCar.setJB3(jons.getString("JB3"));
                    if (jChineseConvertor != null && is_zh_TW) {
                        seriesCar.setJB3(jChineseConvertor.s2t(seriesCar.getJB3()));
                    }
                } catch (Exception e) {
                }
                try {
                    seriesCar.setJB5(jons.getString("JB5"));
                    if (jChineseConvertor != null && is_zh_TW) {
                        seriesCar.setJB5(jChineseConvertor.s2t(seriesCar.getJB5()));
                    }
                } catch (Exception e) {
                }
                try {
                    seriesCar.setJB8(jons.getString("JB8"));
                    if (jChineseConvertor != null && is_zh_TW) {
                        seriesCar.setJB8(jChineseConvertor.s2t(seriesCar.getJB8()));
                    }
                } catch (Exception e) {
                }
                try {
                    // The suffix resource is appended before conversion, so s2t sees the combined
                    // text. For example, a raw JG of "12.5" becomes "12.5" followed by the
                    // resource text. If JG is missing, getString throws before the append, and JG
                    // stays "" with no suffix.
                    seriesCar.setJG(jons.getString("JG") + AppContext.getInstance().getString(R.string.car_seriesdetail_wan));
                    if (jChineseConvertor != null && is_zh_TW) {
                        seriesCar.setJG(jChineseConvertor.s2t(seriesCar.getJG()));
                    }
                } catch (Exception e) {
                }
                try {
                    seriesCar.setImg(jons.getString("img"));
                } catch (Exception e) {
                }

                // Each element yields one car, even when all its fields stayed at their defaults.
                seriesCars.add(seriesCar);
            }

        } catch (Exception e) {
            e.printStackTrace();
            DebugUtils.e(TAG, "Exception:" + e.toString());
        }

        return seriesCars;
    }

    public static final Parcelable.Creator<CarSeriesCar> CREATOR = new Parcelable.Creator<CarSeriesCar>() {
        @Override
        public CarSeriesCar[] newArray(int size) {
            return new CarSeriesCar[size];
        }

        @Override
        public CarSeriesCar createFromParcel(Parcel in) {
            return new CarSeriesCar(in);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(SeriesID);
        dest.writeString(CarID);
        dest.writeString(CarFullName);
        dest.writeString(JB2);
        dest.writeString(JB3);
        dest.writeString(JB5);
        dest.writeString(JB8);
        dest.writeString(JG);
        dest.writeString(img);
    }
}
