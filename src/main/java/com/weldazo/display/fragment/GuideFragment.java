/*
 * One page of the intro pager that shows GuideActivity.IMAGES[index], plus a button on the last
 * page only that opens MainActivity.
 */
package com.weldazo.display.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weldazo.display.activity.GuideActivity;
import com.weldazo.display.activity.MainActivity;
import com.weldazo.zixunbao.R;

/**
 * 引导页单页：显示一张引导图，最后一页带进入主界面的按钮
 */
public class GuideFragment extends Fragment implements View.OnClickListener {

	public static final String ARG_INDEX = "index";

	public static GuideFragment newInstance(int index) {
		GuideFragment f = new GuideFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_INDEX, index);
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// index must lie within IMAGES; it comes from the arguments set by newInstance.
		int index = getArguments().getInt(ARG_INDEX);
		View view = inflater.inflate(R.layout.fragment_guide, container, false);
		((ImageView) view.findViewById(R.id.iv_guide_pic)).setImageResource(GuideActivity.IMAGES[index]);

		View btnStart = view.findViewById(R.id.btn_guide_start);
		// With three images, only index 2 shows the button; other pages leave it as the layout
		// declares it.
		if (index == GuideActivity.IMAGES.length - 1) {
			btnStart.setVisibility(View.VISIBLE);
			btnStart.setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(getActivity(), MainActivity.class));
		// Finishing the host activity drops the intro from the back stack, so Back from the main
		// screen does not return to it.
		getActivity().finish();
	}
}
