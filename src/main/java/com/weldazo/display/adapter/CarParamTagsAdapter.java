/*
 * Shows each CarParam's section as one text cell and colors the cell at mSelectorIndex differently
 * from the rest. Selection starts at 0, and setSelectorIndex redraws the list. With three tags,
 * setSelectorIndex(2) recolors the third cell and returns the others to the default color.
 */
package com.weldazo.display.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldazo.module.model.CarParam;
import com.weldazo.zixunbao.R;

import java.util.List;

/**
 * 车型参数分组标签条，选中的标签高亮
 */
public class CarParamTagsAdapter extends BaseAdapter {

	private Context mContext;
	private List<CarParam> mCarParamTags;
	private int mSelectorIndex = 0;

	public CarParamTagsAdapter(Context context, List<CarParam> tags) {
		mContext = context;
		mCarParamTags = tags;
	}

	public void setSelectorIndex(int index) {
		mSelectorIndex = index;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mCarParamTags.size();
	}

	@Override
	public Object getItem(int position) {
		return mCarParamTags.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cell layout's root must be a TextView, because recycled views are cast directly.
		TextView tvTag = (TextView) convertView;
		if (tvTag == null) {
			tvTag = (TextView) LayoutInflater.from(mContext).inflate(R.layout.cell_carparam_tag, null);
		}
		tvTag.setText(mCarParamTags.get(position).getSection());
		// The color is set on every bind, so a recycled cell never keeps an old highlight.
		tvTag.setTextColor(Color.parseColor(position == mSelectorIndex ? "#0077EA" : "#444444"));
		return tvTag;
	}
}
