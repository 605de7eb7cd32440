/*
 * Lets the user reorder, open and add news channels across two grids. The top grid holds the
 * subscribed channels from ManageCategory, and the bottom grid holds every channel from
 * NewsCategory.getNewsCategoryArray whose id is not subscribed. A long press picks up a subscribed
 * channel, and the touch listener drops it where the finger lifts. Tapping a bottom channel moves
 * it up. The order is written back only when the screen finishes.
 */
package com.weldazo.display.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.weldazo.app.AppContext;
import com.weldazo.display.fragment.HNewsFragment;
import com.weldazo.module.model.NewsCategory;
import com.weldazo.widget.subscribe.AdapterDrag;
import com.weldazo.widget.subscribe.ManageCategory;
import com.weldazo.zixunbao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道管理：我的频道长按拖动排序、点击跳转；更多频道点击添加。离开时保存顺序
 */
public class NewsCategoryActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private GridView mGvSubscribed;
	private AdapterDrag mAdapterSubscribed;
	private AdapterDrag mAdapterMore;
	/** 长按拿起的频道位置，-1 表示没有 */
	private int mDragPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_category);
		findViewById(R.id.iv_topbar_left).setOnClickListener(this);

		List<NewsCategory> subscribed = ManageCategory.getManage(AppContext.getInstance().getSubscribeSQLHelper())
				.getNewsCategories();
		List<NewsCategory> more = new ArrayList<NewsCategory>();
		// Matching is by id only.
		for (NewsCategory category : NewsCategory.getNewsCategoryArray(this, 0)) {
			boolean isSubscribed = false;
			for (NewsCategory item : subscribed) {
				isSubscribed = isSubscribed || category.getId().equals(item.getId());
			}
			if (!isSubscribed) {
				more.add(category);
			}
		}

		mAdapterSubscribed = new AdapterDrag(this, subscribed);
		mAdapterSubscribed.setShowDropItem(true);
		mGvSubscribed = (GridView) findViewById(R.id.category_gv_subscribed);
		mGvSubscribed.setAdapter(mAdapterSubscribed);
		mGvSubscribed.setOnItemClickListener(this);
		mGvSubscribed.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// 第一个频道固定不动
				if (position == 0) {
					return false;
				}
				mDragPosition = position;
				mAdapterSubscribed.setRemove(position);
				return true;
			}
		});
		mGvSubscribed.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				// Only the lift or cancel of an active drag is handled; every other touch returns
				// false so the grid keeps its normal scrolling and clicks.
				if (mDragPosition < 0 || (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL)) {
					return false;
				}
				// 松手处的频道位置即放下的位置
				int dropPosition = mGvSubscribed.pointToPosition((int) event.getX(), (int) event.getY());
				int dragPosition = mDragPosition;
				// Drag state is cleared for both lift and cancel, before any exchange, so a
				// cancelled gesture leaves the order as it was.
				mDragPosition = -1;
				mAdapterSubscribed.setRemove(-1);
				// pointToPosition gives -1 off any item, so dropPosition > 0 rejects both empty
				// space and the fixed first slot; picking up 3 and lifting over 1 calls
				// exchange(3, 1).
				if (action == MotionEvent.ACTION_UP && dropPosition > 0 && dropPosition != dragPosition) {
					mAdapterSubscribed.exchange(dragPosition, dropPosition);
				}
				return true;
			}
		});

		mAdapterMore = new AdapterDrag(this, more);
		GridView gvMore = (GridView) findViewById(R.id.category_gv_more);
		gvMore.setAdapter(mAdapterMore);
		gvMore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is read and added to the top grid first, then the bottom adapter is
				// told to remove that same position.
				mAdapterSubscribed.addItem(mAdapterMore.getItem(position));
				mAdapterMore.setRemove(position);
				mAdapterMore.remove();
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saving only when finishing skips ordinary pauses; the stored list is deleted and
		// rewritten so it matches the top grid's current order.
		if (isFinishing()) {
			ManageCategory manageCategory = ManageCategory.getManage(AppContext.getInstance().getSubscribeSQLHelper());
			manageCategory.deleteAllNewsCategories();
			manageCategory.saveNewsCategories(mAdapterSubscribed.getChannnelLst());
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_topbar_left) {
			finish();
		} else {
			super.onClick(v);
		}
	}

	/**
	 * 点击我的频道：新闻页跳到该频道并关闭本页
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position sent is the tapped slot in the top grid as currently ordered.
		Intent intent = new Intent(HNewsFragment.RECEIVE_UPDATE);
		intent.putExtra("setCurrent", true);
		intent.putExtra("index", position);
		sendBroadcast(intent);
		finish();
	}
}
