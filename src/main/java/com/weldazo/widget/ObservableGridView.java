/*
 * Makes a GridView measure itself tall enough for every row, so an enclosing ScrollView does the
 * scrolling instead of the grid.
 */
package com.weldazo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that lays out all its rows and does not scroll by itself; it sits in a ScrollView.
 */
public class ObservableGridView extends GridView {

	public ObservableGridView(Context context) {
		super(context);
	}

	public ObservableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge size makes GridView measure the height of every row
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// Integer.MAX_VALUE >> 2 stays within the size bits of a MeasureSpec, whose top two bits
		// hold the mode; the width spec passes through unchanged.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
