/*
 * Holds one car series' details as twelve string fields, built either from a JSON object by
 * parseJsonStr or from a Parcel via CREATOR. parseJsonStr reads each key on its own, so a missing
 * or bad key leaves only that field at its empty default. For the text fields it also runs the
 * convertor's s2t when ApiUtils.is_zh_TW() is true. writeToParcel and the private Parcel
 * constructor must keep the same field order, since the Parcel carries no field names.
 */
package com.weldazo.module.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.weldazo.util.ApiUtils;
import com.weldazo.util.DebugUtils;

import java.io.IOException;

import org.json.JSONObject;

import taobe.tec.jcc.JChineseConvertor;

public class CarSeriesDetail implements Parcelable {
	
	private static final String TAG = "CarSeriesDetail";

	/**
	 * Every field starts as an empty string, so a key absent from the JSON reads back as "" rather
	 * than null.
	 */
	private String	SeriesID		= "";
	private String	SeriesName		= "";
	private String	BrandID			= "";
	private String	BrandName		= "";
	private String	JB				= "";
	private String	Pailiang		= "";
	private String	Youhao			= "";
	private String	Chicun			= "";
	private String	Price			= "";
	private String	Desc			= "";
	private String	img				= "";
	private String	pl_count		= "";


	public CarSeriesDetail() {
	}

	/**
	 * Reads the strings in exactly the order writeToParcel writes them; adding, removing or
	 * reordering a field in only one of the two shifts every later value into the wrong field.
	 */
	private CarSeriesDetail(Parcel in) {
		this.SeriesID 			= in.readString();
		this.SeriesName 		= in.readString();
		this.BrandID 			= in.readString();
		this.BrandName 			= in.readString();
		this.JB 				= in.readString();
		this.Pailiang 			= in.readString();
		this.Youhao 			= in.readString();
		this.Chicun 			= in.readString();
		this.Price 				= in.readString();
		this.Desc 				= in.readString();
		this.img 				= in.readString();
		this.pl_count 			= in.readString();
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

	public String getJB() {
		return JB;
	}

	public void setJB(String jB) {
		JB = jB;
	}

	public String getPailiang() {
		return Pailiang;
	}

	public void setPailiang(String pailiang) {
		Pailiang = pailiang;
	}

	public String getYouhao() {
		return Youhao;
	}

	public void setYouhao(String youhao) {
		Youhao = youhao;
	}

	public String getChicun() {
		return Chicun;
	}

	public void setChicun(String chicun) {
		Chicun = chicun;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getDesc() {
		return Desc;
	}

	public void setDesc(String desc) {
		Desc = desc;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getPl_count() {
		return pl_count;
	}

	public void setPl_count(String pl_count) {
		this.pl_count = pl_count;
	}

	/**
	 * Never returns null: if jsonStr does not parse as a JSON object, the outer catch logs it and
	 * the caller gets an instance with all fields empty.
	 */
	public static CarSeriesDetail parseJsonStr(String jsonStr) {

		// The locale check and the convertor are fetched once per call; if getInstance throws, the
		// convertor stays null and every field is kept as received.
		boolean isZhTW = ApiUtils.is_zh_TW();
		JChineseConvertor jChineseConvertor = null;
		try {
			jChineseConvertor = JChineseConvertor.getInstance();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		CarSeriesDetail carSeries = new CarSeriesDetail();
		try {
			JSONObject jons = new JSONObject(jsonStr);
			try {
				// A missing key makes getString throw, and the per-field catch swallows it,
				// leaving SeriesID at "" and moving on to the next key.
				carSeries.setSeriesID(jons.getString("SeriesID"));
			} catch (Exception e) {
			}

			try {
				carSeries.setSeriesName(jons.getString("SeriesName"));
				// The raw value is stored before converting, so if s2t throws, the field keeps the
				// unconverted text rather than going back to empty.
				if (null != jChineseConvertor && isZhTW) {
					carSeries.setSeriesName(jChineseConvertor.s2t(carSeries.getSeriesName()));
				}
			} catch (Exception e) {
			}

			try {
				carSeries.setBrandID(jons.getString("BrandID"));
			} catch (Exception e) {
			}

			try {
				carSeries.setBrandName(jons.getString("BrandName"));
				if (null != jChineseConvertor && isZhTW) {
					carSeries.setBrandName(jChineseConvertor.s2t(carSeries.getBrandName()));
				}
			} catch (Exception e) {
			}

			try {
				carSeries.setJB(jons.getString("JB"));
				if (null != jChineseConvertor && isZhTW) {
					carSeries.setJB(jChineseConvertor.s2t(carSeries.getJB()));
				}
			} catch (Exception e) {
			}

			// Pailiang, Chicun, SeriesID, BrandID, img and pl_count are copied as received; only
			// SeriesName, BrandName, JB, Youhao, Price and Desc pass through s2t.
			try {
				carSeries.setPailiang(jons.getString("Pailiang"));
			} catch (Exception e) {
			}

			try {
				carSeries.setYouhao(jons.getString("Youhao"));
				if (null != jChineseConvertor && isZhTW) {
					carSeries.setYouhao(jChineseConvertor.s2t(carSeries.getYouhao()));
				}
			} catch (Exception e) {
			}

			try {
				carSeries.setChicun(jons.getString("Chicun"));
			} catch (Exception e) {
			}

			try {
				carSeries.setPrice(jons.getString("Price"));
				if (null != jChineseConvertor && isZhTW) {
					carSeries.setPrice(jChineseConvertor.s2t(carSeries.getPrice()));
				}
			} catch (Exception e) {
			}

			try {
				carSeries.setDesc(jons.getString("Desc"));
				if (null != jChineseConvertor && isZhTW) {
					carSeries.setDesc(jChineseConvertor.s2t(carSeries.getDesc()));
				}
			} catch (Exception e) {
			}

			try {
				carSeries.setImg(jons.getString("img"));
			} catch (Exception e) {
			}

			try {
				carSeries.setPl_count(jons.getString("pl_count"));
			} catch (Exception e) {
			}

		} catch (Exception e) {
			e.printStackTrace();
			DebugUtils.e(TAG, "Exception:" + e.toString());
		}
		return carSeries;
	}

	@Override
	public int describeContents() {
		// No field holds a file descriptor, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the same twelve fields in the order the Parcel constructor reads them back.
		dest.writeString(this.SeriesID);
		dest.writeString(this.SeriesName);
		dest.writeString(this.BrandID);
		dest.writeString(this.BrandName);
		dest.writeString(this.JB);
		dest.writeString(this.Pailiang);
		dest.writeString(this.Youhao);
		dest.writeString(this.Chicun);
		dest.writeString(this.Price);
		dest.writeString(this.Desc);
		dest.writeString(this.img);
		dest.writeString(this.pl_count);
	}

	public static final Parcelable.Creator<CarSeriesDetail> CREATOR = new Parcelable.Creator<CarSeriesDetail>() {
		public CarSeriesDetail createFromParcel(Parcel in) {
			return new CarSeriesDetail(in);
		}

		public CarSeriesDetail[] newArray(int size) {
			return new CarSeriesDetail[size];
		}
	};
}
