/*
 * Draws a spinner: onMeasure asks for a 40 dp square, onDraw fits a circle into the padded area,
 * paints the full rim and a 90-degree arc whose start angle comes from the uptime clock, then
 * invalidates to schedule the next frame. Because the angle depends only on time, frame rate
 * changes smoothness, not speed.
 */
package com.weldazo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading indicator: a blue arc spinning on a light grey ring. It redraws itself while visible.
 */
public class ProgressWheel extends View {

	private static final int DEFAULT_SIZE_DP = 40;
	private static final int RIM_WIDTH_DP = 3;
	// 每秒转过的角度
	private static final float DEGREES_PER_SECOND = 360f;

	private Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mBounds = new RectF();
	private float mDensity;

	public ProgressWheel(Context context) {
		super(context);
		init();
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mDensity = getResources().getDisplayMetrics().density;
		float rimWidth = RIM_WIDTH_DP * mDensity;
		mRimPaint.setStyle(Paint.Style.STROKE);
		mRimPaint.setStrokeWidth(rimWidth);
		mRimPaint.setColor(Color.parseColor("#DDDDDD"));
		mArcPaint.setStyle(Paint.Style.STROKE);
		mArcPaint.setStrokeWidth(rimWidth);
		mArcPaint.setStrokeCap(Paint.Cap.ROUND);
		mArcPaint.setColor(Color.parseColor("#0077EA"));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example: density 2 gives 80 px; resolveSize keeps it unless the parent imposes an exact
		// size or a smaller maximum.
		int size = (int) (DEFAULT_SIZE_DP * mDensity);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float half = mRimPaint.getStrokeWidth() / 2;
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// The stroke is centred on the circle's edge, so one stroke width is removed to keep it
		// inside; e.g. 80x80 px, no padding, 6 px stroke: diameter 74, left and top 3.
		float diameter = Math.min(width, height) - 2 * half;
		if (diameter <= 0) {
			return;
		}
		float left = getPaddingLeft() + (width - diameter) / 2;
		float top = getPaddingTop() + (height - diameter) / 2;
		mBounds.set(left, top, left + diameter, top + diameter);

		// Example: uptime 2500 ms gives 900 degrees, 180 after % 360. The modulo by 1,000,000 ms
		// keeps the float product small, and that span is exactly 1000 turns, so the angle does
		// not jump when it wraps.
		float angle = (SystemClock.uptimeMillis() % 1000000L) * DEGREES_PER_SECOND / 1000f % 360f;
		canvas.drawArc(mBounds, 0, 360, false, mRimPaint);
		canvas.drawArc(mBounds, angle, 90, false, mArcPaint);

		// 可见时持续重绘, 不可见时 onDraw 不再调用, 动画自然停止
		if (getVisibility() == VISIBLE) {
			invalidate();
		}
	}
}
