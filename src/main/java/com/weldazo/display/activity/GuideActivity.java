/*
 * Shows a swipeable run of guide pages, one GuideFragment per entry in IMAGES, over a row of
 * radio-button dots. onCreate builds every fragment before initViews attaches the adapter, so the
 * pager's count equals IMAGES.length from the start. Each page change checks the matching dot and
 * hides the whole dot row on the last page. The back key is swallowed, and finish drops the exit
 * transition.
 */
package com.weldazo.display.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.weldazo.display.fragment.GuideFragment;
import com.weldazo.display.util.GuideFragmentTransformer;
import com.weldazo.zixunbao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页界面。
 */

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	/** 引导页图片资源 */
	public static final int[] IMAGES = new int[] { R.mipmap.guide_page_0, R.mipmap.guide_page_1,
			R.mipmap.guide_page_2, R.mipmap.guide_page_3, };

	/** 引导页实例集合 */
	private List<GuideFragment> mArrFragment = new ArrayList<GuideFragment>();

	/** 选中变量 */
	private RadioButton[] mPoints;

	/** 引导图 */
	private ViewPager mViewPager;

	/** 按钮 */
	private LinearLayout mPointLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);

		// Fragments are created once, with their index, and kept in mArrFragment; the adapter
		// hands out these same instances.
		int len = IMAGES.length;
		GuideFragment fragment;
		for (int i = 0; i < len; i++) {
			fragment = GuideFragment.newInstance(i);
			mArrFragment.add(fragment);
		}

		initViews();
	}

	@Override
	public void finish() {
		super.finish();
		// Passing 0 for both animation resources makes the activity close without a transition.
		overridePendingTransition(0, 0);
	}

	private void initViews() {

		mViewPager = (ViewPager) findViewById(R.id.vp_guide);
		mViewPager.setPageTransformer(true, new GuideFragmentTransformer());
		ScreenSlidePagerAdapter mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.addOnPageChangeListener(this);

		mPointLayout = (LinearLayout) findViewById(R.id.layout_point_contain);
		mPoints = new RadioButton[IMAGES.length];
		int len = IMAGES.length;
		for (int i = 0; i < len; i++) {
			// Dots are the first IMAGES.length children of layout_point_contain, so the layout
			// must hold at least that many RadioButtons in page order.
			mPoints[i] = (RadioButton) mPointLayout.getChildAt(i);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

		mPoints[position].setChecked(true);
		// With 4 images, page 3 is last, so the dot row turns INVISIBLE there and VISIBLE on pages
		// 0 to 2.
		mPointLayout.setVisibility(position == IMAGES.length - 1 ? View.INVISIBLE : View.VISIBLE);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * The empty body stops the default back handling, so this screen can only close through
	 * finish.
	 */
	@Override
	public void onBackPressed() {

	}

	/**
	 * Handles work of slide Fragments.
	 */
	public class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

		public ScreenSlidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			return mArrFragment.get(position);
		}

		@Override
		public int getCount() {
			return mArrFragment.size();
		}
	}
}
