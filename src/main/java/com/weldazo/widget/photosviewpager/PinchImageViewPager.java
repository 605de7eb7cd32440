/*
 * Wraps both ViewPager touch entry points in try/catch: an IllegalArgumentException from the
 * parent's handling becomes a plain false, so the event is neither intercepted nor consumed and
 * the gesture goes on to the child pages.
 */
package com.weldazo.widget.photosviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for pages holding zoomable pictures. Some multi-touch (pinch) events make ViewPager
 * throw IllegalArgumentException ("pointerIndex out of range"); those events are dropped.
 */
public class PinchImageViewPager extends ViewPager {

	public PinchImageViewPager(Context context) {
		super(context);
	}

	public PinchImageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// false leaves the event to the child page instead of the pager.
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
