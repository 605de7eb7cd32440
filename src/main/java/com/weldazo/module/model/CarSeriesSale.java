/*
 * Holds one dealer offer for a car series (price, company name, address and phone), parsed as a
 * list from a JSON array by parseJsonStr or restored from a Parcel via CREATOR. Parsing formats
 * the price into a display string. When ApiUtils.is_zh_TW() is true and the convertor loaded, it
 * also runs s2t on the price, company name and address. Field order in writeToParcel must match
 * the Parcel constructor.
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

public class CarSeriesSale implements Parcelable {
	
	private static final String TAG = "CarSeriesSale";

	
	private String	basic_price		= "";
	private String	fullcompanyname		= "";
	private String	address		= "";
	private String	telphone		= "";


	public CarSeriesSale() {
	}

	private CarSeriesSale(Parcel in) {
		this.basic_price 			= in.readString();
		this.fullcompanyname 		= in.readString();
		this.address 		= in.readString();
		this.telphone 		= in.readString();
	}

	public String getBasic_price() {
		return basic_price;
	}

	public void setBasic_price(String basic_price) {
		this.basic_price = basic_price;
	}

	public String getFullcompanyname() {
		return fullcompanyname;
	}

	public void setFullcompanyname(String fullcompanyname) {
		this.fullcompanyname = fullcompanyname;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}



	/**
	 * Returns an empty list rather than null on a malformed array; an element that is not an
	 * object ends the loop, keeping the entries parsed before it.
	 */
	public static List<CarSeriesSale> parseJsonStr(String jsonStr) {

		boolean isZhTW = ApiUtils.is_zh_TW();
		JChineseConvertor jChineseConvertor = null;
		try {
			jChineseConvertor = JChineseConvertor.getInstance();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		List<CarSeriesSale> seriesSales = new ArrayList<CarSeriesSale>();
		try {
			JSONArray array = new JSONArray(jsonStr);
			for (int i = 0; i < array.length(); i++) {
				JSONObject jons = array.getJSONObject(i);
				
				CarSeriesSale seriesSale = new CarSeriesSale();
				
				try {
					// Wraps the raw value with a currency sign and the 万 suffix, so "12.5" becomes
					// "￥12.5万". A missing key throws before formatting, so the price stays "" with
					// no symbols.
					seriesSale.setBasic_price(String.format("￥%s万", jons.getString("basic_price")));
					if (null != jChineseConvertor && isZhTW) {
						// Conversion runs on the whole formatted string, symbols included, after
						// the formatted value is already stored.
						seriesSale.setBasic_price(jChineseConvertor.s2t(seriesSale.getBasic_price()));
					}
				} catch (Exception e) {
				}
				
				try {
					seriesSale.setFullcompanyname(jons.getString("fullcompanyname"));
					if (null != jChineseConvertor && isZhTW) {
						seriesSale.setFullcompanyname(jChineseConvertor.s2t(seriesSale.getFullcompanyname()));
					}
				} catch (Exception e) {
				}
				
				try {
					seriesSale.setAddress(jons.getString("address"));
					if (null != jChineseConvertor && isZhTW) {
						seriesSale.setAddress(jChineseConvertor.s2t(seriesSale.getAddress()));
					}
				} catch (Exception e) {
				}
				
				try {
					// The phone number is copied as received, with no conversion.
					seriesSale.setTelphone(jons.getString("telphone"));
				} catch (Exception e) {
				}

				seriesSales.add(seriesSale);
			}
		} catch (Exception e) {
			e.printStackTrace();
			DebugUtils.e(TAG, "Exception:" + e.toString());
		}
		return seriesSales;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.basic_price);
		dest.writeString(this.fullcompanyname);
		dest.writeString(this.address);
		dest.writeString(this.telphone);
	}

	public static final Parcelable.Creator<CarSeriesSale> CREATOR = new Parcelable.Creator<CarSeriesSale>() {
		public CarSeriesSale createFromParcel(Parcel in) {
			return new CarSeriesSale(in);
		}

		public CarSeriesSale[] newArray(int size) {
			return new CarSeriesSale[size];
		}
	};
}
