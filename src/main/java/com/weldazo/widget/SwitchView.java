/*
 * Draws a two-state switch whose state lives in mChecked. performClick flips it, redraws and calls
 * the OnCheckedChangeListener before normal click handling, while setChecked changes it silently.
 * onMeasure asks for 50x30 dp and onDraw places the thumb at the left or right end of the padded
 * area.
 */
package com.weldazo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch: a rounded track (grey when off, blue when on) with a white thumb. A click toggles
 * it and notifies the listener; setChecked does not.
 */
public class SwitchView extends View {

	private static final int DEFAULT_WIDTH_DP = 50;
	private static final int DEFAULT_HEIGHT_DP = 30;
	private static final int THUMB_MARGIN_DP = 2;
	private static final int COLOR_ON = 0xFF0077EA;
	private static final int COLOR_OFF = 0xFFCCCCCC;

	private boolean mChecked = false;
	private OnCheckedChangeListener mOnCheckedChangeListener;

	private Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mTrackRect = new RectF();
	private float mDensity;

	public SwitchView(Context context) {
		super(context);
		init();
	}

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mDensity = getResources().getDisplayMetrics().density;
		mThumbPaint.setColor(Color.WHITE);
		setClickable(true);
	}

	public void setChecked(boolean checked) {
		// Redraws only on a real change; passing the current state does nothing.
		if (mChecked != checked) {
			mChecked = checked;
			invalidate();
		}
	}

	public boolean isChecked() {
		return mChecked;
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mOnCheckedChangeListener = listener;
	}

	@Override
	public boolean performClick() {
		// The state flips before the listener and before super.performClick, so both the listener
		// and any OnClickListener see the new value.
		mChecked = !mChecked;
		invalidate();
		if (mOnCheckedChangeListener != null) {
			mOnCheckedChangeListener.onCheckedChanged(this, mChecked);
		}
		// Returns whether an OnClickListener handled the click.
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example: density 2 asks for 100x60 px; an exact or smaller parent size wins through
		// resolveSize.
		setMeasuredDimension(resolveSize((int) (DEFAULT_WIDTH_DP * mDensity), widthMeasureSpec),
				resolveSize((int) (DEFAULT_HEIGHT_DP * mDensity), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float right = getWidth() - getPaddingRight();
		float bottom = getHeight() - getPaddingBottom();
		// Nothing is drawn when padding leaves no room.
		if (right <= left || bottom <= top) {
			return;
		}
		// A corner radius of half the height gives round ends; e.g. 100x60 px, no padding, density
		// 2: radius 30, thumb radius 26, thumb centre x 30 when off and 70 when on.
		float radius = (bottom - top) / 2;
		mTrackRect.set(left, top, right, bottom);
		mTrackPaint.setColor(mChecked ? COLOR_ON : COLOR_OFF);
		canvas.drawRoundRect(mTrackRect, radius, radius, mTrackPaint);

		float thumbRadius = radius - THUMB_MARGIN_DP * mDensity;
		float cx = mChecked ? right - radius : left + radius;
		// The thumb radius goes negative when the track is under 4 dp tall, so it is clamped to 0.
		canvas.drawCircle(cx, top + radius, Math.max(thumbRadius, 0), mThumbPaint);
	}

	public interface OnCheckedChangeListener {
		void onCheckedChanged(View view, boolean isChecked);
	}
}
