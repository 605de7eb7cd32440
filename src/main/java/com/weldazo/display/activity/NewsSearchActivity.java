/*
 * Searches news titles offline. On creation a background thread asks the presenter to read the
 * cache of each subscribed category plus two fixed ones, and the presenter hands results back
 * through cache(), which fills mArrAll. Each edit of the search box posts run(), which filters
 * mArrAll by title, drops repeated titles and shows the result, with a "none" footer when nothing
 * matches. Tapping a result stores it as a history record and opens the detail screen with the
 * whole result list.
 */
package com.weldazo.display.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.weldazo.app.AppContext;
import com.weldazo.display.adapter.NewsRecommendAdapter;
import com.weldazo.module.db.DBHelper;
import com.weldazo.module.model.News;
import com.weldazo.module.model.NewsCategory;
import com.weldazo.module.presenter.contract.INewsListPresenter;
import com.weldazo.module.presenter.implement.NewsListPresenter;
import com.weldazo.module.view.INewsListView;
import com.weldazo.util.ApiUtils;
import com.weldazo.util.HandlerUtils;
import com.weldazo.util.InputMethodUtils;
import com.weldazo.util.StringUtils;
import com.weldazo.widget.subscribe.ManageCategory;
import com.weldazo.zixunbao.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import taobe.tec.jcc.JChineseConvertor;

public class NewsSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener, INewsListView, View.OnClickListener, TextWatcher, Runnable{

	private String					TAG = "NewsSearchActivity";
	
	private EditText				mEditText;
	private ListView				mListView;
	private TextView				mTvFooterView;
	private NewsRecommendAdapter	mAdapter;
	
	private ArrayList<News> mArrSearch = new ArrayList<News>();
	private List<News> mArrAll = new ArrayList<News>();

	private INewsListPresenter mINewsListPresenter;

	/**
	 * When this is true and the converter loaded, the typed key is passed through s2t before
	 * matching.
	 */
	private final boolean isZhTW = ApiUtils.is_zh_TW();
	private JChineseConvertor jChineseConvertor = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_search);

		// If the converter can't be loaded it stays null and searches use the key as typed.
		try {
			jChineseConvertor = JChineseConvertor.getInstance();
		} catch (IOException e) {
			e.printStackTrace();
		}
		prepareData();
		initViews();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.overridePendingTransition(0, R.anim.moviesesarch_anim_out);
	}
	
	private void prepareData() {
		mINewsListPresenter = new NewsListPresenter(this, this);
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Add caches to list
				List<NewsCategory> arrNewsCategories = ManageCategory.getManage(
						AppContext.getInstance().getSubscribeSQLHelper()).getNewsCategories();
				// add item 13 video
				NewsCategory category = new NewsCategory();
				category.setId("13");
				category.setApi(ApiUtils.getNewsApi("654"));
				arrNewsCategories.add(category);
				// add item 14 other
				NewsCategory category2 = new NewsCategory();
				category2.setId("14");
				category2.setApi(ApiUtils.getNewsApi("pushh"));
				arrNewsCategories.add(category2);
				for (int i = 0; i < arrNewsCategories.size(); i++) {
					// Each readCache call may deliver its news through cache(), so mArrAll grows
					// as the caches are read.
					mINewsListPresenter.readCache(arrNewsCategories.get(i).getApi(), arrNewsCategories.get(i).getId());
				}
			}
		}).start();
	}
	
	private void initViews() {
		findViewById(R.id.search_btn_cancel).setOnClickListener(this);
		
		mEditText = (EditText) findViewById(R.id.search_edt_search);
		mEditText.setVisibility(View.VISIBLE);
		mEditText.addTextChangedListener(this);
		
		mListView = (ListView) findViewById(R.id.news_search_listview);
		
		View footerView = LayoutInflater.from(this).inflate(R.layout.layout_newslist_footerview, null);
		mTvFooterView = (TextView) footerView.findViewById(R.id.tv_footerview);
		mTvFooterView.setVisibility(View.GONE);
		mTvFooterView.setText(getString(R.string.text_search_none));
		// The footer is added as not selectable, so item positions index mArrSearch directly.
		mListView.addFooterView(footerView, null, false);
		
		mListView.setOnItemClickListener(this);
		mAdapter = new NewsRecommendAdapter(this, mArrSearch);
		mListView.setAdapter(mAdapter);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any change in scroll state hides the keyboard.
				InputMethodUtils.hideKeyBoard(NewsSearchActivity.this, mEditText);
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		InputMethodUtils.hideKeyBoard(this, mEditText);
		
		// The 300 ms delay comes after the keyboard is hidden and before the detail screen opens.
		mEditText.postDelayed(new Runnable() {
			@Override
			public void run() {
				News recordNews = mArrSearch.get(position);
				AppContext.getInstance().getDBManager().addRecord(recordNews, DBHelper.MARK_HIS, recordNews.getCatid());
				
				Intent intent = new Intent(NewsSearchActivity.this, NewsDetailActivity.class);
				intent.putParcelableArrayListExtra("array", mArrSearch);
				intent.putExtra("model", recordNews);
				startActivity(intent);
			}
		}, 300);
	}

	@Override
	public void cache(List<News> arrNews) {
		mArrAll.addAll(arrNews);
	}

	@Override
	public void request(List<News> arrNews) {
	}

	@Override
	public void failed(String error) {
		
	}

	@Override
	public void complete() {

	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.search_btn_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Each edit posts one filtering pass instead of filtering inside the text callback.
		HandlerUtils.post(this);
	}

	@Override
	public void run() {
		String key = mEditText.getText().toString().trim();
		
		if (StringUtils.isNullOrEmpty(key)) {
			// Every title contains the empty string, so an empty key is replaced with a fixed
			// string instead of matching the whole cache.
			key = "&&&&&&&&0";
		}
		if (jChineseConvertor != null && isZhTW) {
			key = jChineseConvertor.s2t(key);
		}
		List<News> tempArr = new ArrayList<News>(); 
		for (News news : mArrAll) {
			// Plain case-sensitive substring match on the title.
			if (news.getTitle().contains(key)) {
				tempArr.add(news);
			}
		}
		
		// Refresh list
		mArrSearch.clear();
		removeDuplicate(tempArr);
		mArrSearch.addAll(tempArr);
		mAdapter.notifyDataSetChanged();
		mTvFooterView.setVisibility(mArrSearch.size() > 0 ? View.GONE : View.VISIBLE);
	}
	
	/**
	 * Removes later items whose title equals an earlier one, keeping first occurrences; for titles
	 * [A,B,A,C,A], i=0 removes positions 4 then 2, leaving [A,B,C]. It runs in quadratic time and
	 * changes the list in place.
	 */
	public static void removeDuplicate(List<News> list) {
		for (int i = 0; i < list.size() - 1; i++) {
			for (int j = list.size() - 1; j > i; j--) {
				if (list.get(j).getTitle().equals(list.get(i).getTitle())) {
					list.remove(j);
				}
			}
		}
	}

}
