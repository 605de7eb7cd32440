/*
 * Feeds a news list in which each row picks one of three layouts inside cell_news: layout2 for
 * large-picture rows, layout1 when the item has a valid second thumbnail, and layout0 otherwise.
 * All three are inflated together and held in the ViewHolder. getView shows one, hides the other
 * two, and fills the shown one with title, source, time, view count, video badge and picture. The
 * title colour reflects whether the item has a history record in the app's database, and the row
 * count comes from setCountAndNotifyData rather than from the list size.
 */
package com.weldazo.display.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldazo.app.AppContext;
import com.weldazo.module.db.DBHelper;
import com.weldazo.module.model.News;
import com.weldazo.util.StringUtils;
import com.weldazo.zixunbao.R;

import java.util.List;

public class NewsListAdapter extends BaseAdapter {

	public Context mContext;
	private List<News> mArrNews;
	private LayoutInflater mInflater;
	private boolean mOnlyLpic;
	/**
	 * Starts at 0, so the list is empty until setCountAndNotifyData is called. It must not exceed
	 * mArrNews.size(), or getView's get(position) throws.
	 */
	private int mCount;// 显示条目
	
	public NewsListAdapter(Context context, List<News> news, boolean onlyLpic) {
		mContext = context;
		mArrNews = news;
		mOnlyLpic = onlyLpic;
		mInflater = LayoutInflater.from(mContext);
	}
	
	/**
	 * Sets how many news items are shown. For example, with 50 news loaded,
	 * setCountAndNotifyData(20) shows the first 20, and a later call with 40 shows 20 more.
	 */
	public void setCountAndNotifyData(int count) {
		mCount = count;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.cell_news, null);
			holder = new ViewHolder();
			// The three alternative layouts are looked up once here, but their children are still
			// found with findViewById on each bind.
			holder.layout0 = convertView.findViewById(R.id.layout0);
			holder.layout1 = convertView.findViewById(R.id.layout1);
			holder.layout2 = convertView.findViewById(R.id.layout2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		News news = mArrNews.get(position);
		// Looks up a history record that matches the title, link and category id. A match greys
		// the title below.
		boolean isRead = AppContext.getInstance().getDBManager().findRecord(news.getTitle(), news.getLink(), DBHelper.MARK_HIS, news.getCatid()); 
		// An item counts as video when its video URL is non-empty.
		boolean isVideo = StringUtils.isNullOrEmpty(news.getVideourl()) ? false : true;
		
		// mOnlyLpic forces the large-picture layout on every row. Otherwise that layout is used
		// for every ninth row from 9 on, such as 9, 18 and 27, and row 0 is excluded by the
		// position > 8 test.
		if (mOnlyLpic || (position > 8 && position % 9 == 0))
		{
			holder.layout0.setVisibility(View.GONE);
			holder.layout1.setVisibility(View.GONE);
			holder.layout2.setVisibility(View.VISIBLE);
			
			// INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift
			// between video and non-video items. Titles use #8E8E8E when read and #444444
			// otherwise. The views line is the count followed by the text_read string, for example
			// 120 followed by that string.
			holder.layout2.findViewById(R.id.cell_iv_video).setVisibility(isVideo ? View.VISIBLE : View.INVISIBLE);
			((TextView)holder.layout2.findViewById(R.id.cell_tv_title)).setTextColor(Color.parseColor(isRead ? "#8E8E8E" : "#444444"));
			((TextView)holder.layout2.findViewById(R.id.cell_tv_title)).setText(news.getTitle());
			((TextView)holder.layout2.findViewById(R.id.cell_tv_source)).setText(news.getSource());
			((TextView)holder.layout2.findViewById(R.id.cell_tv_time)).setText(news.getFormat_time());
			((TextView)holder.layout2.findViewById(R.id.cell_tv_views)).setText(String.format("%s%s", news.getView(), mContext.getString(R.string.text_read)));
			
			// Each layout has its own cell_iv_pic with its own URL tag, so switching a recycled
			// row to another layout can reload a picture the other layout already had. getImage()
			// must not be null, since equals is called on it.
			if (!news.getImage().equals(((ImageView)holder.layout2.findViewById(R.id.cell_iv_pic)).getTag())) {
				ImageLoader.getInstance().displayImage(news.getImage(), (ImageView)holder.layout2.findViewById(R.id.cell_iv_pic), AppContext.getInstance().defaultOptions);
				((ImageView)holder.layout2.findViewById(R.id.cell_iv_pic)).setTag(news.getImage());
			}
		}
		else
		{
			// StringUtils.isValidPic decides between the thumbnail layout1 and layout0. Both are
			// filled the same way from the same fields.
			if (StringUtils.isValidPic(news.getLitpic2())) {
				holder.layout0.setVisibility(View.GONE);
				holder.layout1.setVisibility(View.VISIBLE);
				holder.layout2.setVisibility(View.GONE);
				
				holder.layout1.findViewById(R.id.cell_iv_video).setVisibility(isVideo ? View.VISIBLE : View.INVISIBLE);
				((TextView)holder.layout1.findViewById(R.id.cell_tv_title)).setTextColor(Color.parseColor(isRead ? "#8E8E8E" : "#444444"));
				((TextView)holder.layout1.findViewById(R.id.cell_tv_title)).setText(news.getTitle());
				((TextView)holder.layout1.findViewById(R.id.cell_tv_source)).setText(news.getSource());
				((TextView)holder.layout1.findViewById(R.id.cell_tv_time)).setText(news.getFormat_time());
				((TextView)holder.layout1.findViewById(R.id.cell_tv_views)).setText(String.format("%s%s", news.getView(), mContext.getString(R.string.text_read)));
				
				if (!news.getImage().equals(((ImageView)holder.layout1.findViewById(R.id.cell_iv_pic)).getTag())) {
					ImageLoader.getInstance().displayImage(news.getImage(), (ImageView)holder.layout1.findViewById(R.id.cell_iv_pic), AppContext.getInstance().defaultOptions);
					((ImageView)holder.layout1.findViewById(R.id.cell_iv_pic)).setTag(news.getImage());
				}
			} else {
				// Fallback layout, used when the row is not forced large and litpic2 is not a
				// valid picture.
				holder.layout0.setVisibility(View.VISIBLE);
				holder.layout1.setVisibility(View.GONE);
				holder.layout2.setVisibility(View.GONE);
				
				holder.layout0.findViewById(R.id.cell_iv_video).setVisibility(isVideo ? View.VISIBLE : View.INVISIBLE);
				((TextView)holder.layout0.findViewById(R.id.cell_tv_title)).setTextColor(Color.parseColor(isRead ? "#8E8E8E" : "#444444"));
				((TextView)holder.layout0.findViewById(R.id.cell_tv_title)).setText(news.getTitle());
				((TextView)holder.layout0.findViewById(R.id.cell_tv_source)).setText(news.getSource());
				((TextView)holder.layout0.findViewById(R.id.cell_tv_time)).setText(news.getFormat_time());
				((TextView)holder.layout0.findViewById(R.id.cell_tv_views)).setText(String.format("%s%s", news.getView(), mContext.getString(R.string.text_read)));
				
				if (!news.getImage().equals(((ImageView)holder.layout0.findViewById(R.id.cell_iv_pic)).getTag())) {
					ImageLoader.getInstance().displayImage(news.getImage(), (ImageView)holder.layout0.findViewById(R.id.cell_iv_pic), AppContext.getInstance().defaultOptions);
					((ImageView)holder.layout0.findViewById(R.id.cell_iv_pic)).setTag(news.getImage());
				}
			}
		}	
		
		return convertView;
	}
	
	/**
	 * 拥有的控件
	 */
	class ViewHolder {
		View layout0;
		View layout1;
		View layout2;
	}

}
