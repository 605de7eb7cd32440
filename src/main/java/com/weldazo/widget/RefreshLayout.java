/*
 * Plain SwipeRefreshLayout subclass that adds no behaviour and only forwards the two standard
 * constructors.
 */
package com.weldazo.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Pull-down refresh container used by the lists and detail pages.
 */
public class RefreshLayout extends SwipeRefreshLayout {

	public RefreshLayout(Context context) {
		super(context);
	}

	public RefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
