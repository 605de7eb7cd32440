/*
 * Shows a swipe-to-refresh list of video news items from one fixed API, revealing the fetched
 * items fifteen at a time as the user reaches the bottom. The presenter first reads cached items
 * and later fetches fresh ones. Both arrive through cache or request, which replace the whole
 * backing list and restart paging at the first page. Scroll callbacks from the list drive the
 * paging and a fading scroll-to-top button, while mIsLoading keeps a bottom event from starting
 * another page while one is pending. Tapping a row stores it as a history record and opens the
 * detail screen with the full list.
 */
package com.weldazo.display.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldazo.app.AppContext;
import com.weldazo.display.activity.NewsDetailActivity;
import com.weldazo.display.adapter.NewsListAdapter;
import com.weldazo.display.component.NewsBannerComp;
import com.weldazo.module.db.DBHelper;
import com.weldazo.module.model.News;
import com.weldazo.module.presenter.contract.INewsListPresenter;
import com.weldazo.module.presenter.implement.NewsListPresenter;
import com.weldazo.module.view.INewsListView;
import com.weldazo.util.ApiUtils;
import com.weldazo.util.HandlerUtils;
import com.weldazo.widget.ObservableListView;
import com.weldazo.widget.RefreshLayout;
import com.weldazo.zixunbao.R;

import java.util.ArrayList;
import java.util.List;

public class HVideoFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, INewsListView,
        View.OnClickListener,
        AdapterView.OnItemClickListener {
    private static final String TAG = "HVideoFragment";
    /**
     * Rows revealed per page; the adapter is told to show the page number times this many items,
     * capped at the list size.
     */
    private static final int PAGECOUNT = 15;
    /**
     * Backing list shared with the adapter, which was built on this same instance, so it is
     * refilled in place by clear and addAll and never replaced.
     */
    private ArrayList<News> mArrNews = new ArrayList<>();
    /**
     * Number of pages currently revealed; a reload resets it to 0 before loadMore advances it.
     */
    private int mCurrentPage = 1;
    /**
     * Set when a bottom-reached load or a reload starts and cleared 200 ms after the rows are
     * shown, so repeated bottom events, or one from the rows shown before a reload, cannot
     * advance pages.
     */
    private boolean mIsLoading = false;

    private int mPosition;

    /**
     * Footer captions read in onStart; loadMore picks between the all-loaded and load-more ones.
     */
    private String mStrLoadAll;
    private String mStrLoadIng;
    private String mStrLoadMore;

    private View mView = null;
    private RefreshLayout mRefreshLayout = null;
    private ObservableListView mListView = null;
    private TextView mTvFooterView = null;
    private ImageView mIvScrollTop = null;

    private INewsListPresenter mINewsListPresenter;

    private NewsBannerComp mNewsBanner;

    private NewsListAdapter mNewsListAdapter;

    private String mVideoApi;

    @Override
    public void onStart() {
        super.onStart();
        mStrLoadAll = getString(R.string.text_load_all);
        mStrLoadIng = getString(R.string.text_load_ing);
        mStrLoadMore = getString(R.string.text_load_more);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVideoApi = ApiUtils.getNewsApi("654");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so initView, the listeners and the
        // cache read run once per fragment instance and later calls return the same view.
        if (this.mView == null) {
            this.mView = inflater.inflate(R.layout.fragment_home_video, null);
            this.initView();
        }
        return this.mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initView() {
        mINewsListPresenter = new NewsListPresenter(getActivity(), this);
        mRefreshLayout = (RefreshLayout) mView.findViewById(R.id.video_refreshlayout);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_dark,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mListView = (ObservableListView) mView.findViewById(R.id.video_listview);
        mIvScrollTop = (ImageView) mView.findViewById(R.id.video_iv_scrollTop);
        mIvScrollTop.setVisibility(View.INVISIBLE);
        mIvScrollTop.setOnClickListener(this);

        // The footer is added as a non-selectable item, so taps on it do not reach onItemClick; it
        // carries the load-more or all-loaded caption.
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_newslist_footerview, null);
        mTvFooterView = (TextView) footerView.findViewById(R.id.tv_footerview);
        mListView.addFooterView(footerView, null, false);

        mNewsListAdapter = new NewsListAdapter(getContext(), mArrNews, true);
        mListView.setAdapter(mNewsListAdapter);
        mListView.setOnItemClickListener(this);


        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Scroll distance past which the scroll-to-top button appears: three fifths of the screen
        // height, for example 1152 px on a 1920 px tall display.
        final float distanceOfLimit = dm.heightPixels * 3.0f / 5.0f;

        mListView.setOnScrollDistanceListener(new ObservableListView.OnScrollDistanceListener() {
            @Override
            public void getScrollDistance(int distance) {
                boolean isShowScrollTop = distance > distanceOfLimit;
                // Only a change of state is animated: the button fades in over 500 ms when the
                // distance rises above the limit and fades out when it drops back, and fillAfter
                // keeps the final alpha.
                if (isShowScrollTop && mIvScrollTop.getVisibility() == View.INVISIBLE
                        || !isShowScrollTop && mIvScrollTop.getVisibility() == View.VISIBLE) {

                    mIvScrollTop.setVisibility(isShowScrollTop ? View.VISIBLE : View.INVISIBLE);
                    AlphaAnimation anim = new AlphaAnimation(isShowScrollTop ? 0 : 1, isShowScrollTop ? 1 : 0);
                    anim.setDuration(500);
                    anim.setFillAfter(true);
                    mIvScrollTop.startAnimation(anim);
                }
            }

            @Override
            public void scrollToTop() {

            }

            @Override
            public void scrollToBottom() {
                // Bottom events are ignored while a load or reload is pending; loadMore clears the
                // flag once the rows are shown.
                if (!mIsLoading) {
                    mIsLoading = true;
                    mTvFooterView.setVisibility(View.VISIBLE);
                    loadMore(false);
                }
            }
        });

        // Starts the data flow by asking the presenter for cached items, which come back through
        // cache.
        mINewsListPresenter.readCache(mVideoApi, "13");
    }

    @Override
    public void cache(List<News> arr) {
        this.reloadList(arr);
    }

    @Override
    public void request(List<News> arr) {
        this.reloadList(arr);
    }

    @Override
    public void failed(String error) {

    }

    @Override
    public void complete() {
        // Called by the presenter when a request ends; after one second the refresh spinner is
        // hidden and the footer shown.
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(false);
                mTvFooterView.setVisibility(View.VISIBLE);
            }
        }, 1000);
    }

    @Override
    public void onRefresh() {
        // Fetches fresh items; the result arrives through request, which restarts paging.
        mINewsListPresenter.requestApi(mVideoApi, "13");
    }

    @Override
    public void onClick(View v) {
        eventTouch(v);
    }

    public void eventTouch(View v) {
        switch (v.getId()) {
            case R.id.video_iv_scrollTop:
                mListView.smoothScrollToPositionFromTop(0, 0, 0);
                break;
        }
    }

    /**
     * Replaces all items and raises the loading flag before reloading, so a bottom event from the
     * old rows cannot page the new list until its first page is shown.
     */
    private void reloadList(List<News> arr) {
        mArrNews.clear();
        mArrNews.addAll(arr);
        mIsLoading = true;
        loadMore(true);
    }

    private void loadMore(boolean isRefresh) {
        if (isRefresh) {
            mCurrentPage = 0;
        }
        // moreData is false only when the current page already covers every item. Traced with 40
        // items: a reload moves page 0 to 1 and shows 15, bottom events then show 30 and then
        // min(40, 45) = 40 with the all-loaded caption, and a further event keeps page 3. With no
        // items the page stays 0 and no rows show.
        boolean moreData = ((mCurrentPage + 1) * PAGECOUNT >= mArrNews.size()
                && mCurrentPage * PAGECOUNT >= mArrNews.size()) ? false : true;

        if (moreData) {
            mCurrentPage = mCurrentPage + 1;
        }
        // A reload posts with no delay, while a bottom load waits 800 ms before showing rows; the
        // flag is cleared a further 200 ms after the adapter count changes.
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                mNewsListAdapter.setCountAndNotifyData(
                        Math.min(mArrNews.size(), mCurrentPage * PAGECOUNT));
                mTvFooterView.setText(mCurrentPage * PAGECOUNT >= mArrNews.size() ? mStrLoadAll : mStrLoadMore);
                HandlerUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIsLoading = false;
                    }
                }, 200);
            }
        }, isRefresh ? 0 : 800);
    }

    /**
     * Cleared on the first automatic refresh, so later calls refresh again only while the list is
     * empty.
     */
    boolean mRefreshFirst = true;

    public void loadCurrentCategoryNews() {
        // Does nothing before onCreateView has run, because the refresh layout is still null;
        // otherwise shows the spinner after one second and fetches.
        if (mRefreshLayout != null && (mRefreshFirst || mArrNews.size() == 0)) {
            mRefreshFirst = false;
            mRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.setRefreshing(true);
                    onRefresh();
                }
            }, 1000);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no header view, the list position is the item index.
        openDetail(position, mArrNews);
    }

    private void openDetail(int position, List<News> array) {
        // Stores the item as a history record under its category, passes both the clicked item and
        // the whole list to the detail activity, then asks the adapter to redraw its rows.
        News recordNews = array.get(position);
        AppContext.getInstance().getDBManager().addRecord(recordNews, DBHelper.MARK_HIS, recordNews.getCatid());
        Intent intent = new Intent(this.getActivity(), NewsDetailActivity.class);
        intent.putParcelableArrayListExtra("array", (ArrayList) array);
        intent.putExtra("model", recordNews);
        getActivity().startActivity(intent);
        mNewsListAdapter.notifyDataSetChanged();
    }
}
