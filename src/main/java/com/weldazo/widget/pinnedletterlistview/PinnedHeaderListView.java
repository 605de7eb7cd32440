/*
 * Draws one extra header view over the top of a ListView. The view is measured to the list's width
 * in onMeasure, laid out in onLayout, and drawn after the rows in dispatchDraw. After each layout,
 * and whenever configureHeaderView is called with the first visible position, the list asks a
 * PinnedHeaderAdapter which of three states applies. It then either hides the header, shows it at
 * the top at full opacity, or slides it up and fades it as the first row's bottom passes the
 * header's height. Without a header view or an adapter of that type, configureHeaderView does
 * nothing.
 */
package com.weldazo.widget.pinnedletterlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that draws a section header pinned at its top. The adapter decides, per first visible
 * position, whether the header is hidden, shown, or pushed up by the next section.
 */
public class PinnedHeaderListView extends ListView {

	/**
	 * Set only when the adapter implements PinnedHeaderAdapter; otherwise configureHeaderView
	 * returns early.
	 */
	private PinnedHeaderAdapter mAdapter;
	private View mHeaderView;
	/**
	 * Read by dispatchDraw. It stays false until the adapter reports a visible or pushed-up state.
	 */
	private boolean mHeaderViewVisible = false;
	private int mHeaderViewWidth;
	private int mHeaderViewHeight;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeaderView(View view) {
		mHeaderView = view;
		if (mHeaderView != null) {
			// 淡出边缘会盖住固定的标题
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// An adapter of any other type clears the reference, so a previous header adapter is never
		// queried again.
		mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
			int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
			// A positive layout height is used exactly. Otherwise the header is measured
			// unconstrained and keeps its natural height.
			int heightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			mHeaderView.measure(widthSpec, heightSpec);
			mHeaderViewWidth = mHeaderView.getMeasuredWidth();
			mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			// The state is re-applied after every layout, because the pushed-up case reads the
			// first child's position, which layout may have changed.
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	/**
	 * Updates the pinned header for the given first visible position. Called from the adapter's
	 * onScroll.
	 */
	public void configureHeaderView(int position) {
		if (mHeaderView == null || mAdapter == null) {
			return;
		}
		int state = mAdapter.getPinnedHeaderState(position);
		switch (state) {
			case PinnedHeaderAdapter.PINNED_HEADER_GONE:
				mHeaderViewVisible = false;
				break;
			case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
				// 255 is full opacity, passed through to the adapter's configurePinnedHeader.
				mAdapter.configurePinnedHeader(mHeaderView, position, 255);
				// The header is laid out again only when it has moved, so a header that stays put
				// causes no layout on every scroll.
				if (mHeaderView.getTop() != 0) {
					mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
				}
				mHeaderViewVisible = true;
				break;
			case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
				// 下一组的标题把固定标题往上推
				View firstView = getChildAt(0);
				int y = 0;
				int alpha = 255;
				// y stays 0 and alpha stays 255 unless the first child's bottom rises above the
				// header's bottom.
				if (firstView != null && mHeaderViewHeight > 0) {
					int bottom = firstView.getBottom();
					if (bottom < mHeaderViewHeight) {
						// Example: a 40px header over a first row whose bottom is at 30 gives
						// y=-10 and, in integer math, alpha 255*30/40=191.
						y = bottom - mHeaderViewHeight;
						alpha = 255 * (mHeaderViewHeight + y) / mHeaderViewHeight;
					}
				}
				mAdapter.configurePinnedHeader(mHeaderView, position, alpha);
				if (mHeaderView.getTop() != y) {
					mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
				}
				mHeaderViewVisible = true;
				break;
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderViewVisible && mHeaderView != null) {
			// The header is not a child, so drawChild is called by hand. Doing it after super puts
			// the header over the rows.
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}

	/**
	 * Contract for the list's adapter: it reports one of the three states for a position, and
	 * fills the header view for that position with a given alpha from 0 to 255.
	 */
	public interface PinnedHeaderAdapter {
		int PINNED_HEADER_GONE = 0;
		int PINNED_HEADER_VISIBLE = 1;
		int PINNED_HEADER_PUSHED_UP = 2;

		int getPinnedHeaderState(int position);

		void configurePinnedHeader(View header, int position, int alpha);
	}
}
