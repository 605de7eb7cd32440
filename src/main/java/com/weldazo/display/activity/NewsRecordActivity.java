/*
 * Shows the user's saved news records, such as history, as one pager page per category: the
 * subscribed categories plus two fixed extra ones. prepareCategories builds the category list and
 * a parallel fragment list, so page i, category i and fragment i always match. initView wires the
 * pager, tab strip and delete dialog. Toolbar buttons, the delete bar and the dialog all route
 * clicks through eventTouch, and each action works only on the fragment at the pager's current
 * item. An UpdateReceiver, registered once while the activity is live, reloads the current page
 * when an "update" broadcast arrives.
 */
package com.weldazo.display.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldazo.app.AppContext;
import com.weldazo.display.component.DialogDelete;
import com.weldazo.display.fragment.NewsRecordChildFragment;
import com.weldazo.module.db.DBHelper;
import com.weldazo.module.model.NewsCategory;
import com.weldazo.util.HandlerUtils;
import com.weldazo.widget.categorytab.CategoryTabStrip;
import com.weldazo.widget.subscribe.ManageCategory;
import com.weldazo.zixunbao.R;

import java.util.ArrayList;
import java.util.List;

public class NewsRecordActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener{

	public static final String	TAG	= "NewsRecordActivity";

	public static final String	INTENT_TITLE		= "title";
	/**
	 * Intent extra naming which record list the fragments show; it defaults to DBHelper.MARK_HIS
	 * when absent.
	 */
	public static final String	INTENT_RECORDMARK	= "recordmark";

	/**
	 * Broadcast action; a sender must also put the boolean extra "update" as true, or the receiver
	 * ignores it.
	 */
	public static final String	RECEIVE_UPDATE		= "receive_update";

	public ImageView			mIvEditing;
	public Button				mBtnCancel;

	public View					mViewDeleteBar;
	public Button				mBtnSelectedAll, mBtnConfirmDel;

	private CategoryTabStrip	mTabs;
	private ViewPager			mViewPager;
	private PagerAdapter		mPagerAdapter;
	private DialogDelete		mDialogDelete;
	private List<NewsCategory> mNewsCategories = new ArrayList<NewsCategory>();
	/**
	 * Indexed like mNewsCategories; the pager adapter swaps in restored instances so this list
	 * keeps pointing at the attached fragments.
	 */
	private List<NewsRecordChildFragment> mArrFragment = new ArrayList<NewsRecordChildFragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_record);

		prepareCategories();
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The null check keeps a later onResume from registering a second receiver; unregistering
		// only happens in onDestroy.
		if (mUpdateReceiver == null) {
			IntentFilter filter = new IntentFilter(RECEIVE_UPDATE);
			mUpdateReceiver = new UpdateReceiver();
			registerReceiver(mUpdateReceiver, filter);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (mUpdateReceiver != null) {
			unregisterReceiver(mUpdateReceiver);
			mUpdateReceiver = null;
		}

		// Clear memory cache
		ImageLoader.getInstance().clearMemoryCache();
		System.gc();
	}

	protected UpdateReceiver mUpdateReceiver;
	private class UpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			boolean isUpdate = intent.getBooleanExtra("update", false);
			if (isUpdate) {
				// update view
				NewsRecordChildFragment fragmentItem = mArrFragment.get(mViewPager.getCurrentItem());
				fragmentItem.reloadData();
			}
		}
	}

	/************************************* Private Method ************************************/
	/**
	 * prepare the subscribed categories plus video and other, and one fragment for each
	 */
	private void prepareCategories() {

		// add subscribed items
		mNewsCategories = ManageCategory.getManage(AppContext.getInstance().getSubscribeSQLHelper()).getNewsCategories();

		// add item 13 video
		NewsCategory category = new NewsCategory();
		// The two fixed categories are appended after the subscribed ones, so with 4 subscriptions
		// they sit at positions 4 and 5 of 6 pages.
		category.setTitle_cn(getString(R.string.text_video));
		category.setId("13");
		mNewsCategories.add(category);

		// add item 14 other
		NewsCategory category2 = new NewsCategory();
		category2.setTitle_cn(getString(R.string.text_other));
		category2.setId("14");
		mNewsCategories.add(category2);

		// prepare Fragments
		int len = mNewsCategories.size();
		// All fragments are created up front with the same record mark and their category's id,
		// one per position.
		for (int i = 0; i < len; i++) {
			NewsRecordChildFragment fragment = NewsRecordChildFragment.newInstance(i, getIntent()
					.getIntExtra(INTENT_RECORDMARK, DBHelper.MARK_HIS), mNewsCategories.get(i).getId());
			mArrFragment.add(fragment);
		}
	}

	private void initView() {
		((TextView)findViewById(R.id.record_topbar_tv_title)).setText(getIntent().getStringExtra(INTENT_TITLE));
		findViewById(R.id.record_topbar_iv_back).setOnClickListener(this);
		mIvEditing = (ImageView)findViewById(R.id.record_topbar_iv_editing);
		mIvEditing.setOnClickListener(this);
		mBtnCancel = (Button)findViewById(R.id.record_topbar_btn_cancel);
		mBtnCancel.setOnClickListener(this);

		mViewDeleteBar = findViewById(R.id.history_deletebar);

		mBtnSelectedAll = (Button)findViewById(R.id.btn_historyedit_selected);
		mBtnConfirmDel = (Button)findViewById(R.id.btn_historyedit_delete);
		mBtnSelectedAll.setOnClickListener(this);
		mBtnConfirmDel.setOnClickListener(this);

		mTabs = (CategoryTabStrip)findViewById(R.id.news_record_category_strip);
		mViewPager = (ViewPager)findViewById(R.id.news_record_viewpager);

		mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.addOnPageChangeListener(this);

		// Do one reload when this activity is first in screen
		HandlerUtils.postDelayed(new Runnable() {
			@Override
			public void run() {
				onPageSelected(0);
			}
		}, 350);

		mTabs.setViewPager(mViewPager);

		// Dialog delete
		mDialogDelete = new DialogDelete(this, R.style.DialogShareStyle,
				new DialogDelete.OnEventTouchListener() {
					@Override
					public void onClick(View view) {
						eventTouch(view);
					}
				});
	}

	/************************************* Override Method ************************************/

	@Override
	public void onClick(View view) {
		eventTouch(view);
	}

	/**
	 * Shared click dispatcher for the activity, the delete bar and the delete dialog; unknown ids,
	 * including the delete bar's own, do nothing.
	 */
	public void eventTouch(View view) {
		switch (view.getId()) {
		case R.id.dialog_confirm:
			doDelete();
			break;
		case R.id.btn_historyedit_selected:
			setSelectedAll();
			break;
		case R.id.btn_historyedit_delete:
			deleteConfirm();
			break;
		case R.id.record_topbar_iv_back:
			onBackPressed();
			break;
		case R.id.record_topbar_iv_editing:
			setEditing(true);
			break;
		case R.id.record_topbar_btn_cancel:
			setEditing(false);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The first back press only leaves edit mode; a second one finishes the activity.
		if (mArrFragment.get(mViewPager.getCurrentItem()).isEditing()) { // cancel editing mode
			setEditing(false);
		} else {
			finish();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Switching pages always leaves edit mode and reloads the newly shown page from its
		// source.
		setEditing(false);
		NewsRecordChildFragment fragmentItem = mArrFragment.get(position);
		fragmentItem.reloadData();
	}

	/************************************* Public Method ************************************/

	public boolean isHistoryEditting() {
		// Returns false until initView has set up the pager.
		return mViewPager == null ? false : mArrFragment.get(mViewPager.getCurrentItem()).isEditing();
	}

	/**
	 * Does nothing before the pager exists; otherwise swaps the edit icon for the cancel button,
	 * slides the delete bar and tells only the current fragment.
	 */
	public void setEditing(boolean enable) {
		if(mViewPager != null) {
			mIvEditing.setVisibility(enable ? View.GONE : View.VISIBLE);
			mBtnCancel.setVisibility(enable ? View.VISIBLE : View.GONE);
			
			showHistoryEditingBar(enable);
			
			// current fragment
			NewsRecordChildFragment fragmentItem = mArrFragment.get(mViewPager.getCurrentItem());
			fragmentItem.setEditing(enable);
		}
	}

	public void setSelectedAll() {
		NewsRecordChildFragment fragmentItem = mArrFragment.get(mViewPager.getCurrentItem());
		fragmentItem.selectedAll();
	}

	public void deleteConfirm() {
		NewsRecordChildFragment fragmentItem = mArrFragment.get(mViewPager.getCurrentItem());
		String title = mNewsCategories.get(mViewPager.getCurrentItem()).getTitle_cn(); 
		// Builds the prompt from four parts: the confirm text, the count resource formatted with
		// the current fragment's selected count (for example 3), the current category's title and
		// the closing record text.
		mDialogDelete.showDialog(String.format("%s%s%s%s",
				getString(R.string.dialog_delete_confirm),
				String.format(getString(R.string.dialog_delete_count), fragmentItem.getSelectedCount()),
				title, // category name
				getString(R.string.dialog_delete_record)));
	}

	/**
	 * Resets the toolbar and hides the bar directly instead of calling setEditing, so the
	 * fragment's setEditing is not called here.
	 */
	private void doDelete() {
		NewsRecordChildFragment fragmentItem = mArrFragment.get(mViewPager.getCurrentItem());
		fragmentItem.doDelete();
		
		mIvEditing.setVisibility(View.VISIBLE);
		mBtnCancel.setVisibility(View.GONE);
		showHistoryEditingBar(false);
	}

	/************************************* Private Method ************************************/
	private void showHistoryEditingBar(boolean isShow) {
		// Leaving early when the bar already has the wanted visibility stops the slide animation
		// from replaying on repeated calls.
		if ((isShow && mViewDeleteBar.getVisibility() == View.VISIBLE) || (!isShow && mViewDeleteBar.getVisibility() == View.GONE)) {
			return;
		}

		// Shift animation
		int startY = isShow ? (mViewDeleteBar.getHeight()) : 0;
		int toY = isShow ? 0 : (mViewDeleteBar.getHeight());
		TranslateAnimation anim = new TranslateAnimation(0, 0, startY, toY);
		anim.setFillAfter(false);
		anim.setDuration(350);
		mViewDeleteBar.startAnimation(anim);

		mViewDeleteBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
		// A click listener makes the bar consume touches, so they don't reach views under it.
		mViewDeleteBar.setOnClickListener(this);
	}

	/************************************* PagerAdapter ************************************/
	public class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
		public ScreenSlidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return mArrFragment.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A recreated activity gets the pages that the pager restored, not getItem's.
			NewsRecordChildFragment fragment = (NewsRecordChildFragment) super.instantiateItem(container, position);
			// Keeps mArrFragment in step with the fragment actually placed at this position, so
			// current-item calls reach the visible page.
			mArrFragment.set(position, fragment);
			return fragment;
		}

		@Override
		public int getCount() {
			return mNewsCategories.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mNewsCategories.get(position).getTitle_cn();
		}

		@Override
		public int getItemPosition(Object object) {
			// Whenever notifyDataSetChanged is called, every page is treated as gone and built
			// again.
			return POSITION_NONE;
		}
	}

}
