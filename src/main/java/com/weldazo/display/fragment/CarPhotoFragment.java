/*
 * One page of a car photo viewer that loads the image at its url argument into a full-page
 * ImageView through the shared ImageLoader.
 */
package com.weldazo.display.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldazo.app.AppContext;
import com.weldazo.zixunbao.R;

/**
 * 车型图片浏览的单页
 */
public class CarPhotoFragment extends Fragment {

	public static final String ARG_POSITION = "position";
	public static final String ARG_URL = "url";

	/**
	 * Values go into the arguments Bundle rather than fields, so the framework restores them when
	 * it recreates the fragment.
	 */
	public static CarPhotoFragment newInstance(int position, String url) {
		CarPhotoFragment f = new CarPhotoFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		b.putString(ARG_URL, url);
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout's root must be an ImageView; display options come from
		// AppContext.defaultOptions.
		ImageView imageView = (ImageView) inflater.inflate(R.layout.fragment_car_photo, container, false);
		ImageLoader.getInstance().displayImage(getArguments().getString(ARG_URL), imageView,
				AppContext.getInstance().defaultOptions);
		return imageView;
	}
}
