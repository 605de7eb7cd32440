/*
 * Shows a list of pages in a ViewPager with a row of dots at the bottom. setPages copies the data
 * and builds a fresh adapter and dots; when looping, the adapter repeats the pages LOOP_COPIES
 * times, and every pager position is mapped back with % size before it reaches the dots or
 * listeners. Automatic turning is a self-reposting Runnable that runs while mTurning is set, is
 * removed on detach and posted again on attach.
 */
package com.weldazo.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner: a ViewPager with a row of indicator dots. It can loop, and turns pages automatically
 * after startTurning. Positions given to listeners are real indexes 0..n-1.
 */
public class CustomBanner<T> extends RelativeLayout {

	/**
	 * When looping, the pager has this many copies of the pages and starts in the middle, so it
	 * can be swiped either way for a long time.
	 */
	private static final int LOOP_COPIES = 200;

	private ViewPager mViewPager;
	private LinearLayout mIndicatorLayout;
	private List<ImageView> mIndicators = new ArrayList<ImageView>();
	/**
	 * Fewer than two entries means no dots are built or updated.
	 */
	private int[] mIndicatorIds;
	private PageIndicatorAlign mIndicatorAlign = PageIndicatorAlign.CENTER_HORIZONTAL;

	private CBViewHolderCreator mHolderCreator;
	private List<T> mDatas = new ArrayList<T>();
	/**
	 * Looping also needs more than one page, see isLooping.
	 */
	private boolean mCanLoop = true;

	/**
	 * mTurning gates mTurnTask; mTurningTime is the delay between turns in ms.
	 */
	private boolean mTurning = false;
	private long mTurningTime;

	private OnItemBannerClickListener mOnItemClickListener;
	private ViewPager.OnPageChangeListener mOnPageChangeListener;

	public enum PageIndicatorAlign {
		ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
	}

	private Runnable mTurnTask = new Runnable() {
		@Override
		public void run() {
			if (!mTurning) {
				return;
			}
			// No adapter yet counts as zero pages.
			int count = mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
			if (count > 1) {
				int next = mViewPager.getCurrentItem() + 1;
				// Example: 3 looping pages give 600 positions; at 599 (real page 2) the pager
				// jumps silently to 302, the same real page, then scrolls to 303.
				if (next >= count) {
					// 到了末尾: 循环时跳回中间同一页, 否则回到第一页
					if (isLooping()) {
						mViewPager.setCurrentItem(getStartItem() + getCurrentItem(), false);
						next = mViewPager.getCurrentItem() + 1;
					} else {
						// Without looping the last page scrolls back to page 0.
						next = 0;
					}
				}
				mViewPager.setCurrentItem(next, true);
			}
			// Reposts even with one page or none, so turning resumes by itself once more pages are
			// set.
			postDelayed(mTurnTask, mTurningTime);
		}
	};

	public CustomBanner(Context context) {
		super(context);
		init(context);
	}

	public CustomBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mViewPager = new ViewPager(context);
		// The pager is added first so the indicator layout, added after it, is drawn on top.
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mIndicatorLayout = new LinearLayout(context);
		mIndicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
		int padding = (int) (8 * getResources().getDisplayMetrics().density);
		mIndicatorLayout.setPadding(padding, padding, padding, padding);
		addView(mIndicatorLayout, createIndicatorLayoutParams());

		// Converts positions to real indexes, keeps the dots in step and forwards to
		// mOnPageChangeListener; callbacks are dropped while there are no pages, which also avoids
		// a modulo by zero.
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (mOnPageChangeListener != null && mDatas.size() > 0) {
					mOnPageChangeListener.onPageScrolled(position % mDatas.size(), positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				if (mDatas.size() == 0) {
					return;
				}
				int realPosition = position % mDatas.size();
				updateIndicators(realPosition);
				if (mOnPageChangeListener != null) {
					mOnPageChangeListener.onPageSelected(realPosition);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (mOnPageChangeListener != null && mDatas.size() > 0) {
					mOnPageChangeListener.onPageScrollStateChanged(state);
				}
			}
		});
	}

	public void setCanLoop(boolean canLoop) {
		if (mCanLoop != canLoop) {
			mCanLoop = canLoop;
			// Without a creator there is no adapter yet; the new flag applies on the next
			// setPages.
			if (mHolderCreator != null) {
				resetAdapter();
			}
		}
	}

	/**
	 * Turns to the next page every ms milliseconds. A new call restarts the timer.
	 */
	public void startTurning(long ms) {
		mTurningTime = ms;
		mTurning = true;
		// Removing first keeps a single turning chain when called repeatedly.
		removeCallbacks(mTurnTask);
		postDelayed(mTurnTask, ms);
	}

	/**
	 * Replaces all pages with a copy of datas. The list may be empty.
	 */
	public CustomBanner<T> setPages(CBViewHolderCreator holderCreator, List<T> datas) {
		mHolderCreator = holderCreator;
		// 保存一份副本, 调用方之后修改自己的列表不会影响正在显示的页面
		mDatas = datas == null ? new ArrayList<T>() : new ArrayList<T>(datas);
		resetAdapter();
		return this;
	}

	/**
	 * @param ids the drawable of a normal dot and of the selected dot
	 */
	public CustomBanner<T> setPageIndicator(int[] ids) {
		mIndicatorIds = ids;
		rebuildIndicators();
		return this;
	}

	public CustomBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
		mIndicatorAlign = align;
		mIndicatorLayout.setLayoutParams(createIndicatorLayoutParams());
		return this;
	}

	public CustomBanner<T> setOnItemClickListener(OnItemBannerClickListener listener) {
		mOnItemClickListener = listener;
		return this;
	}

	/**
	 * The listener gets real page indexes. Null removes it.
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mOnPageChangeListener = listener;
	}

	/**
	 * @return the real index of the current page, 0 when there are no pages
	 */
	public int getCurrentItem() {
		if (mDatas.size() == 0) {
			return 0;
		}
		return mViewPager.getCurrentItem() % mDatas.size();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mTurning) {
			removeCallbacks(mTurnTask);
			// onDetachedFromWindow removed the pending task, so it is posted again with a full
			// delay.
			postDelayed(mTurnTask, mTurningTime);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mTurnTask);
		super.onDetachedFromWindow();
	}

	private boolean isLooping() {
		// A single page never loops, so it cannot be swiped past itself.
		return mCanLoop && mDatas.size() > 1;
	}

	private int getStartItem() {
		// Example: 3 pages give 300, the middle of 600 positions; 300 % 3 is 0, so the banner
		// opens on real page 0.
		return isLooping() ? mDatas.size() * (LOOP_COPIES / 2) : 0;
	}

	// 换一个新的 adapter, 旧页面全部销毁, 新数据从第一页开始
	private void resetAdapter() {
		mViewPager.setAdapter(new BannerPagerAdapter());
		rebuildIndicators();
		if (mDatas.size() > 0) {
			// With no pages the pager stays on its empty adapter.
			mViewPager.setCurrentItem(getStartItem(), false);
		}
	}

	private void rebuildIndicators() {
		mIndicatorLayout.removeAllViews();
		mIndicators.clear();
		if (mIndicatorIds == null || mIndicatorIds.length < 2) {
			return;
		}
		int padding = (int) (3 * getResources().getDisplayMetrics().density);
		// One dot per real page, not per looped position.
		for (int i = 0; i < mDatas.size(); i++) {
			ImageView dot = new ImageView(getContext());
			dot.setPadding(padding, 0, padding, 0);
			mIndicatorLayout.addView(dot);
			mIndicators.add(dot);
		}
		// The selected dot is set right away instead of waiting for a page change.
		updateIndicators(getCurrentItem());
	}

	private void updateIndicators(int realPosition) {
		if (mIndicatorIds == null || mIndicatorIds.length < 2) {
			return;
		}
		for (int i = 0; i < mIndicators.size(); i++) {
			// Every dot is reset each time, so only realPosition shows the selected drawable.
			mIndicators.get(i).setImageResource(i == realPosition ? mIndicatorIds[1] : mIndicatorIds[0]);
		}
	}

	private LayoutParams createIndicatorLayoutParams() {
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Dots always sit at the bottom; the enum picks only the horizontal rule.
		lp.addRule(ALIGN_PARENT_BOTTOM);
		switch (mIndicatorAlign) {
			case ALIGN_PARENT_LEFT:
				lp.addRule(ALIGN_PARENT_LEFT);
				break;
			case ALIGN_PARENT_RIGHT:
				lp.addRule(ALIGN_PARENT_RIGHT);
				break;
			default:
				lp.addRule(CENTER_HORIZONTAL);
				break;
		}
		return lp;
	}

	private class BannerPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			int size = mDatas.size();
			// Example: 3 looping pages give 600; with looping off or a single page the count is
			// the plain size.
			return isLooping() ? size * LOOP_COPIES : size;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Called only when the count is above zero, so the size here is never zero.
			final int realPosition = position % mDatas.size();
			// Each instantiation builds a new holder and view; page views are not reused.
			Holder holder = mHolderCreator.createHolder();
			View view = holder.createView(getContext());
			holder.UpdateUI(getContext(), realPosition, mDatas.get(realPosition));
			// realPosition is captured so a click on any looped copy reports the real index.
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick(realPosition);
					}
				}
			});
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The object is the view returned by instantiateItem, as isViewFromObject expects.
			container.removeView((View) object);
		}
	}
}
