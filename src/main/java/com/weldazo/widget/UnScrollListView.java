/*
 * Makes a ListView measure every row and take their full height, so an enclosing ScrollView
 * scrolls it with the rest of its content.
 */
package com.weldazo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that shows all its rows and does not scroll by itself; it sits in a ScrollView.
 */
public class UnScrollListView extends ListView {

	public UnScrollListView(Context context) {
		super(context);
	}

	public UnScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge size makes ListView measure the height of every row
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// Integer.MAX_VALUE >> 2 stays within the size bits of a MeasureSpec, whose top two bits
		// hold the mode; the width spec is unchanged.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
