/*
 * Scales and shifts one chosen child view of each pager page. The centred page is full size and
 * pages one width or more away sit at 85%, with linear scaling in between. Pages within one width
 * also get the same half-offset parallax shift.
 */
package com.weldazo.display.util;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 新闻列表页面翻页动画
 * 
 */
public class ListTransformer implements ViewPager.PageTransformer {

	private int mTransformerLayoutId;
	private static final float MIN_SCALE = 0.85f;

	public ListTransformer(int transformerLayoutId) {
		super();
		mTransformerLayoutId = transformerLayoutId;
	}

	@Override
	public void transformPage(View page, float position) {
		int pageWidth = page.getWidth();
		View viewTranslate = page.findViewById(mTransformerLayoutId);

		if (position < -1) {
			viewTranslate.setScaleX(MIN_SCALE);
			viewTranslate.setScaleY(MIN_SCALE);
		} else if (position > 1) {
			viewTranslate.setScaleX(MIN_SCALE);
			viewTranslate.setScaleY(MIN_SCALE);
		} else if (position <= 1) {
			// 设置焦点放大缩小效果
			if (position < 0) {
				// Example: position -0.4 gives 0.85 + 0.15 × 0.6 = 0.94, and position 0.4 gives
				// the same. Scale falls symmetrically to 0.85 at ±1.
				float mScaleFactor = MIN_SCALE + (1 - MIN_SCALE)
						* (position + 1);
				viewTranslate.setScaleX(mScaleFactor);
				viewTranslate.setScaleY(mScaleFactor);
			} else {
				float mScaleFactor = MIN_SCALE + (1 - MIN_SCALE)
						* (1 - position);
				viewTranslate.setScaleX(mScaleFactor);
				viewTranslate.setScaleY(mScaleFactor);
			}
			// 设置动画效果
			viewTranslate.setTranslationX(-pageWidth * 0.5f * position);
		}
	}
}
