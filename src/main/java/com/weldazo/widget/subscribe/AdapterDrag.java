/*
 * Feeds a grid of news categories whose order can be changed by dragging. Each cell is a square
 * one third of the screen wide. getView hides a cell in three cases: the drop target just after
 * exchange, the last cell while isVisible is false, and the cell marked by setRemove. exchange
 * reorders the shared list, refreshes the grid and broadcasts receive_update with the start and
 * end positions, while setRemove followed by remove deletes a marked cell in two steps.
 */
package com.weldazo.widget.subscribe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldazo.module.model.NewsCategory;
import com.weldazo.util.DebugUtils;
import com.weldazo.util.ResUtils;
import com.weldazo.zixunbao.R;

import java.util.List;

/**
 * Function: 用于控制拖动排序的适配器
 */
public class AdapterDrag extends BaseAdapter {
    private static final String TAG = "AdapterDrag";
    private Context context;
    /* 是否显示底部的ITEM */
    private boolean isItemShow = false;
    /* 是否产生前后切换 */
    private boolean isChanged = false;
    private LinearLayout cell_contain;
    private TextView cell_title;
    private ImageView cell_icon;
    boolean isVisible = true;
    public List<NewsCategory> newsCategories;
    // 要删除的position
    public int remove_position = -1;
    // 控制GridView高
    private int heightOfCell = 101;


    /**
     * Drop position recorded by exchange; getView hides the cell at this position once, on the
     * first render after the move.
     */
    private int holdPosition;

    // GridView宽
    private int widthOfCell = 101;

    public AdapterDrag(Context context, List<NewsCategory> list) {
        this.context = context;
        this.newsCategories = list;

        DisplayMetrics metrics = new DisplayMetrics();
        // The context must be an Activity, because it is cast to one to read the display metrics.
        Display display = ((Activity) this.context).getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);
        // Fits three square cells per row with 3 px left over: a 1080 px wide screen gives (1080 -
        // 3) / 3 = 359 px per side.
        widthOfCell = heightOfCell = (metrics.widthPixels - 3) / 3;
    }

    @Override
    public int getCount() {
        return (null == newsCategories) ? 0 : newsCategories.size();
    }

    @Override
    public NewsCategory getItem(int position) {
        return (null != newsCategories && newsCategories.size() != 0) ? newsCategories.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.cell_category_subscribe, null);
        cell_title = (TextView) view.findViewById(R.id.cell_category_tv_title);
        cell_icon = (ImageView) view.findViewById(R.id.cell_category_iv_icon);
        cell_contain = (LinearLayout) view.findViewById(R.id.cell_category_contain);

        cell_contain.setLayoutParams(new RelativeLayout.LayoutParams(widthOfCell, heightOfCell));
        cell_contain.setVisibility(View.VISIBLE);

        NewsCategory navigate = getItem(position);
        cell_title.setText(navigate.getTitle_cn());
        cell_icon.setImageDrawable(ResUtils.loadImageFromAsserts(context, navigate.getIcon()));

        if (position == 0) {
            // 第一个频道始终选中
            cell_title.setEnabled(false);
        }
        // isChanged is cleared here, so the drop cell is hidden only in the first render after
        // exchange, and not at all while setShowDropItem(true) is in effect.
        if (isChanged && position == holdPosition && !isItemShow) {
            cell_contain.setVisibility(View.INVISIBLE);
            isChanged = false;
        }
        if (!isVisible && (position == -1 + newsCategories.size())) {
            cell_contain.setVisibility(View.INVISIBLE);
        }
        if (remove_position == position) {
            cell_contain.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * 添加频道
     */
    public void addItem(NewsCategory channel) {
        newsCategories.add(channel);
        notifyDataSetChanged();
    }

    /**
     * 拖动变更频道排序
     */
    public void exchange(int dragPostion, int dropPostion) {
        holdPosition = dropPostion;
        NewsCategory dragItem = getItem(dragPostion);
        // Moving forward, the item is inserted after the target and then the old slot is removed:
        // dragging 1 to 3 in [A,B,C,D] gives [A,B,C,D,B], then [A,C,D,B]. Moving back, the insert
        // shifts the old slot up by one: dragging 3 to 1 gives [A,D,B,C,D], then index 4 is
        // removed for [A,D,B,C].
        if (dragPostion < dropPostion) {
            newsCategories.add(dropPostion + 1, dragItem);
            newsCategories.remove(dragPostion);

        } else {
            newsCategories.add(dropPostion, dragItem);
            newsCategories.remove(dragPostion + 1);
        }
        isChanged = true;
        notifyDataSetChanged();

        DebugUtils.e(TAG, "---------- startPostion=" + dragPostion + ";endPosition=" + dropPostion);

        // Sent with update=true and both positions, so any receiver of receive_update learns which
        // move was made.
        Intent intent_channel = new Intent("receive_update");
        intent_channel.putExtra("update", true);
        intent_channel.putExtra("startPosition", dragPostion);
        intent_channel.putExtra("endPosition", dropPostion);
        context.sendBroadcast(intent_channel);
    }

    /**
     * 获取频道列表
     */
    public List<NewsCategory> getChannnelLst() {
        return newsCategories;
    }

    /**
     * 设置删除的position
     */
    public void setRemove(int position) {
        remove_position = position;
        notifyDataSetChanged();
    }

    /**
     * 删除设置的position处的频道
     */
    public void remove() {
        // Uses the index stored by setRemove and then resets it to -1; if this is called while the
        // index is still -1, List.remove throws IndexOutOfBoundsException.
        newsCategories.remove(remove_position);
        remove_position = -1;
        notifyDataSetChanged();
    }

    /**
     * 设置频道列表
     */
    public void setListDate(List<NewsCategory> list) {
        // Replaces the list reference without calling notifyDataSetChanged, so the grid shows the
        // new list only after the next refresh.
        newsCategories = list;
    }

    /**
     * 获取频道是否可见
     */
    public boolean isVisible() {
        return isVisible;
    }

    /**
     * 设置频道是否可见
     */
    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    /**
     * 显示放下的ITEM
     */
    public void setShowDropItem(boolean show) {
        isItemShow = show;
    }
}
