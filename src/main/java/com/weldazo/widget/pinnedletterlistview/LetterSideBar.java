/*
 * Draws an array of letters as equal-height slots stacked down the view's padded height, and maps
 * a touch's y coordinate back to one of those slots. A touch down or move picks the slot under the
 * finger, highlights it, puts its letter in the optional toast TextView and tells the listener,
 * once for each change of slot. Lifting or cancelling clears the highlight and hides the toast.
 * reload swaps the letters and drops any highlight, so onDraw and onTouchEvent always share the
 * same slot arithmetic over mLetters.
 */
package com.weldazo.widget.pinnedletterlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical bar of letters. Touching or dragging over it reports the letter under the finger and
 * shows that letter in the toast view until the finger is lifted.
 */
public class LetterSideBar extends View {

	private static final int COLOR_NORMAL = 0xFF666666;
	private static final int COLOR_SELECTED = 0xFF0077EA;
	private static final int TEXT_SIZE_SP = 12;

	private String[] mLetters = new String[0];
	/**
	 * Index of the highlighted slot. -1 means none, and no index in onDraw ever matches it.
	 */
	private int mChoose = -1;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mTextSize;
	private TextView mToastView;
	private OnTouchingLetterChangedListener mOnTouchingLetterChangedListener;

	public LetterSideBar(Context context) {
		super(context);
		init();
	}

	public LetterSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Text size in pixels for 12sp on this display. onDraw may shrink it further when slots
		// are short.
		mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP, getResources().getDisplayMetrics());
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * Replaces the letters, drawn top to bottom.
	 */
	public void reload(String[] letters) {
		// A null argument becomes an empty array, so onDraw and onTouchEvent can read length
		// without a check. A non-null array is stored as given.
		mLetters = letters == null ? new String[0] : letters;
		mChoose = -1;
		invalidate();
	}

	public void setToastView(TextView toastView) {
		mToastView = toastView;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mOnTouchingLetterChangedListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mLetters.length == 0) {
			return;
		}
		float top = getPaddingTop();
		// Example: a 700px view with no padding and 7 letters gives 100px slots.
		float slotHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) mLetters.length;
		float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		// Caps the text at 80% of a slot so neighbouring letters never overlap on a crowded bar.
		// For example, 20px slots allow at most 16px text.
		mPaint.setTextSize(Math.min(mTextSize, slotHeight * 0.8f));
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		for (int i = 0; i < mLetters.length; i++) {
			mPaint.setColor(i == mChoose ? COLOR_SELECTED : COLOR_NORMAL);
			mPaint.setFakeBoldText(i == mChoose);
			// 文字在每格中垂直居中
			float baseline = top + slotHeight * i + slotHeight / 2 - (fm.ascent + fm.descent) / 2;
			canvas.drawText(mLetters[i], centerX, baseline, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		// Up or cancel ends the gesture whatever the letters are, so the toast never stays visible
		// after the finger leaves.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mChoose = -1;
			if (mToastView != null) {
				mToastView.setVisibility(View.GONE);
			}
			invalidate();
			return true;
		}
		if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
			// Stops a scrolling parent from intercepting the drag that follows the down, so move
			// events keep arriving here.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if (mLetters.length == 0) {
			return true;
		}
		float slotHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) mLetters.length;
		// This is zero or negative when padding fills the view, and no usable index could come
		// from dividing by it.
		if (slotHeight <= 0) {
			return true;
		}
		// Example: y=250, top padding 0 and 100px slots give index 2. Clamping keeps drags above
		// or below the bar on the first or last letter.
		int index = (int) ((event.getY() - getPaddingTop()) / slotHeight);
		index = Math.max(0, Math.min(mLetters.length - 1, index));
		// Only a change of slot fires, so dragging within one letter reports it once. A null or
		// empty letter is skipped and the previous choice stays.
		if (index != mChoose && mLetters[index] != null && mLetters[index].length() > 0) {
			mChoose = index;
			if (mToastView != null) {
				mToastView.setText(mLetters[index]);
				mToastView.setVisibility(View.VISIBLE);
			}
			if (mOnTouchingLetterChangedListener != null) {
				mOnTouchingLetterChangedListener.onTouchingLetterChanged(mLetters[index]);
			}
			invalidate();
		}
		// Every event is consumed, so the bar keeps the whole gesture.
		return true;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
