/*
 * Shows the car series of one brand, passed in through the starting intent, as a refreshable list
 * under a header with the brand's picture and name. onCreate builds the presenter with this
 * activity as its view, and initView lays out the list, loads cached data and then starts a
 * network refresh one second later. The cache and request callbacks both route into reloadList,
 * which refills the list that the adapter shares. Tapping a row opens the detail screen for that
 * series.
 */
package com.weldazo.display.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldazo.display.adapter.CarSeriesAdapter;
import com.weldazo.module.model.CarBrand;
import com.weldazo.module.model.CarSeries;
import com.weldazo.module.presenter.contract.ICarPresenter;
import com.weldazo.module.presenter.implement.CarSeriesPresenter;
import com.weldazo.module.view.ICarSeries;
import com.weldazo.widget.ObservableListView;
import com.weldazo.widget.RefreshLayout;
import com.weldazo.zixunbao.R;

import java.util.ArrayList;
import java.util.List;

public class CarSeriesActivity extends BaseActivity implements 
	SwipeRefreshLayout.OnRefreshListener, ICarSeries, View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String TAG = CarSeriesActivity.class.getSimpleName();
	/**
	 * The brand ID is appended directly to this prefix with String.format("%s%s"), so the same URL
	 * serves as both the cache key and the request address.
	 */
	private final static String API_CARSERIES_URL = "http://car.library.example/api/car_library_interface.php?t=series&bid=" ;
	public static final String INTENT_CARBRAND = "intent_car_brand";
	private ICarPresenter mICarSeriesPresenter;
	private CarSeriesAdapter mCarSeriseAdapter;
	/**
	 * The adapter holds this same list, so it is only ever cleared and refilled in place, never
	 * reassigned.
	 */
	private ArrayList<CarSeries> mArrCarSeries = new ArrayList<CarSeries>();
	private RefreshLayout mRefreshLayout = null;
	private ObservableListView mListView = null;
	private TextView mTvFooterView = null;
	private ImageView mIvBrandPic = null;
	private TextView mTvBrandName = null;
	private CarBrand mCarBrand;
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_series);
		
		mICarSeriesPresenter = new CarSeriesPresenter(this, this);
		// initView dereferences this value right away, so the starting intent must carry a brand
		// under INTENT_CARBRAND.
		mCarBrand = getIntent().getParcelableExtra(INTENT_CARBRAND);
		initView();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.clearMemoryCache();
		System.gc();
	}
	
	private void initView() {
		findViewById(R.id.iv_topbar_left).setOnClickListener(this);
		
		mRefreshLayout = (RefreshLayout) findViewById(R.id.carseries_refreshlayout);
		mRefreshLayout.setOnRefreshListener(this);
		mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_dark,
				android.R.color.holo_green_light, 
				android.R.color.holo_orange_light, 
				android.R.color.holo_red_light);
		
		mListView = (ObservableListView) findViewById(R.id.carseries_listview);
		View headerView = getLayoutInflater().inflate(R.layout.layout_series_headerview, null);
		mIvBrandPic = (ImageView) headerView.findViewById(R.id.series_iv_icon);
		mTvBrandName = (TextView) headerView.findViewById(R.id.series_tv_title);
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(mCarBrand.getImg(), mIvBrandPic);
		mTvBrandName.setText(mCarBrand.getBrandName());
		// The header takes list position 0, which onItemClick subtracts before indexing
		// mArrCarSeries.
		mListView.addHeaderView(headerView);
		
		View footerView = getLayoutInflater().inflate(R.layout.layout_newslist_footerview, null);
		mTvFooterView = (TextView) footerView.findViewById(R.id.tv_footerview);
		mTvFooterView.setText(getString(R.string.text_data_none));
		mTvFooterView.setVisibility(View.GONE);
		// The footer is not selectable, and reloadList shows it with the no-data text only when
		// the list is empty.
		mListView.addFooterView(footerView, null, false);
		
		mCarSeriseAdapter = new CarSeriesAdapter(this, mArrCarSeries);
		mListView.setAdapter(mCarSeriseAdapter);
		mListView.setOnItemClickListener(this);
		// Cached data is read first so rows can appear before the delayed network refresh below.
		mICarSeriesPresenter.readCache(String.format("%s%s", API_CARSERIES_URL, mCarBrand.getBrandID()));
		
		// Calling setRefreshing(true) does not invoke the listener, so onRefresh is called by hand
		// to start the request.
		mRefreshLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				mRefreshLayout.setRefreshing(true);
				onRefresh();
			}
		}, 1000);
	}

	@Override
	public void cache(List<CarSeries> arr) {
		reloadList(arr);
	}
	
	@Override
	public void request(List<CarSeries> arr) {
		reloadList(arr);
	}
	
	@Override
	public void failed(String error) {
		
	}

	@Override
	public void complete() {
		// The spinner is hidden one second after completion rather than at once.
		mRefreshLayout.postDelayed(new Runnable() {
		    public void run() {
		        mRefreshLayout.setRefreshing(false);
		    }
		}, 1000);
	}
	
	@Override
	public void onRefresh() {
		mICarSeriesPresenter.requestApi(String.format("%s%s", API_CARSERIES_URL, mCarBrand.getBrandID()));
	}
	
	@Override
	public void onClick(View v) {
		eventTouch(v);
	}
	
	/**
	 * Only the top bar's left icon is handled, and it closes this screen.
	 */
	public void eventTouch(View v) {
		switch (v.getId()) {
			case R.id.iv_topbar_left:
				finish();
				break;
		}
	}
	
	private void reloadList(List<CarSeries> arr) {
		mArrCarSeries.clear();
		mArrCarSeries.addAll(arr);
		mCarSeriseAdapter.notifyDataSetChanged();
		// For example, an empty result shows the footer, while three series hide it.
		mTvFooterView.setVisibility(mArrCarSeries.size() > 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position 0 is the brand header view
		if (position > 0) {
			// Subtracting the header converts the list position to a data index, so tapping
			// position 3 opens mArrCarSeries index 2.
			openCarSeries(Math.max(0, position - 1));
		}
	}
	
	private void openCarSeries(int position) {
		CarSeries carSeries = mArrCarSeries.get(position);
		Intent intent = new Intent(this, CarSeriesDetailActivity.class);
		intent.putExtra(INTENT_CARBRAND, mCarBrand);
		// The detail screen gets the brand under INTENT_CARBRAND and the series under the literal
		// key intent_car_series.
		intent.putExtra("intent_car_series", carSeries);
		startActivity(intent);
	}
	
}
