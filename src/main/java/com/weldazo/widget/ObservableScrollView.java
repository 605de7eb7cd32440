/*
 * Forwards every ScrollView scroll change to one ScrollViewListener and derives direction, top and
 * bottom events from the new and old y offsets.
 */
package com.weldazo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scroll position, the scroll direction and reaching the top or the
 * bottom.
 */
public class ObservableScrollView extends ScrollView {

	// 16: 向下滚动 (内容上移, y 增大); 1: 向上滚动
	public static final int ORIENTATION_DOWN = 16;
	private static final int ORIENTATION_UP = 1;

	private ScrollViewListener mScrollViewListener;

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollViewListener listener) {
		mScrollViewListener = listener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (mScrollViewListener == null) {
			return;
		}
		mScrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		// Equal y values, as in a purely horizontal change, report no direction.
		if (y > oldy) {
			mScrollViewListener.scrollOritention(ORIENTATION_DOWN);
		} else if (y < oldy) {
			mScrollViewListener.scrollOritention(ORIENTATION_UP);
		}
		// Fires on every change that leaves y at 0 or below, not only once.
		if (y <= 0) {
			mScrollViewListener.scrollToTop();
		}
		View child = getChildAt(0);
		// Example: height 800, no padding, child 2000 px tall: bottom fires once y is 1200 or
		// more.
		if (child != null && y + getHeight() - getPaddingTop() - getPaddingBottom() >= child.getHeight()) {
			mScrollViewListener.scrollToBottom();
		}
	}

	public interface ScrollViewListener {
		void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);

		void scrollToBottom();

		void scrollToTop();

		void scrollOritention(int oritention);
	}
}
