/*
 * Shows series pictures, one ImageView per CarSeriesPic, loaded from its getLmUrl() through the
 * shared ImageLoader. A row keeps its ViewHolder in its tag, and the ImageView keeps the last
 * requested URL in its own tag, so rebinding a recycled view to the same picture does no work. A
 * newly finished load fades in.
 */
package com.weldazo.display.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.weldazo.app.AppContext;
import com.weldazo.module.model.CarSeriesPic;
import com.weldazo.zixunbao.R;

import java.util.List;

public class CarSeriesPicAdapter extends BaseAdapter {

	public Context mContext;
	private List<CarSeriesPic> mCarSeriesPics;
	private LayoutInflater mInflater;
	
	public CarSeriesPicAdapter(Context context, List<CarSeriesPic> array) {
		mContext = context;
		mCarSeriesPics =  array;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mCarSeriesPics.size();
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
			convertView = mInflater.inflate(R.layout.cell_carseries_pic, null);
			holder = new ViewHolder();
			holder.pic = (ImageView) convertView.findViewById(R.id.cell_iv_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		CarSeriesPic carSeriesPic = mCarSeriesPics.get(position);
		// Only a URL different from the one tagged on the ImageView starts a load. getLmUrl() must
		// not be null, because equals is called on it.
		if (!carSeriesPic.getLmUrl().equals(holder.pic.getTag())) {
			ImageLoader.getInstance().displayImage(carSeriesPic.getLmUrl(), holder.pic, AppContext.getInstance().defaultOptions, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}

				// Fades the loaded bitmap in from fully transparent to opaque over 200 ms.
				// Started, failed and cancelled loads get no extra handling.
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					AlphaAnimation anim = new AlphaAnimation(0, 1);
					anim.setDuration(200);
					view.startAnimation(anim);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
			// The tag is set right after the request starts, not on completion, so a rebind with
			// the same URL during a load does not request it twice.
			holder.pic.setTag(carSeriesPic.getLmUrl());
		}
		
		return convertView;
	}
	
	/**
	 * 拥有的控件
	 */
	class ViewHolder {
		ImageView pic;
	}

}
