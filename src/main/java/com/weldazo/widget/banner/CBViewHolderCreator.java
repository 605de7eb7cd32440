/*
 * CustomBanner calls createHolder each time the pager instantiates a page.
 */
package com.weldazo.widget.banner;

/**
 * Creates one Holder per banner page.
 */
public interface CBViewHolderCreator {
	Holder createHolder();
}
