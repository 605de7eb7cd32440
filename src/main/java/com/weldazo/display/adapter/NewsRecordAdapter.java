/*
 * Lists saved news records with picture, title, source and time, and has an editing mode that adds
 * a checkbox to each row. Selection state lives in mIsSelectedMap, which is keyed by position and
 * can be read and written by callers. setEditing clears the selection, switches the mode and
 * redraws, and getView reads the map to set each checkbox.
 */
package com.weldazo.display.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldazo.app.AppContext;
import com.weldazo.module.model.News;
import com.weldazo.zixunbao.R;

import java.util.HashMap;
import java.util.List;

public class NewsRecordAdapter extends BaseAdapter {

	public Context mContext;
	private List<News> mNews;
	private LayoutInflater mInflater;
	private boolean mEditing;// 是否是编辑状态
	/**
	 * Every position below getCount() needs an entry, because getView unboxes the stored value.
	 * Call initSelectedMap again after the list changes size.
	 */
	@SuppressLint("UseSparseArrays")
	public HashMap<Integer, Boolean> mIsSelectedMap;
	
	public NewsRecordAdapter(Context context, List<News> array) {
		mContext = context;
		mNews = array;
		mInflater = LayoutInflater.from(mContext);
		
		initSelectedMap();
	}
	
	/**
	 * Entering or leaving editing always starts with nothing selected.
	 */
	public void setEditing(boolean enable) {
		
		initSelectedMap();
		mEditing = enable;
		notifyDataSetChanged();
	}
	
	public boolean isEditing() {
		return mEditing;
	}
	
	/**
	 * Builds a fresh map with false for each index of mNews. For example, three items give
	 * {0=false, 1=false, 2=false}, and an empty list gives an empty map.
	 */
	public void initSelectedMap() {
		mIsSelectedMap = new HashMap<Integer, Boolean>();
		for (int i = 0; i < mNews.size(); i++) {
			mIsSelectedMap.put(i, false);
		}
	}
	
	@Override
	public int getCount() {
		return mNews.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.cell_news_record, null);
			holder = new ViewHolder();
			holder.ivPic = (ImageView) convertView.findViewById(R.id.cell_iv_pic);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.cell_tv_title);
			holder.tvSource = (TextView) convertView.findViewById(R.id.cell_tv_source);
			holder.tvTime = (TextView) convertView.findViewById(R.id.cell_tv_time);
			holder.cbx = (CheckBox) convertView.findViewById(R.id.cell_cbx);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		News news = mNews.get(position);
		holder.tvTitle.setText(news.getTitle());
		holder.tvSource.setText(news.getSource());
		holder.tvTime.setText(news.getFormat_time());
		// Outside editing the checkbox is hidden with GONE. Its checked state is still restored
		// from the map on every bind, so a recycled row does not carry over another row's tick.
		holder.cbx.setVisibility(mEditing ? View.VISIBLE : View.GONE);
		holder.cbx.setChecked(mIsSelectedMap.get(position));
		
		// Reloads the picture only when the URL differs from the one tagged on the ImageView.
		if (!news.getImage().equals(holder.ivPic.getTag())) {
			ImageLoader.getInstance().displayImage(news.getImage(), holder.ivPic, AppContext.getInstance().defaultOptions);
			holder.ivPic.setTag(news.getImage());
		}
		
		return convertView;
	}
	
	/**
	 * 拥有的控件
	 */
	class ViewHolder {
		ImageView ivPic;
		TextView  tvTitle;
		TextView  tvSource;
		TextView  tvTime;
		CheckBox  cbx;
	}

}
