/*
 * Holds the three image URLs and the name of one car series picture, parsed as a list from a JSON
 * array by parseJsonStr or restored from a Parcel via CREATOR. Each array element becomes one
 * instance, and each key is read in its own try, so a missing key leaves only that field empty.
 * writeToParcel and the Parcel constructor share one field order.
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

public class CarSeriesPic implements Parcelable {
	
	private static final String TAG = "CarSeriesPic";

	private String	LmUrl		= "";
	private String	LbUrl			= "";
	private String	Ls5Url		= "";
	private String	Picname			= "";


	public CarSeriesPic() {
	}

	/**
	 * Read order must match writeToParcel exactly: LmUrl, LbUrl, Ls5Url, Picname.
	 */
	private CarSeriesPic(Parcel in) {
		this.LmUrl 			= in.readString();
		this.LbUrl 			= in.readString();
		this.Ls5Url 		= in.readString();
		this.Picname 		= in.readString();
	}

	public String getLmUrl() {
		return LmUrl;
	}

	public void setLmUrl(String lmUrl) {
		LmUrl = lmUrl;
	}

	public String getLbUrl() {
		return LbUrl;
	}

	public void setLbUrl(String lbUrl) {
		LbUrl = lbUrl;
	}

	public String getLs5Url() {
		return Ls5Url;
	}

	public void setLs5Url(String ls5Url) {
		Ls5Url = ls5Url;
	}

	public String getPicname() {
		return Picname;
	}

	public void setPicname(String picname) {
		Picname = picname;
	}

	/**
	 * Returns an empty list, never null, when jsonStr is not a JSON array. If an element part-way
	 * through is not an object, getJSONObject throws, the loop stops and only the earlier elements
	 * are returned; for example, an array of three whose second entry is a number yields a list of
	 * one.
	 */
	public static List<CarSeriesPic> parseJsonStr(String jsonStr) {

		boolean isZhTW = ApiUtils.is_zh_TW();
		JChineseConvertor jChineseConvertor = null;
		try {
			jChineseConvertor = JChineseConvertor.getInstance();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		List<CarSeriesPic> seriesPics = new ArrayList<CarSeriesPic>();
		try {
			JSONArray array = new JSONArray(jsonStr);
			for (int i = 0; i < array.length(); i++) {
				JSONObject jons = array.getJSONObject(i);
				
				CarSeriesPic seriesPic = new CarSeriesPic();
				try {
					seriesPic.setLmUrl(jons.getString("LmUrl"));
				} catch (Exception e) {
				}
				
				try {
					seriesPic.setLbUrl(jons.getString("LbUrl"));
				} catch (Exception e) {
				}
				
				try {
					seriesPic.setLs5Url(jons.getString("Ls5Url"));
				} catch (Exception e) {
				}
				
				try {
					seriesPic.setPicname(jons.getString("Picname"));
				} catch (Exception e) {
				}

				// Every object element is added even if all four keys were missing, in which case
				// all its fields are "".
				seriesPics.add(seriesPic);
			}
		} catch (Exception e) {
			e.printStackTrace();
			DebugUtils.e(TAG, "Exception:" + e.toString());
		}
		return seriesPics;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.LmUrl);
		dest.writeString(this.LbUrl);
		dest.writeString(this.Ls5Url);
		dest.writeString(this.Picname);
	}

	public static final Parcelable.Creator<CarSeriesPic> CREATOR = new Parcelable.Creator<CarSeriesPic>() {
		public CarSeriesPic createFromParcel(Parcel in) {
			return new CarSeriesPic(in);
		}

		public CarSeriesPic[] newArray(int size) {
			return new CarSeriesPic[size];
		}
	};
}
