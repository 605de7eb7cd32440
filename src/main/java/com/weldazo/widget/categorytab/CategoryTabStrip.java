/*
 * Builds one TextView per page title in a horizontal container and follows a ViewPager through
 * mPageListener. Pager scrolling updates mScrollPosition and mScrollOffset, which both scroll the
 * strip to centre the moving point and place the underline drawn in dispatchDraw; selecting a page
 * only recolours the titles. There are no tabs until setViewPager, and notifyDataSetChanged must
 * be called again when the adapter's pages change.
 */
package com.weldazo.widget.categorytab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Horizontally scrolling row of page titles for a ViewPager. The selected title is blue with an
 * underline and is scrolled into view; tapping a title selects its page.
 */
public class CategoryTabStrip extends HorizontalScrollView {

	private static final int COLOR_SELECTED = 0xFF0077EA;
	private static final int COLOR_NORMAL = 0xFF666666;
	private static final int TEXT_SIZE_SP = 15;
	private static final int TAB_PADDING_DP = 12;
	private static final int UNDERLINE_HEIGHT_DP = 2;

	private LinearLayout mTabsContainer;
	private ViewPager mPager;
	private Paint mUnderlinePaint = new Paint();
	private float mDensity;

	// 当前滚动到的页和偏移, 用于画下划线
	private int mScrollPosition = 0;
	private float mScrollOffset = 0f;
	/**
	 * Text colour follows mSelectedPosition, set on selection, while the underline follows the
	 * scroll fields during a swipe, so the two can briefly differ.
	 */
	private int mSelectedPosition = 0;

	private ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			mScrollPosition = position;
			mScrollOffset = positionOffset;
			scrollToChild(position, positionOffset);
			invalidate();
		}

		@Override
		public void onPageSelected(int position) {
			mSelectedPosition = position;
			updateTabStyles();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// 滑动停止时对准当前页
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// Resetting the offset to 0 snaps the strip and underline exactly onto the current
				// tab.
				mScrollPosition = mPager.getCurrentItem();
				mScrollOffset = 0f;
				scrollToChild(mScrollPosition, 0f);
				invalidate();
			}
		}
	};

	public CategoryTabStrip(Context context) {
		super(context);
		init(context);
	}

	public CategoryTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mDensity = getResources().getDisplayMetrics().density;
		// Stretches the container to at least the strip width when the titles are narrower.
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		setWillNotDraw(false);

		mTabsContainer = new LinearLayout(context);
		mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

		mUnderlinePaint.setAntiAlias(true);
		mUnderlinePaint.setColor(COLOR_SELECTED);
	}

	public void setViewPager(ViewPager pager) {
		if (mPager != null) {
			// Detaching from the old pager stops its events from moving this strip.
			mPager.removeOnPageChangeListener(mPageListener);
		}
		mPager = pager;
		mPager.addOnPageChangeListener(mPageListener);
		notifyDataSetChanged();
	}

	/**
	 * Rebuilds the tabs from the pager adapter's titles.
	 */
	public void notifyDataSetChanged() {
		// Tabs are cleared first, so with no pager or adapter the strip ends up empty.
		mTabsContainer.removeAllViews();
		if (mPager == null || mPager.getAdapter() == null) {
			return;
		}
		PagerAdapter adapter = mPager.getAdapter();
		int padding = (int) (TAB_PADDING_DP * mDensity);
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
			tab.setPadding(padding, 0, padding, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is captured per tab, so each tap selects its own page.
					mPager.setCurrentItem(position);
				}
			});
			mTabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
		// The underline starts under the selected tab without waiting for a swipe.
		mSelectedPosition = mPager.getCurrentItem();
		mScrollPosition = mSelectedPosition;
		mScrollOffset = 0f;
		updateTabStyles();
		// 等新标签布局完成后再滚动到选中项
		post(new Runnable() {
			@Override
			public void run() {
				scrollToChild(mScrollPosition, mScrollOffset);
				invalidate();
			}
		});
	}

	private void updateTabStyles() {
		for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) mTabsContainer.getChildAt(i);
			tab.setTextColor(i == mSelectedPosition ? COLOR_SELECTED : COLOR_NORMAL);
		}
		invalidate();
	}

	// 让 position 页的标签 (加上偏移) 居中显示
	private void scrollToChild(int position, float offset) {
		// A position with no tab yet, such as before tabs are built, does nothing.
		View tab = mTabsContainer.getChildAt(position);
		if (tab == null) {
			return;
		}
		float left = tab.getLeft();
		float width = tab.getWidth();
		View next = mTabsContainer.getChildAt(position + 1);
		if (next != null && offset > 0f) {
			left += (next.getLeft() - tab.getLeft()) * offset;
			width += (next.getWidth() - tab.getWidth()) * offset;
		}
		// Example: tab left 200 width 100, next left 300 width 140, offset 0.5 gives left 250 and
		// width 120; with a 400 px strip and container left 0, scrollX = 250 - 140 = 110, which
		// HorizontalScrollView clamps to its range.
		int scrollX = (int) (mTabsContainer.getLeft() + left - (getWidth() - width) / 2);
		scrollTo(scrollX, 0);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after the children so the underline sits over the titles.
		super.dispatchDraw(canvas);
		View tab = mTabsContainer.getChildAt(mScrollPosition);
		if (tab == null) {
			return;
		}
		float left = tab.getLeft();
		float right = tab.getRight();
		View next = mTabsContainer.getChildAt(mScrollPosition + 1);
		// Both edges slide toward the next tab in proportion to the offset, so the underline also
		// changes width between tabs of different sizes.
		if (next != null && mScrollOffset > 0f) {
			left += (next.getLeft() - tab.getLeft()) * mScrollOffset;
			right += (next.getRight() - tab.getRight()) * mScrollOffset;
		}
		float offsetX = mTabsContainer.getLeft();
		int bottom = getHeight() - getPaddingBottom();
		canvas.drawRect(offsetX + left, bottom - UNDERLINE_HEIGHT_DP * mDensity, offsetX + right, bottom, mUnderlinePaint);
	}
}
