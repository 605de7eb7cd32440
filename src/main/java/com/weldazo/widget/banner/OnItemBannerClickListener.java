package com.weldazo.widget.banner;

/**
 * Receives banner page clicks with the real page index.
 */
public interface OnItemBannerClickListener {
	void onItemClick(int position);
}
