/*
 * Gives guide pages a parallax effect. While a page is within one page-width of the centre, its
 * picture is shifted opposite to the swipe by half the page offset. For example, at position 0.5
 * on a 1080-pixel page the shift is -270 pixels.
 */
package com.weldazo.display.util;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.weldazo.zixunbao.R;

/**
 * 引导页面翻页动画
 * 
 */
public class GuideFragmentTransformer implements ViewPager.PageTransformer {

	public GuideFragmentTransformer() {
		super();
	}

	@Override
	public void transformPage(View page, float position) {
		final int pageWidth = page.getWidth();
		View viewTranslate = page.findViewById(R.id.iv_guide_pic);
		if (position < -1) {
		} else if (position > 1) {
		} else if (position <= 1) {
			// 设置动画效果
			viewTranslate.setTranslationX(-pageWidth * 0.5f * position);
		}
	}
}
