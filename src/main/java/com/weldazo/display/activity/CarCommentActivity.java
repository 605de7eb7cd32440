/*
 * Shows a list of car comments for the series or the car passed in the intent, with
 * pull-to-refresh and a footer for the empty state. A CarSeriesPresenter is created with this
 * activity as its view. Its cache and request callbacks call reloadList with null, which empties
 * the list and shows the footer. The complete callback stops the refresh spinner one second later.
 * Clicks are handled only for the top-bar back button.
 */
package com.weldazo.display.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldazo.display.adapter.CarCommentAdapter;
import com.weldazo.module.model.CarComment;
import com.weldazo.module.model.CarSeries;
import com.weldazo.module.model.CarSeriesCar;
import com.weldazo.module.presenter.contract.ICarPresenter;
import com.weldazo.module.presenter.implement.CarSeriesPresenter;
import com.weldazo.module.view.ICarSeries;
import com.weldazo.widget.ObservableListView;
import com.weldazo.widget.RefreshLayout;
import com.weldazo.zixunbao.R;

import java.util.ArrayList;
import java.util.List;

public class CarCommentActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ICarSeries,
        View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = "CarSeriesActivity";
    private CarCommentAdapter mCarCommentAdapter;
    private ICarPresenter mICarSeriesPresenter;
    private CarSeries mCarSeries = null;

    private CarSeriesCar mSeriesCar = null;
    /**
     * When both extras are present, the series extra wins; the car extra is read only when the
     * series extra is absent.
     */
    public static final String INTENT_SERIES = "intent_series";
    public static final String INTENT_CAR = "intent_car";
    /**
     * The same list object is handed to the adapter; reloadList changes it in place and then
     * notifies the adapter, so it must not be replaced.
     */
    private ArrayList<CarComment> mCarComments = new ArrayList<>();
    private RefreshLayout mRefreshLayout = null;
    private ObservableListView mListView = null;
    private TextView mTvFooterView = null;

    private ImageView mIvBrandPic = null;
    private TextView mTvBrandName = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_comment);
        mICarSeriesPresenter = new CarSeriesPresenter(this, this);
        // Only one of mCarSeries and mSeriesCar is set. Both stay null if neither extra was
        // passed.
        if (getIntent().getParcelableExtra(INTENT_SERIES)==null) {
            mSeriesCar = getIntent().getParcelableExtra(INTENT_CAR);
        }else{
            mCarSeries = getIntent().getParcelableExtra(INTENT_SERIES);
        }
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the memory cache of the single global ImageLoader, so it affects images cached
        // for every screen, not only this one.
        ImageLoader.getInstance().clearMemoryCache();
        System.gc();
    }

    private void initView() {
        this.findViewById(R.id.iv_topbar_left).setOnClickListener(this);

        mRefreshLayout = (RefreshLayout) this.findViewById(R.id.carcomment_refreshlayout);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_dark, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mListView = (ObservableListView) this.findViewById(R.id.carcomment_listview);
        // The footer starts hidden; reloadList shows it when the list is empty.
        View footerView = this.getLayoutInflater().inflate(R.layout.layout_newslist_footerview,null);
        mTvFooterView = (TextView)footerView.findViewById(R.id.tv_footerview);
        mTvFooterView.setText(this.getString(R.string.text_data_none));
        mTvFooterView.setVisibility(View.GONE);
        mListView.addFooterView(footerView);

        mCarCommentAdapter =new CarCommentAdapter(this,mCarComments);
        mListView.setAdapter(mCarCommentAdapter);
        mListView.setOnItemClickListener(this);

    }


    @Override
    public void cache(List<CarSeries> arr) {
        // Ignores the received series list and passes null, so the list is cleared.
        reloadList(null);
    }

    @Override
    public void request(List<CarSeries> arr) {
        // Same as cache: the received list is ignored and the comment list ends up empty.
        reloadList(null);

    }

    @Override
    public void failed(String error) {

    }

    @Override
    public void complete() {
        /**
         * 设置1000毫秒之后执行
         */
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(false);
            }
        },1000);

    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onClick(View v) {
        // This overrides BaseActivity.onClick, so clicks on this activity's views go to eventTouch
        // instead of onEventTouch.
        eventTouch(v);
    }

    public void eventTouch(View v) {
        switch (v.getId()) {

            case R.id.iv_topbar_left:
                finish();
                break;
        }
    }

    private void reloadList(List<CarComment> arr) {
        // Clearing before adding means a null argument leaves an empty list. For example, null
        // gives size 0 and a visible footer; a list of 3 gives 3 rows and a hidden footer.
        mCarComments.clear();
        if (arr != null) {
            mCarComments.addAll(arr);
        }
        mCarCommentAdapter.notifyDataSetChanged();
        mTvFooterView.setVisibility(mCarComments.size()>0?View.GONE:View.VISIBLE);

    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
