/*
 * Holds one news article and turns a response holding an item_list array into a list of them via
 * parseModelWithResponseJsonStr; instances also cross Parcels via CREATOR. Parsing keeps only
 * items that have a non-null artid, stamps each with the catid the caller passes, and runs s2t
 * over the text fields when ApiUtils.is_zh_TW() is true. format_time is derived from post_time
 * during parsing. html and numColor are never set by parsing and are left to setters.
 * writeToParcel and the private Parcel constructor share one field order, ending with numColor as
 * an int.
 */
package com.weldazo.module.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.weldazo.util.ApiUtils;
import com.weldazo.util.TimeUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taobe.tec.jcc.JChineseConvertor;

public class News implements Parcelable {

	private String	title			= "";
	private String	catid			= "";
	private String	artid			= "";
	private String	shorttitle		= "";
	private String	descr			= "";
	private String	source			= "";
	private String	view			= "";
	private String	link			= "";
	private String	videourl		= "";
	private String	image			= "";
	private String	post_time		= "";
	private String	format_time		= "";
	private String	litpic2			= "";
	private String	litpic3			= "";
	private String	html			= "";
	/**
	 * Not initialised here, so it is 0 until setNumColor is called; parsing never sets it.
	 */
	private int		numColor;

	/**
	 * Reads fifteen strings and then one int, in exactly the order writeToParcel writes them; any
	 * change to one list must be mirrored in the other.
	 */
	private News(Parcel in) {
		this.title = in.readString();
		this.catid = in.readString();
		this.artid = in.readString();
		this.shorttitle = in.readString();
		this.descr = in.readString();
		this.source = in.readString();
		this.view = in.readString();
		this.link = in.readString();
		this.videourl = in.readString();
		this.image = in.readString();
		this.post_time = in.readString();
		this.format_time = in.readString();
		this.litpic2 = in.readString();
		this.litpic3 = in.readString();
		this.html = in.readString();
		this.numColor = in.readInt();
	}


	public News() {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public String getArtid() {
		return artid;
	}

	public void setArtid(String artid) {
		this.artid = artid;
	}

	public String getShorttitle() {
		return shorttitle;
	}

	public void setShorttitle(String shorttitle) {
		this.shorttitle = shorttitle;
	}

	public String getDescr() {
		return descr;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getView() {
		return view;
	}

	public void setView(String view) {
		this.view = view;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getVideourl() {
		return videourl;
	}

	public void setVideourl(String videourl) {
		this.videourl = videourl;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getPost_time() {
		return post_time;
	}

	public void setPost_time(String post_time) {
		this.post_time = post_time;
	}

	public String getFormat_time() {
		return format_time;
	}

	public void setFormat_time(String format_time) {
		this.format_time = format_time;
	}

	public String getLitpic2() {
		return litpic2;
	}

	public void setLitpic2(String litpic2) {
		this.litpic2 = litpic2;
	}

	public String getLitpic3() {
		return litpic3;
	}

	public void setLitpic3(String litpic3) {
		this.litpic3 = litpic3;
	}

	public int getNumColor() {
		return numColor;
	}

	public void setNumColor(int numColor) {
		this.numColor = numColor;
	}

	public String getHtml() {
		return html;
	}

	public void setHtml(String html) {
		this.html = html;
	}

	/**
	 * Returns an empty list when the response is not an object or lacks item_list. Only
	 * JSONException is caught at this level, so any other exception thrown outside the per-field
	 * blocks reaches the caller. A bad element part-way through stops the loop, and the earlier
	 * items are kept.
	 */
	public static List<News> parseModelWithResponseJsonStr(String jsonStr, String catid) {

		boolean isZhTW = ApiUtils.is_zh_TW();
		JChineseConvertor jChineseConvertor = null;
		try {
			jChineseConvertor = JChineseConvertor.getInstance();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		List<News> models = new ArrayList<News>();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);

			JSONArray jsonArray = jsonObject.getJSONArray("item_list");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				// isNull is true both for a missing key and for a JSON null, so items without an
				// artid are dropped entirely rather than kept with an empty id.
				if (!object.isNull("artid")) {
					News model = new News();
					// catid comes from the caller, not from the item, so every article in one
					// response gets the same category.
					model.catid = catid;

					try {
						// Fields are assigned directly rather than through setters; the setters
						// only assign, so the result is the same.
						model.title = object.getString("title");
						if (null != jChineseConvertor && isZhTW) {
							model.title = jChineseConvertor.s2t(model.title);
						}
					} catch (Exception e) {

					}

					try {
						model.artid = object.getString("artid");
					} catch (Exception e) {

					}

					try {
						model.shorttitle = object.getString("shorttitle");
						if (null != jChineseConvertor && isZhTW) {
							model.shorttitle = jChineseConvertor.s2t(model.shorttitle);
						}
					} catch (Exception e) {

					}

					try {
						model.descr = object.getString("descr");
						if (null != jChineseConvertor && isZhTW) {
							model.descr = jChineseConvertor.s2t(model.descr);
						}
					} catch (Exception e) {

					}

					try {
						model.source = object.getString("source");
						if (null != jChineseConvertor && isZhTW) {
							model.source = jChineseConvertor.s2t(model.source);
						}
					} catch (Exception e) {

					}

					try {
						model.view = object.getString("view");
					} catch (Exception e) {

					}

					try {
						model.link = object.getString("link");
					} catch (Exception e) {

					}

					try {
						model.videourl = object.getString("videourl");
					} catch (Exception e) {

					}

					try {
						model.image = object.getString("image");
					} catch (Exception e) {

					}

					try {
						model.post_time = object.getString("post_time");
						// post_time is stored before format_time is derived from it by TimeUtils,
						// so if that call throws, post_time keeps its value and format_time stays
						// "".
						model.format_time = TimeUtils.distanceTimeWithBeforeTime(model.post_time);
						if (null != jChineseConvertor && isZhTW) {
							// Only the derived format_time is converted; post_time is kept as
							// received.
							model.format_time = jChineseConvertor.s2t(model.format_time);
						}
					} catch (Exception e) {

					}

					try {
						model.litpic2 = object.getString("litpic2");
					} catch (Exception e) {

					}

					try {
						model.litpic3 = object.getString("litpic3");
					} catch (Exception e) {

					}

					models.add(model);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return models;
	}
	

	public static final Parcelable.Creator<News> CREATOR = new Parcelable.Creator<News>() {

		@Override
		public News[] newArray(int size) {
			return new News[size];
		}

		@Override
		public News createFromParcel(Parcel source) {
			return new News(source);
		}
	};

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes fields in the same order the Parcel constructor reads them, with numColor last as
		// an int.
		dest.writeString(this.title);
		dest.writeString(this.catid);
		dest.writeString(this.artid);
		dest.writeString(this.shorttitle);
		dest.writeString(this.descr);
		dest.writeString(this.source);
		dest.writeString(this.view);
		dest.writeString(this.link);
		dest.writeString(this.videourl);
		dest.writeString(this.image);
		dest.writeString(this.post_time);
		dest.writeString(this.format_time);
		dest.writeString(this.litpic2);
		dest.writeString(this.litpic3);
		dest.writeString(this.html);
		dest.writeInt(this.numColor);
	}
}
