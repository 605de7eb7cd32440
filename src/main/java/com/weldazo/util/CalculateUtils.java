/*
 * Measures lists, grids and plain views that sit inside a scroll container, where they would
 * otherwise get no fixed height. Each method measures with the width of the view's parent, or the
 * screen width when the parent has none yet, and an unlimited height. The list and grid versions
 * then write the total into the view's LayoutParams and return it.
 */
package com.weldazo.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 计算放在ScrollView中的控件的完整高度
 */
public class CalculateUtils {

    /**
     * 按父控件（没有时按屏幕）宽度、不限高度测量view，返回测得的高度
     */
    public static int setViewHeightBasedOnChildren(View view) {
        // Only measures; the view's LayoutParams are left unchanged despite the method name.
        view.measure(widthSpecOf(view), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /**
     * 所有行（含header/footer）的高度加上分割线，设为ListView的高度并返回
     */
    public static int setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        int widthSpec = widthSpecOf(listView);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int count = adapter.getCount();
        int totalHeight = 0;
        // Every row is built with no convertView, so each adapter item is inflated once just for
        // measuring.
        for (int i = 0; i < count; i++) {
            View item = adapter.getView(i, null, listView);
            measureItem(item, widthSpec, heightSpec);
            totalHeight += item.getMeasuredHeight();
        }
        // Dividers sit only between rows, so three rows of 50 with a divider of 2 give 150 + 2 * 2
        // = 154.
        if (count > 1) {
            totalHeight += listView.getDividerHeight() * (count - 1);
        }
        setHeight(listView, totalHeight);
        return totalHeight;
    }

    /**
     * 行数 = ceil(count / numColumns)，每行高度加上竖直间距，设为GridView的高度并返回
     */
    public static int setGridViewHeightBasedOnChildren(GridView grid, int numColumns) {
        ListAdapter adapter = grid.getAdapter();
        if (adapter == null) {
            return 0;
        }
        int count = adapter.getCount();
        int totalHeight = 0;
        if (count > 0) {
            // Ceiling division, with numColumns at least 1: 7 items in 3 columns give (7 + 2) / 3
            // = 3 rows.
            int rows = (count + numColumns - 1) / numColumns;
            // 一列的宽度约为控件宽度 / 列数
            int width = View.MeasureSpec.getSize(widthSpecOf(grid));
            int columnWidth = width > 0 ? width / numColumns : 0;
            int widthSpec = columnWidth > 0
                    ? View.MeasureSpec.makeMeasureSpec(columnWidth, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // Only the first item is measured, so every row is taken to be that tall; 3 rows of
            // 100 with spacing 10 give 300 + 20 = 320.
            View item = adapter.getView(0, null, grid);
            measureItem(item, widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight = rows * item.getMeasuredHeight()
                    + (rows - 1) * grid.getVerticalSpacing();
        }
        setHeight(grid, totalHeight);
        return totalHeight;
    }

    private static void measureItem(View item, int widthSpec, int heightSpec) {
        // 行布局没有LayoutParams时measure会出错
        if (item.getLayoutParams() == null) {
            item.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        item.measure(widthSpec, heightSpec);
    }

    private static int widthSpecOf(View view) {
        int width = 0;
        // A parent that is not attached or not yet laid out reports width 0, which falls back to
        // the screen width.
        if (view.getParent() instanceof View) {
            width = ((View) view.getParent()).getWidth();
        }
        if (width <= 0) {
            width = view.getResources().getDisplayMetrics().widthPixels;
        }
        return View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
    }

    private static void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        view.setLayoutParams(params);
    }
}
