/*
 * Backs a list of car comments. Each row inflates cell_carcomment and keeps its avatar, user, time
 * and content views in a ViewHolder stored as the row's tag, so recycled rows skip the
 * findViewById lookups. The row count is a fixed 20, and getView writes no comment data into the
 * views, so every row shows the layout as inflated.
 */
package com.weldazo.display.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldazo.module.model.CarComment;
import com.weldazo.zixunbao.R;

import java.util.List;

public class CarCommentAdapter extends BaseAdapter {

	public Context mContext;
	private List<CarComment> mCarComments;
	private LayoutInflater mInflater;
	private boolean mEditing;// 是否是编辑状态
	
	public CarCommentAdapter(Context context, List<CarComment> array) {
		mContext = context;
		mCarComments = array;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// Fixed at 20 rows, whatever the number of entries in mCarComments.
		return 20;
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
		
		// A null convertView means the list has no row to recycle. Otherwise the holder saved by
		// setTag when the row was first inflated is read back.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.cell_carcomment, null);
			holder = new ViewHolder();
			holder.ivAvatar = (ImageView) convertView.findViewById(R.id.cell_iv_avatar);
			holder.tvUser = (TextView) convertView.findViewById(R.id.cell_tv_user);
			holder.tvTime = (TextView) convertView.findViewById(R.id.cell_tv_title);
			holder.tvContent = (TextView) convertView.findViewById(R.id.cell_tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		return convertView;
	}
	
	/**
	 * 拥有的控件
	 */
	class ViewHolder {
		ImageView ivAvatar;
		TextView tvUser;
		TextView tvTime;
		TextView tvContent;
	}

}
