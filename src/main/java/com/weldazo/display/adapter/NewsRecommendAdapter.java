/*
 * Binds a list of News to rows showing title, source and formatted time. It keeps the list it was
 * given, so a caller who changes that list and calls notifyDataSetChanged sees the change. getView
 * inflates a row once, caches its three text views in a ViewHolder stored as the row's tag, and
 * rebinds recycled rows from that holder.
 */
package com.weldazo.display.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldazo.module.model.News;
import com.weldazo.zixunbao.R;

import java.util.List;

/**
 * 相关阅读、搜索结果列表：标题、来源、时间
 */
public class NewsRecommendAdapter extends BaseAdapter {

	public Context mContext;
	private List<News> mArrNews;
	private LayoutInflater mInflater;

	public NewsRecommendAdapter(Context context, List<News> news) {
		mContext = context;
		mArrNews = news;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mArrNews.size();
	}

	@Override
	public Object getItem(int position) {
		return mArrNews.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means a new row; otherwise the tag already holds the looked-up views,
		// saving three findViewById calls per bind.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.cell_news_recommend, null);
			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.cell_tv_title);
			holder.tvSource = (TextView) convertView.findViewById(R.id.cell_tv_source);
			holder.tvTime = (TextView) convertView.findViewById(R.id.cell_tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		News news = mArrNews.get(position);
		holder.tvTitle.setText(news.getTitle());
		holder.tvSource.setText(news.getSource());
		holder.tvTime.setText(news.getFormat_time());
		return convertView;
	}

	/**
	 * 拥有的控件
	 */
	class ViewHolder {
		TextView tvTitle;
		TextView tvSource;
		TextView tvTime;
	}
}
