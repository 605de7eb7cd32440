/*
 * Builds a child for every adapter item and places the children side by side at their measured
 * widths, with no gap. Dragging past the touch slop scrolls the row and takes the gesture from the
 * children. A lift with no drag becomes an item click, found from the touch x plus the scroll
 * offset. Data changes rebuild all children, and every scroll is clamped to the content width
 * recorded in onLayout.
 */
package com.weldazo.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A single row of adapter items laid out left to right. Every item is a child view, so getChildAt(i)
 * is item i; it is meant for a few items. The row scrolls horizontally by dragging or by
 * scrollTo(x).
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/**
	 * Sum of child widths from the last layout, excluding padding; scrollTo uses it as the upper
	 * bound.
	 */
	private int mContentWidth = 0;
	private int mTouchSlop;
	private float mDownX;
	private float mLastX;
	private boolean mIsDragging = false;

	private DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuildChildren();
		}

		@Override
		public void onInvalidated() {
			rebuildChildren();
		}
	};

	public HorizontalListView(Context context) {
		super(context);
		init(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregistering the old adapter stops its changes from rebuilding this view after a swap.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		rebuildChildren();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/**
	 * Scrolls the row so that x pixels of content are hidden on the left, clamped to the content.
	 */
	public void scrollTo(int x) {
		scrollTo(x, 0);
	}

	@Override
	public void scrollTo(int x, int y) {
		// With 500 px of content and 300 px of inner width the limit is 200, so scrollTo(250)
		// stops at 200 and scrollTo(-10) at 0; content narrower than the view cannot scroll.
		int maxX = Math.max(0, mContentWidth - (getWidth() - getPaddingLeft() - getPaddingRight()));
		super.scrollTo(Math.max(0, Math.min(x, maxX)), 0);
	}

	// 重新生成全部子项, 旧的子项作为 convertView 复用
	private void rebuildChildren() {
		List<View> oldViews = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			oldViews.add(getChildAt(i));
		}
		removeAllViewsInLayout();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			// Old views are offered back by index, so item i may get the view that held item i
			// before.
			View convertView = i < oldViews.size() ? oldViews.get(i) : null;
			View child = mAdapter.getView(i, convertView, this);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			if (lp == null) {
				lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, lp, true);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int verticalPadding = getPaddingTop() + getPaddingBottom();
		int contentWidth = 0;
		int maxChildHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			// Only a positive fixed width is honored; WRAP_CONTENT and MATCH_PARENT both measure
			// at the child's own width, since the row has no width to share.
			int childWidthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, verticalPadding, lp.height);
			child.measure(childWidthSpec, childHeightSpec);
			contentWidth += child.getMeasuredWidth();
			maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
		}
		// resolveSize keeps to the parent's limits, so the view may end up narrower than its
		// content, which is what makes scrolling possible.
		int width = resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize(maxChildHeight + verticalPadding, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = getPaddingLeft();
		int top = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
		mContentWidth = left - getPaddingLeft();
		// 数据变化后内容可能变窄, 重新夹紧滚动位置
		scrollTo(getScrollX());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				mLastX = mDownX;
				mIsDragging = false;
				break;
			case MotionEvent.ACTION_UP:
				// 没有拖动时视为点击, 找到手指下的子项
				if (!mIsDragging) {
					performClickAt(ev.getX());
				}
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && checkDragging(ev.getX())) {
			return true;
		}
		// Once dragging, every later event of the gesture is taken from the children.
		return mIsDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Claiming the down is what makes the later move and up events arrive here.
				return true;
			case MotionEvent.ACTION_MOVE:
				if (checkDragging(ev.getX())) {
					// A finger moving 20 px left makes mLastX - x equal 20, so scrollX grows by 20
					// and the content follows the finger.
					scrollTo(getScrollX() + (int) (mLastX - ev.getX()));
					mLastX = ev.getX();
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mIsDragging = false;
				return true;
		}
		return super.onTouchEvent(ev);
	}

	private boolean checkDragging(float x) {
		if (!mIsDragging && Math.abs(x - mDownX) > mTouchSlop) {
			mIsDragging = true;
			// Starting from the current x keeps the first scroll step from jumping by the slop
			// distance; asking the parent not to intercept keeps an enclosing scroller from taking
			// the drag.
			mLastX = x;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		return mIsDragging;
	}

	private void performClickAt(float x) {
		// Children are laid out in content coordinates, so the scroll offset is added: a tap at x
		// 30 with scrollX 120 hits the child that spans 150.
		int contentX = (int) x + getScrollX();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (contentX >= child.getLeft() && contentX < child.getRight()) {
				performItemClick(child, i, mAdapter.getItemId(i));
				return;
			}
		}
	}
}
