/*
 * Hosts a ViewPager of news pages, one NewsChildFragment per subscribed category, with a category
 * tab strip bound to the pager. onCreate loads the categories from ManageCategory and builds the
 * pages. mNewsCategories and mArrFragment must stay parallel by index. A broadcast receiver,
 * registered in onResume and removed in onDestroy, either moves one category and its page to a new
 * index and then reselects the page that was showing, or jumps to a given page. Selecting a page
 * records its category and asks that page to load its news.
 */
package com.weldazo.display.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldazo.app.AppContext;
import com.weldazo.display.activity.NewsCategoryActivity;
import com.weldazo.display.activity.NewsSearchActivity;
import com.weldazo.module.model.NewsCategory;
import com.weldazo.util.HandlerUtils;
import com.weldazo.util.StringUtils;
import com.weldazo.widget.categorytab.CategoryTabStrip;
import com.weldazo.widget.subscribe.ManageCategory;
import com.weldazo.zixunbao.R;

import java.util.ArrayList;
import java.util.List;

public class HNewsFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
	public static final String TAG = "HNewsFragment";
	/**
	 * Broadcast action. Extras are "update" with "startPosition"/"endPosition", or "setCurrent"
	 * with "index".
	 */
	public static final String RECEIVE_UPDATE = "receive_update";
	
	private CategoryTabStrip    mTabs;
	private ViewPager           mViewPager;

	/**
	 * Registered on the first onResume and kept until onDestroy, so broadcasts are also handled
	 * while the fragment is paused.
	 */
	protected UpdateReceiver  	mUpdateReceiver;

	private PagerAdapter        mPagerAdapter;
	
	private View                mView;
	
	/**
	 * Category of the last selected page. After a reorder the receiver finds this category by
	 * title to keep the same page showing.
	 */
	private NewsCategory        mNewsCategory;
	private List<NewsCategory>  mNewsCategories;
	/**
	 * One page per category, at the same index as mNewsCategories. Every reorder applies the same
	 * steps to both lists.
	 */
	private List<NewsChildFragment> mArrFragment;
	
	public static HNewsFragment  newInstance(int position) {
		HNewsFragment f = new HNewsFragment();
		Bundle b = new Bundle();
		f.setArguments(b);
		return f;
	}

	public HNewsFragment() {
		mNewsCategories = new ArrayList<NewsCategory>();
		mArrFragment = new ArrayList<NewsChildFragment>();
	}
	
    @Override
	public void onResume() {
		super.onResume();
		// The null check keeps a later onResume from registering a second receiver.
		if(mUpdateReceiver == null){
			IntentFilter filter = new IntentFilter(RECEIVE_UPDATE);
			mUpdateReceiver = new UpdateReceiver();
			getActivity().registerReceiver(mUpdateReceiver,filter);
		}
	}

    public void onDestroy(){
    	super.onDestroy();
    	if(mUpdateReceiver != null){
	    	getActivity().unregisterReceiver(mUpdateReceiver);
	    	mUpdateReceiver = null;
    	}
    }
    
	// 更新NewsList
	private void resetCategories(int startPosition, int endPosition, boolean exchanged) {
		// Moves one item by inserting it first and then removing the old copy. Example: [A,B,C,D]
		// with start 1, end 3 becomes [A,B,C,D,B] and then [A,C,D,B]. With start 3, end 1 it
		// becomes [A,D,B,C,D] and then [A,D,B,C].
		if (exchanged) {
			// 移动Categories 标签
			NewsCategory dragItem = mNewsCategories.get(startPosition);
			if (startPosition < endPosition) {
				mNewsCategories.add(endPosition + 1, dragItem);
				mNewsCategories.remove(startPosition);
			} else {
				mNewsCategories.add(endPosition, dragItem);
				mNewsCategories.remove(startPosition + 1);
			}

			mTabs.notifyDataSetChanged();

			// 移动Fragment
			NewsChildFragment dragFragment = mArrFragment.get(startPosition);
			if (startPosition < endPosition) {
				mArrFragment.add(endPosition + 1, dragFragment);
				mArrFragment.remove(startPosition);
			} else {
				mArrFragment.add(endPosition, dragFragment);
				mArrFragment.remove(startPosition + 1);
			}
			
			// POSITION_NONE in the adapter makes this rebuild every page, so each page shows up at
			// its new index.
			mPagerAdapter.notifyDataSetChanged();
		} else {
			// 首次加载
			mNewsCategories = ManageCategory.getManage(AppContext.getInstance().getSubscribeSQLHelper()).getNewsCategories();		
			int len = mNewsCategories.size();
			for (int i = 0; i < len; i++) {
				// Only the first page is created with banner 1.
				int banner = (i == 0) ? 1 : 0;
				NewsChildFragment fragment = NewsChildFragment.newInstance(i, mNewsCategories.get(i), banner);
				mArrFragment.add(fragment);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//初始化数据
		resetCategories(0, 0, false);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_home_news, null);
			initView();
		}
		return mView;
	}
	
	private void initView() {
		mView.findViewById(R.id.fragment_homenews_iv_expand).setOnClickListener(this);
		mView.findViewById(R.id.iv_topbar_right).setOnClickListener(this);

		mTabs = (CategoryTabStrip)mView.findViewById(R.id.fragment_homenews_category_strip);
		mViewPager = (ViewPager)mView.findViewById(R.id.fragment_homenews_viewpager);
        
		mPagerAdapter = new ScreenSlidePagerAdapter(getActivity().getSupportFragmentManager());
    	mViewPager.setAdapter(mPagerAdapter);
    	mViewPager.addOnPageChangeListener(this);
    	
    	//初始化调用
    	HandlerUtils.postDelayed(new Runnable() {
			@Override
			public void run() {
				onPageSelected(0);
			}
		}, 350);
    	
    	mTabs.setViewPager(mViewPager);
	}
	
	public class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
		public ScreenSlidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns a page built in resetCategories instead of creating a new one.
			return mArrFragment.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A recreated activity gets the pages that the pager restored, not getItem's.
			NewsChildFragment fragment = (NewsChildFragment) super.instantiateItem(container, position);
			// Keeps mArrFragment pointing at the instance actually on screen, so onPageSelected
			// calls loadCurrentCategoryNews on the live page.
			mArrFragment.set(position, fragment);
			return fragment;
		}

		@Override
		public int getCount() {
			return mNewsCategories.size();
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		public CharSequence getPageTitle(int position) {
			return mNewsCategories.get(position).getTitle_cn();
		}
	}

	@Override
	public void onClick(View v) {
		eventTouch(v);
	}

	public void eventTouch(View v) {
		switch (v.getId()) {
			case R.id.fragment_homenews_iv_expand:
				getActivity().startActivity(new Intent(getActivity(), NewsCategoryActivity.class));
				// Zero resource ids turn off the open animation of both screens.
				getActivity().overridePendingTransition(0, 0);
			break;
			case R.id.iv_topbar_right:
				getActivity().startActivity(new Intent(getActivity(),NewsSearchActivity.class));
				getActivity().overridePendingTransition(0, 0);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	
	@Override
	public void onPageSelected(int position) {
		mNewsCategory = mNewsCategories.get(position);
		NewsChildFragment fragment = mArrFragment.get(position);
		fragment.loadCurrentCategoryNews();
	}

	private boolean isValidPosition(int position) {
		// Checks against both lists, so an index the two lists do not share is rejected.
		return position >= 0 && position < mNewsCategories.size() && position < mArrFragment.size();
	}

	// ------------- 广播通知刷新
	private class UpdateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getBooleanExtra("update", false)) {
				int startPostion = intent.getIntExtra("startPosition", 0);
				int endPosition = intent.getIntExtra("endPosition", 0);
				// Equal positions or an index outside either list make the broadcast do nothing.
				if (startPostion != endPosition && isValidPosition(startPostion) && isValidPosition(endPosition)) {
					resetCategories(startPostion, endPosition, true);
					// 设置当前页面，位置变化后失去响应问题
					for (int i = 0; i < mNewsCategories.size(); i++) {
						NewsCategory category = mNewsCategories.get(i);
						// The first category whose title equals the selected one's is taken as
						// that page's new index.
						if (StringUtils.equals(category.getTitle_cn(), mNewsCategory.getTitle_cn())) {
							if (mViewPager.getCurrentItem() != i) {
								mViewPager.setCurrentItem(i, false);
							}
							break;
						}
					}
				}
			} else if (intent.getBooleanExtra("setCurrent", false)) {
				int index = intent.getIntExtra("index", 0);
				// Jumps without animation. The pager calls onPageSelected when the index differs
				// from the current one.
				mViewPager.setCurrentItem(index, false);
			}
		}
	}
}
