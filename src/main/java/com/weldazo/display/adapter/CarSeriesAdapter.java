/*
 * Lists car series with name, price and a picture. getView reuses the tagged ViewHolder of a
 * recycled row and fills the text fields from the CarSeries at that position. It asks the shared
 * ImageLoader for the picture only when the row's ImageView does not already carry that URL, so
 * the ImageView's tag records the last URL requested for it.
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldazo.app.AppContext;
import com.weldazo.module.model.CarSeries;
import com.weldazo.zixunbao.R;

import java.util.List;

public class CarSeriesAdapter extends BaseAdapter {

	public Context mContext;
	private List<CarSeries> mCarSerise;
	private LayoutInflater mInflater;
	private boolean mEditing;// 是否是编辑状态
	
	public CarSeriesAdapter(Context context, List<CarSeries> array) {
		mContext = context;
		mCarSerise = array;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// The row count follows the list size, while getItem and getItemId return the placeholders
		// null and 0.
		return mCarSerise.size();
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
			convertView = mInflater.inflate(R.layout.cell_carseries, null);
			holder = new ViewHolder();
			holder.ivPic = (ImageView) convertView.findViewById(R.id.cell_iv_pic);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.cell_tv_series);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.cell_tv_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		CarSeries carSerise = mCarSerise.get(position);
		holder.tvTitle.setText(carSerise.getSeriesName());
		holder.tvPrice.setText(carSerise.getPrice());
		
		// Skips a reload when a recycled row already shows this URL. getImg() must not be null,
		// since equals is called on it. A new URL starts the load with the app's defaultOptions
		// and then tags the view with that URL.
		if (!carSerise.getImg().equals(holder.ivPic.getTag())) {
			ImageLoader.getInstance().displayImage(carSerise.getImg(), holder.ivPic, AppContext.getInstance().defaultOptions);
			holder.ivPic.setTag(carSerise.getImg());
		}
		
		return convertView;
	}
	
	/**
	 * 拥有的控件
	 */
	class ViewHolder {
		ImageView ivPic;
		TextView  tvTitle;
		TextView  tvPrice;
	}

}
