/*
 * Turns ListView scroll callbacks into an estimated pixel distance from the top, plus top and
 * bottom events, for one OnScrollDistanceListener. On every callback the visible rows' heights are
 * recorded by position, and the known heights of the rows above the first visible one are summed.
 */
package com.weldazo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView that reports how far it has scrolled from the top, and when it reaches the top or the
 * bottom. It uses its own OnScrollListener, so callers must not set another one.
 */
public class ObservableListView extends ListView {

	private OnScrollDistanceListener mOnScrollDistanceListener;
	// 已见过的行高, 按位置记录, 用来累加滚动距离
	private SparseIntArray mItemHeights = new SparseIntArray();

	public ObservableListView(Context context) {
		super(context);
		init();
	}

	public ObservableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Installed through super so the callbacks reach handleScroll; a later setOnScrollListener
		// call would replace it and stop all reports.
		super.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				handleScroll(firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
	}

	public void setOnScrollDistanceListener(OnScrollDistanceListener listener) {
		mOnScrollDistanceListener = listener;
	}

	private void handleScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// While no listener is set, row heights are not recorded either.
		if (mOnScrollDistanceListener == null) {
			return;
		}
		View first = getChildAt(0);
		if (first == null || totalItemCount == 0) {
			return;
		}
		// Overwrites any older height for the same position, so a row that changes height counts
		// with its latest measure.
		for (int i = 0; i < getChildCount(); i++) {
			mItemHeights.put(firstVisibleItem + i, getChildAt(i).getHeight());
		}
		// Rows above the first visible one that were never laid out count with the first row's
		// height.
		int distance = getPaddingTop() - first.getTop();
		for (int i = 0; i < firstVisibleItem; i++) {
			distance += mItemHeights.get(i, first.getHeight());
		}
		mOnScrollDistanceListener.getScrollDistance(distance);

		// Top is reached when row 0 is first and its top has come down to the top padding or
		// below.
		if (firstVisibleItem == 0 && first.getTop() >= getPaddingTop()) {
			mOnScrollDistanceListener.scrollToTop();
		}
		// Fires on every callback while the last row is on screen, even partly.
		if (firstVisibleItem + visibleItemCount >= totalItemCount) {
			mOnScrollDistanceListener.scrollToBottom();
		}
	}

	public interface OnScrollDistanceListener {
		void getScrollDistance(int distance);

		void scrollToTop();

		void scrollToBottom();
	}
}
