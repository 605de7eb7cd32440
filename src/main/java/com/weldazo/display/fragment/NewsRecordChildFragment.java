/*
 * Shows one list of stored news records, chosen by the record mark and category id passed to
 * newInstance and loaded from the database in reloadData. A scroll-to-top button fades in once the
 * list has scrolled past three-fifths of the screen height. The hosting NewsRecordActivity drives
 * editing through setEditing, selectedAll and doDelete. The fragment writes back to that
 * activity's edit, delete and select-all controls. In edit mode a tap toggles an item's checkbox;
 * otherwise the tap saves the item to history and opens its detail page.
 */
package com.weldazo.display.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldazo.app.AppContext;
import com.weldazo.display.activity.NewsDetailActivity;
import com.weldazo.display.activity.NewsRecordActivity;
import com.weldazo.display.adapter.NewsRecordAdapter;
import com.weldazo.module.db.DBHelper;
import com.weldazo.module.model.News;
import com.weldazo.widget.ObservableListView;
import com.weldazo.zixunbao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的历史/收藏记录 子类Frgament
 * 
 */
public class NewsRecordChildFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	public static final String ARG_POSITION = "position";
	public static final String ARG_RECORDMARK = "recordmark";
	public static final String ARG_CATID = "catid";

	private static final String TAG = "NewsRecordChildFragment";

	private int mPosition;
	private int mRecordMark;
	private String mCatId;

	private ArrayList<News> mArrNews = new ArrayList<News>(); // 存放数据源
	private NewsRecordAdapter mRecordAdapter; // 历史/收藏记录数据适配器
	private TextView mTvFooterView; // 记录列表脚注Footer

	private View mView = null;
	private ObservableListView mListView = null; // 历史/收藏记录列表

	private ImageView mIvScrollTop = null; // 置顶按钮

	public NewsRecordChildFragment() {
	}

	/**
	 * Puts the values in the argument Bundle so they outlive a system recreation of the fragment;
	 * onCreate reads them back.
	 */
	public static NewsRecordChildFragment newInstance(int position,
			int recordmark, String catId) {
		NewsRecordChildFragment fragment = new NewsRecordChildFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_POSITION, position);
		args.putInt(ARG_RECORDMARK, recordmark);
		args.putString(ARG_CATID, catId);
		fragment.setArguments(args);
		return (fragment);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// mRecordMark and mCatId become the keys that reloadData and doDelete pass to the
		// database.
		mPosition = getArguments().getInt(ARG_POSITION);
		mRecordMark = getArguments().getInt(ARG_RECORDMARK);
		mCatId = getArguments().getString(ARG_CATID);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mView is cached, so on later calls the same list, adapter and listeners are returned and
		// initView runs only once.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_news_record_child, null);
			initView();
		}
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void initView() {
		mListView = (ObservableListView) mView
				.findViewById(R.id.newsrecord_child_listview);
		mIvScrollTop = (ImageView) mView
				.findViewById(R.id.newsrecord_child_iv_scrollTop);

		// 置顶按钮图片初始不可见
		mIvScrollTop.setVisibility(View.INVISIBLE);
		mIvScrollTop.setOnClickListener(this);

		// 脚注
		View mFooterView = LayoutInflater.from(getContext()).inflate(
				R.layout.layout_newslist_footerview, null);
		mTvFooterView = (TextView) mFooterView.findViewById(R.id.tv_footerview);
		mTvFooterView.setVisibility(View.GONE);
		mTvFooterView.setText(getActivity().getString(R.string.text_data_none));
		// The footer is added before setAdapter, which older Android versions require. The last
		// argument false keeps the footer from being clickable as a list item.
		mListView.addFooterView(mFooterView, null, false);

		// 列表关联数据适配器
		mRecordAdapter = new NewsRecordAdapter(getContext(), mArrNews);
		mListView.setAdapter(mRecordAdapter);
		// 监听列表项点击
		mListView.setOnItemClickListener(this);

		// 距离顶部高度大于此值时显示, 否则隐藏
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// For example, a 1920-pixel-tall screen gives a threshold of 1152 pixels.
		final float distanceOfLimit = dm.heightPixels * 3 / 5.0f;

		// 设置滚动高度监听器
		mListView
				.setOnScrollDistanceListener(new ObservableListView.OnScrollDistanceListener() {
					@Override
					public void scrollToTop() {
					}

					@Override
					public void scrollToBottom() {
					}

					@Override
					public void getScrollDistance(int distance) {
						// The fade only starts when the visibility actually changes. The early
						// returns stop repeated scroll callbacks from restarting the animation.
						boolean isShowScrollTop = distance > distanceOfLimit;

						if (isShowScrollTop) {
							if (mIvScrollTop.getVisibility() == View.INVISIBLE) {
								mIvScrollTop.setVisibility(View.VISIBLE);
							} else {
								return;
							}
						} else {
							if (mIvScrollTop.getVisibility() == View.VISIBLE) {
								mIvScrollTop.setVisibility(View.INVISIBLE);
							} else {
								return;
							}
						}

						// 透明渐变动画
						AlphaAnimation aa = new AlphaAnimation(
								(isShowScrollTop) ? 0.0f : 1.0f,
								(isShowScrollTop) ? 1.0f : 0.0f);
						aa.setDuration(500);
						// Keeps the final alpha after the animation ends, so after a fade-out the
						// image also stays transparent.
						aa.setFillAfter(true);
						mIvScrollTop.startAnimation(aa);
					}
				});
	}

	@Override
	public void onClick(View v) {
		eventTouch(v);
	}

	public void eventTouch(View v) {
		switch (v.getId()) {
		case R.id.newsrecord_child_iv_scrollTop:
			// Scrolls to item 0 with no top offset and a zero duration.
			mListView.smoothScrollToPositionFromTop(0, 0, 0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// There is no header, so the list position here equals the index in mArrNews and in
		// mIsSelectedMap.
		if (mRecordAdapter.isEditing()) // 编辑状态
		{
			mRecordAdapter.mIsSelectedMap.put(position,
					(mRecordAdapter.mIsSelectedMap.get(position) == true) ? false
							: true);
			CheckBox cbx = (CheckBox) view.findViewById(R.id.cell_cbx);
			cbx.setChecked(mRecordAdapter.mIsSelectedMap.get(position));
			// 更新相关按钮状态
			resetBarStatus();
		} else {
			openDetail(position, mArrNews);
		}
	}

	private void openDetail(int position, List<News> array) {
		// 记录到历史记录
		News recordNews = array.get(position);
		// The opened item is also stored as history under its own catid. If a row with the same
		// title, link, mark and catid exists, addRecord refreshes its time, which moves it to the
		// top of the history.
		AppContext.getInstance().getDBManager()
				.addRecord(recordNews, DBHelper.MARK_HIS, recordNews.getCatid());
		// 点击item事件
		Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
		// This cast holds because the only caller passes mArrNews, which is an ArrayList.
		intent.putParcelableArrayListExtra("array", (ArrayList<News>) array);
		intent.putExtra("model", recordNews);
		getActivity().startActivity(intent);
	}

	/**
	 * 重新装载列表
	 */
	public void reloadData() {
		// The adapter is null until initView has run, so calls made before the view exists do
		// nothing.
		if (mRecordAdapter != null) {
			mArrNews.clear();
			mArrNews.addAll(AppContext.getInstance().getDBManager()
					.selectRecord(mRecordMark, mCatId));
			// Every reload, including the one after doDelete, leaves edit mode.
			mRecordAdapter.setEditing(false);

			// The "no data" footer appears only when the list is empty. The activity's edit button
			// is enabled only when records exist.
			mTvFooterView
					.setVisibility((mArrNews.size() == 0) ? View.VISIBLE
							: View.GONE);
			((NewsRecordActivity) getActivity()).mIvEditing.setEnabled((mArrNews
					.size() > 0) ? true : false);
		}
	}

	/**
	 * 判断是否处于编辑状态
	 */
	public boolean isEditing() {
		return mRecordAdapter.isEditing();
	}

	/**
	 * 列表数据全选/取消全选
	 */
	public void selectedAll() {
		// If any item is unselected, every item is selected; otherwise every item is cleared. For
		// example, with 5 items and 3 selected, 3 < 5 selects all; with all 5 selected, all are
		// cleared.
		boolean isSelected = (getSelectedCount() < mArrNews.size()) ? true : false;
		for (int i = 0; i < mArrNews.size(); i++) {
			mRecordAdapter.mIsSelectedMap.put(i, isSelected);
		}
		mRecordAdapter.notifyDataSetChanged();

		// 更新相关按钮状态
		resetBarStatus();
	}

	/**
	 * 设置编辑状态
	 */
	public void setEditing(boolean isEditing) {
		if (mRecordAdapter != null) {
			mRecordAdapter.setEditing(isEditing);
			// 更新相关按钮状态
			resetBarStatus();
		}
	}

	/**
	 * 获取选中项的数量
	 */
	public int getSelectedCount() {
		int selectedCount = 0;
		for (int i = 0; i < mArrNews.size(); i++) {
			if (mRecordAdapter.mIsSelectedMap.get(i) == true) {
				selectedCount++;
			}
		}
		return selectedCount;
	}

	/**
	 * 更新相关按钮状态
	 */
	private void resetBarStatus() {
		((NewsRecordActivity) getActivity()).mBtnConfirmDel
				.setEnabled(getSelectedCount() > 0);
		((NewsRecordActivity) getActivity()).mBtnSelectedAll
				.setText(getString((getSelectedCount() == mArrNews.size()) ? R.string.history_delete_unselectedall
						: R.string.history_delete_selectedall));
	}

	/**
	 * 删除选中的item
	 */
	public void doDelete() {
		// mArrNews is not changed inside the loop, so indices stay lined up with the selection
		// map. Each selected row is deleted by title, link, mark and catid, then reloadData
		// rereads the table.
		for (int j = 0; j < mArrNews.size(); j++) {
			if (mRecordAdapter.mIsSelectedMap.get(j) == true) {
				News news = mArrNews.get(j);
				AppContext
						.getInstance()
						.getDBManager()
						.deleteRecord(news.getTitle(), news.getLink(),
								mRecordMark, mCatId);
			}
		}
		reloadData();
	}
}
