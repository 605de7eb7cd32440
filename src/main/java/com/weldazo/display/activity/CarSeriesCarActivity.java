/*
 * Shows the detail page for one car model, reached with its brand, series and car passed as intent
 * extras. A header and info panel come from those extras, while parameters, photos and dealer
 * quotes load through three presenters. Each presenter first reads its cache, then queries the
 * same URL a second later, and reports back through the view callbacks. Every callback replaces
 * the contents of a list already shared with its adapter. A ViewFlipper holds four pages picked by
 * two mirrored tab bars, and its height is reset to the chosen page's content height on each
 * switch. Scroll position fades in the top bar and shows the pinned tab bar.
 */
package com.weldazo.display.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldazo.display.adapter.CarParamTagsAdapter;
import com.weldazo.display.adapter.CarParamsAdapter;
import com.weldazo.display.adapter.CarSeriesPicAdapter;
import com.weldazo.display.adapter.CarSeriesSaleAdapter;
import com.weldazo.display.component.DialogDelete;
import com.weldazo.module.model.CarBrand;
import com.weldazo.module.model.CarParam;
import com.weldazo.module.model.CarSeries;
import com.weldazo.module.model.CarSeriesCar;
import com.weldazo.module.model.CarSeriesPic;
import com.weldazo.module.model.CarSeriesSale;
import com.weldazo.module.presenter.contract.ICarPresenter;
import com.weldazo.module.presenter.implement.CarParamsPresenter;
import com.weldazo.module.presenter.implement.CarSeriesPicPresenter;
import com.weldazo.module.presenter.implement.CarSeriesSalePresenter;
import com.weldazo.module.view.ICarParams;
import com.weldazo.module.view.ICarSeriesPic;
import com.weldazo.module.view.ICarSeriesSale;
import com.weldazo.util.CalculateUtils;
import com.weldazo.util.HandlerUtils;
import com.weldazo.widget.HorizontalListView;
import com.weldazo.widget.ObservableGridView;
import com.weldazo.widget.ObservableListView;
import com.weldazo.widget.ObservableScrollView;
import com.weldazo.widget.RefreshLayout;
import com.weldazo.widget.UnScrollListView;
import com.weldazo.zixunbao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as view for all three presenters, as the refresh listener, and as click handler for the top
 * bar icons.
 */
public class CarSeriesCarActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, ICarParams, ICarSeriesSale, ICarSeriesPic, View.OnClickListener {

    private static final String TAG = "CarSeriesCarActivity";
    /**
     * Extra keys for the brand, series and car parcelables; initView dereferences all three, so a
     * caller must supply each one.
     */
    public static final String INTENT_CARBRAND = "intent_car_brand";
    public static final String INTENT_CARSERIES = "intent_car_series";
    public static final String INTENT_SERIESCAR = "intent_series_Car";

    /**
     * URL templates whose single %s takes the car ID; the same formatted string goes to readCache
     * and requestApi for each presenter.
     */
    private static final String CAR_PARAM_ALL = "http://www.autosite.example/api/car_library_interface.php?t=detail&cid=%s";
    private static final String CAR_PICTURE_INTERFACE_1 = "http://www.autosite.example/api/car_picture_interface.php?limit=21&t=car&id=%s";
    private static final String CAR_SALE_INTERFACE_1 = "http://www.dealersite.example/interface/car_saleman_price_interface.php?show=autobeta&carid=%s";

    private RefreshLayout mRefreshLayout = null;
    private RelativeLayout mLayoutInfo = null;
    private TextView mTvCarBrand = null;
    private TextView mTvCarSeries = null;
    private TextView mTvCarPrice = null;
    private TextView mTvCarDescr = null;
    private HorizontalListView mListViewParamTag;
    /**
     * Tag entries for the horizontal strip; the first character of a tag's letter is looked up as
     * a section of the parameter adapter.
     */
    private List<CarParam> mCarParamsTag = new ArrayList<>();
    private UnScrollListView mListViewParam;
    /**
     * Tab buttons of the in-page tab bar, in the order description, parameters, photos, sales;
     * each index matches a ViewFlipper child index.
     */
    private List<RadioButton> mArrRbt = new ArrayList<>();
    /**
     * Same four buttons in the pinned copy of the tab bar, kept checked in step with mArrRbt.
     */
    private List<RadioButton> mArrRbtHide = new ArrayList<>();
    private ViewFlipper mViewFlipper;
    private CarParamsAdapter mAdapterParam;
    private CarParamTagsAdapter mAdapterParamTag;
    private ObservableListView mListViewSale;
    private TextView mTvFooterViewSale;
    private CarSeriesSaleAdapter mAdapterSale;
    private DialogDelete mDialogCallPhone;
    private ObservableGridView mGridViewPic;
    private CarSeriesPicAdapter mAdapterPic;
    private ObservableScrollView mScrollView;
    private View mTopbar;
    private View mTabBarHide;
    private ICarPresenter mICarParamsPresenter;
    private ICarPresenter mICarSeriesSalePresenter;
    private ICarPresenter mICarSeriesPicPresenter;
    private CarSeriesCar mSeriesCar;
    private CarSeries mCarSeries;
    private CarBrand mCarBrand;
    /**
     * These lists are handed to their adapters in initView and afterwards only cleared and
     * refilled, never reassigned, so each adapter keeps reading the same instance.
     */
    private List<CarParam> mCarParams = new ArrayList<>();
    private List<CarSeriesPic> mCarSeriesPics = new ArrayList<>();
    private List<CarSeriesSale> mCarSeriesSales = new ArrayList<>();
    /**
     * The sale whose call dialog was opened last, kept when a reload replaces mCarSeriesSales.
     */
    private CarSeriesSale mCallPhoneSale;

    /**
     * Presenters are built before initView because initView ends with loadFirst, which calls all
     * three.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_series_car);
        mICarParamsPresenter = new CarParamsPresenter(this, this);
        mICarSeriesSalePresenter = new CarSeriesSalePresenter(this, this);
        mICarSeriesPicPresenter = new CarSeriesPicPresenter( this, this);

        mCarBrand = getIntent().getParcelableExtra(INTENT_CARBRAND);
        mCarSeries = getIntent().getParcelableExtra(INTENT_CARSERIES);
        mSeriesCar = getIntent().getParcelableExtra(INTENT_SERIESCAR);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops decoded images held by the shared image loader once the page closes.
        ImageLoader.getInstance().clearMemoryCache();
        System.gc();
    }

    /**
     * Fills the header and info panel from the extras, finds the views and wires their listeners,
     * then sets up the tab bars and starts loading.
     */
    private void initView() {
        String title = mSeriesCar.getCarFullName().trim();
        String text = mCarSeries.getSeriesName().trim();
        String picPath = mSeriesCar.getImg().trim();
        // Share link built from the car ID, passed with the name, series name and picture path to
        // the base activity's share setup.
        String link = String.format("http://www.autosite.example/car/car_%s.html", mSeriesCar.getCarID());
        prepareShareData(title, text, picPath, link);

        findViewById(R.id.iv_topbar_left).setOnClickListener(this);
        findViewById(R.id.iv_topbar_right).setOnClickListener(this);
        findViewById(R.id.iv_topbar_right1).setOnClickListener(this);

        ImageView imageView = (ImageView) findViewById(R.id.seriesdetail_iv_pic);
        ImageLoader.getInstance().displayImage(mSeriesCar.getImg(), imageView);
        findViewById(R.id.seriesdetail_tv_price).setVisibility(View.GONE);
        TextView tvSeriesName = (TextView) findViewById(R.id.seriesdetail_tv_seriesname);
        tvSeriesName.setText(mSeriesCar.getCarFullName());

        mLayoutInfo = ((RelativeLayout) findViewById(R.id.seriescar_info_layout));
        mTvCarBrand = (TextView) findViewById(R.id.seriescar_tv_brand);
        mTvCarSeries = (TextView) findViewById(R.id.seriescar_tv_series);
        mTvCarPrice = (TextView) findViewById(R.id.seriescar_tv_price);
        mTvCarDescr = (TextView) findViewById(R.id.seriescar_tv_descr);
        mTvCarBrand.setText(mCarSeries.getBrandName());
        mTvCarSeries.setText(mCarSeries.getSeriesName());
        mTvCarPrice.setText(mSeriesCar.getJG());
        mTvCarDescr.setText(mCarBrand.getDesc());
        // Runs 50 ms later on the main thread, after initView has returned and mViewFlipper at the
        // end of it is assigned; sizes the flipper to the description panel, the first page shown.
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams lp  = (LinearLayout.LayoutParams) mViewFlipper.getLayoutParams();
                lp.height = CalculateUtils.setViewHeightBasedOnChildren(mLayoutInfo);
                mViewFlipper.setLayoutParams(lp);
            }
        }, 50);

        // The header height less the tab bar height is the scroll distance over which the top bar
        // goes from clear to fully opaque.
        final float heightStartToStay = getResources().getDimension(R.dimen.seriesdetail_header_height);
        final float heightStayToEnd = getResources().getDimension(R.dimen.seriesdetail_tabbar_height);
        // For example, a header of 200 px and tab bar of 50 px give heightAlpha 150; the cast to
        // int drops any fractional pixel.
        final float heightAlpha = (int) (heightStartToStay - heightStayToEnd);
        mTabBarHide = findViewById(R.id.seriescar_tabbar_hide);
        mTopbar = findViewById(R.id.seriescar_topbar);
        mScrollView = (ObservableScrollView) findViewById(R.id.seriescar_scrollview);
        mScrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void scrollOritention(int oritention) {
            }

            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Fade in the top bar and show the pinned tab bar once the header has scrolled away
                int alpha = (int) (Math.max(0.0001f, y) / heightAlpha * 255);
                // With heightAlpha 150, y = 75 gives 127, y = 147 gives 249 and y = 148 gives 251;
                // the max(0.0001f, y) makes y of zero or below give alpha 0.
                alpha = Math.min(255, alpha);
                mTopbar.setBackgroundColor(Color.argb(alpha, 0, 0x77, 0xea));
                // The pinned tab bar appears from alpha 250 on, which in the example above is a
                // scroll of 148 px.
                mTabBarHide.setVisibility(alpha >= 250 ? View.VISIBLE : View.GONE);
                // Only on the parameter page does the tag strip follow the pinned bar's
                // visibility; other pages keep it as eventTouch left it.
                if (mViewFlipper.getDisplayedChild() == 1) {
                    mListViewParamTag.setVisibility(mTabBarHide.getVisibility() == View.VISIBLE? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void scrollToTop() {
            }

            @Override
            public void scrollToBottom() {
            }
        });
        mRefreshLayout = (RefreshLayout) findViewById(R.id.seriescar_refreshlayout);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_dark,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        mListViewParam = (UnScrollListView) findViewById(R.id.seriescar_listview_param);
        mAdapterParam = new CarParamsAdapter(this, mCarParams);
        mListViewParam.setAdapter(mAdapterParam);

        mListViewSale = (ObservableListView) findViewById(R.id.seriescar_listview_sale);
        // Footer text reporting that there are no quotes; reloadSales hides it whenever at least
        // one sale is loaded.
        View footerView = getLayoutInflater().inflate(R.layout.layout_newslist_footerview, null);
        mTvFooterViewSale = (TextView) footerView.findViewById(R.id.tv_footerview);
        mTvFooterViewSale.setText(getString(R.string.car_sale_none));
        mListViewSale.addFooterView(footerView);
        mAdapterSale = new CarSeriesSaleAdapter(this, mCarSeriesSales);
        mListViewSale.setAdapter(mAdapterSale);
        mListViewSale.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer view has no sale entry behind it
                if (position >= mCarSeriesSales.size()) {
                    return;
                }
                mCallPhoneSale = mCarSeriesSales.get(position);
                // Shows the dealer's company name with a call prompt; mDialogCallPhone is assigned
                // further down in initView, before any item click can arrive.
                mDialogCallPhone.showDialog(mCarSeriesSales.get(position).getFullcompanyname(), getString(R.string.car_callphone));
            }
        });

        // Both dialog buttons report back through eventTouch, where the confirm button's id opens
        // the dialer.
        mDialogCallPhone = new DialogDelete(this, R.style.DialogShareStyle, new DialogDelete.OnEventTouchListener() {
            @Override
            public void onClick(View view) {
                eventTouch(view);
            }
        });

        mListViewParamTag = (HorizontalListView) findViewById(R.id.seriescar_listview_paramtag);
        mAdapterParamTag = new CarParamTagsAdapter(this, mCarParamsTag);
        mListViewParamTag.setAdapter(mAdapterParamTag);
        // A tag click highlights the tag, scrolls the strip, and scrolls the page down to the
        // matching parameter section.
        mListViewParamTag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int i, long id) {
                mAdapterParamTag.setSelectorIndex(i);
                mListViewParamTag.post(new Runnable() {
                    @Override
                    public void run() {
                        // Sums the widths of the first i - 1 child views, so tags 0 and 1 give an
                        // offset of 0; for i = 3 it adds the widths of children 0 and 1.
                        int scrollX = 0;
                        if (i > 0) {
                            for (int j = 0; j < i - 1; j++) {
                                scrollX += mListViewParamTag.getChildAt(j).getWidth();
                            }
                        }
                        mListViewParamTag.scrollTo(scrollX);
                    }
                });

                // Looks up the section for the tag's first letter character; -1 means the
                // parameter adapter has no section for it, and nothing scrolls.
                int pos = mAdapterParam.getPositionForSection(mCarParamsTag.get(i).getLetter().charAt(0));
                if (pos != -1) {
                    View param = mListViewParam.getChildAt(pos);
                    // The tag height is added to the row's bottom as the target offset, and
                    // doubled when the section starts at the first row.
                    int dh = (int) getResources().getDimension(R.dimen.seriescar_paramtag_height);
                    if (pos == 0)
                        dh = dh * 2;
                    mScrollView.smoothScrollTo(0, param.getBottom() + dh);
                }
            }
        });

        mGridViewPic = (ObservableGridView) findViewById(R.id.seriescar_gridview_pic);
        mAdapterPic = new CarSeriesPicAdapter(this, mCarSeriesPics);
        mGridViewPic.setAdapter(mAdapterPic);
        mGridViewPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CarSeriesCarActivity.this, CarPhotosActivity.class);
                // Opens the photo viewer with the whole loaded list and the tapped index.
                intent.putParcelableArrayListExtra("array", (ArrayList) mCarSeriesPics);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });

        mViewFlipper = (ViewFlipper) findViewById(R.id.seriescar_viewflipper);
        // After 50 ms the flipper takes focus and the parameter list and photo grid give it up.
        mViewFlipper.postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewFlipper.setFocusable(true);
                mViewFlipper.setFocusableInTouchMode(true);
                mListViewParam.setFocusable(false);
                mListViewParam.setFocusableInTouchMode(false);
                mGridViewPic.setFocusable(false);
            }
        }, 50);
        initTabBar();
        loadFirst();
    }

    /**
     * Cached data shows at once; a second later the spinner starts and all three presenters query
     * their URLs.
     */
    private void loadFirst() {
        mICarParamsPresenter.readCache(String.format(CAR_PARAM_ALL, mSeriesCar.getCarID()));
        mICarSeriesPicPresenter.readCache(String.format(CAR_PICTURE_INTERFACE_1, mSeriesCar.getCarID()));
        mICarSeriesSalePresenter.readCache(String.format(CAR_SALE_INTERFACE_1, mSeriesCar.getCarID()));
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
                mICarParamsPresenter.requestApi(String.format(CAR_PARAM_ALL, mSeriesCar.getCarID()));
                mICarSeriesPicPresenter.requestApi(String.format(CAR_PICTURE_INTERFACE_1, mSeriesCar.getCarID()));
                mICarSeriesSalePresenter.requestApi(String.format(CAR_SALE_INTERFACE_1, mSeriesCar.getCarID()));
            }
        }, 1000);
    }

    /**
     * Both tab bars reuse the same child ids, so each button is looked up inside its own
     * container; list order must match the flipper's child order used in eventTouch.
     */
    private void initTabBar() {
        RadioButton rbtDescr = (RadioButton) findViewById(R.id.seriescar_tabbar).findViewById(R.id.seriesdetail_rbt_descr);
        RadioButton rbtCar = (RadioButton) findViewById(R.id.seriescar_tabbar).findViewById(R.id.seriesdetail_rbt_car);
        RadioButton rbtPic = (RadioButton) findViewById(R.id.seriescar_tabbar).findViewById(R.id.seriesdetail_rbt_pic);
        RadioButton rbtSale = (RadioButton) findViewById(R.id.seriescar_tabbar).findViewById(R.id.seriesdetail_rbt_sale);
        mArrRbt.add(rbtDescr);
        mArrRbt.add(rbtCar);
        mArrRbt.add(rbtPic);
        mArrRbt.add(rbtSale);

        RadioButton rbtDescr1 = (RadioButton) findViewById(R.id.seriescar_tabbar_hide).findViewById(R.id.seriesdetail_rbt_descr);
        RadioButton rbtCar1 = (RadioButton) findViewById(R.id.seriescar_tabbar_hide).findViewById(R.id.seriesdetail_rbt_car);
        RadioButton rbtPic1 = (RadioButton) findViewById(R.id.seriescar_tabbar_hide).findViewById(R.id.seriesdetail_rbt_pic);
        RadioButton rbtSale1 = (RadioButton) findViewById(R.id.seriescar_tabbar_hide).findViewById(R.id.seriesdetail_rbt_sale);
        mArrRbtHide.add(rbtDescr1);
        mArrRbtHide.add(rbtCar1);
        mArrRbtHide.add(rbtPic1);
        mArrRbtHide.add(rbtSale1);
        // The second tab in both bars is relabelled with the parameter title.
        rbtCar.setText(getString(R.string.car_seriesdetail_tabbar_param));
        rbtCar1.setText(getString(R.string.car_seriesdetail_tabbar_param));
    }

    @Override
    public void onClick(View view) {
        // Top bar icon clicks share eventTouch with the call dialog.
        eventTouch(view);
    }

    /**
     * Handles the call dialog's confirm button, the four tabs and the top bar icons; a tab also
     * triggers the resize below.
     */
    public void eventTouch(View view) {
        boolean setLayoutHeight = false;
        switch (view.getId()) {
            case R.id.dialog_confirm:
                Intent intentCall = new Intent(Intent.ACTION_DIAL);
                // Uses the sale saved by the last sale item click. The dialog is shown only after a
                // sale is stored.
                Uri data = Uri.parse(String.format("tel:%s", mCallPhoneSale.getTelphone()));
                intentCall.setData(data);
                startActivity(intentCall);
                break;
            case R.id.seriesdetail_rbt_descr:
                // Each tab case shows flipper child n and checks button n in both bars, so the two
                // bars never disagree.
                setLayoutHeight = true;
                mViewFlipper.setDisplayedChild(0);
                mArrRbt.get(0).setChecked(true);
                mArrRbtHide.get(0).setChecked(true);
                break;
            case R.id.seriesdetail_rbt_car:
                setLayoutHeight = true;
                mViewFlipper.setDisplayedChild(1);
                mArrRbt.get(1).setChecked(true);
                mArrRbtHide.get(1).setChecked(true);
                break;
            case R.id.seriesdetail_rbt_pic:
                setLayoutHeight = true;
                mViewFlipper.setDisplayedChild(2);
                mArrRbt.get(2).setChecked(true);
                mArrRbtHide.get(2).setChecked(true);
                break;
            case R.id.seriesdetail_rbt_sale:
                setLayoutHeight = true;
                mViewFlipper.setDisplayedChild(3);
                mArrRbt.get(3).setChecked(true);
                mArrRbtHide.get(3).setChecked(true);
                break;
            case R.id.iv_topbar_left:
                finish();
                break;
            case R.id.iv_topbar_right:
                showShareDialog();
                break;
            case R.id.iv_topbar_right1:
                // Opens the comment page for this car.
                Intent intent = new Intent(this, CarCommentActivity.class);
                intent.putExtra("intent_car", mSeriesCar);
                startActivity(intent);
                break;
            default:
                break;
        }

        // Only tab clicks get here; the flipper is resized to the new page's content height and
        // the page scrolls back to the top.
        if (setLayoutHeight) {
            if (view.getId() == R.id.seriesdetail_rbt_car) {
                // The strip shows on the parameter tab only while the pinned bar is visible; every
                // other tab hides it.
                mListViewParamTag.setVisibility(mTabBarHide.getVisibility() == View.VISIBLE? View.VISIBLE : View.GONE);
            } else {
                mListViewParamTag.setVisibility(View.GONE);
            }
            mScrollView.smoothScrollTo(0, 0);
            LinearLayout.LayoutParams lp  = (LinearLayout.LayoutParams) mViewFlipper.getLayoutParams();
            switch (view.getId()) {
                case R.id.seriesdetail_rbt_descr:
                    lp.height = CalculateUtils.setViewHeightBasedOnChildren(mLayoutInfo);
                    break;
                case R.id.seriesdetail_rbt_car:
                    lp.height = CalculateUtils.setListViewHeightBasedOnChildren(mListViewParam);
                    break;
                case R.id.seriesdetail_rbt_pic:
                    // The photo page is measured as a grid of three columns.
                    lp.height = CalculateUtils.setGridViewHeightBasedOnChildren(mGridViewPic, 3);
                    break;
                case R.id.seriesdetail_rbt_sale:
                    lp.height = CalculateUtils.setListViewHeightBasedOnChildren(mListViewSale);
                    break;
            }
            mViewFlipper.setLayoutParams(lp);
        }
    }

    /**
     * Cached and fresh results go through the same reload, so the fresh copy simply overwrites the
     * cached one when it arrives.
     */
    @Override
    public void cache(@NonNull List<CarParam> carParams, @NonNull List<CarParam> carParamTags) {
        reloadParam(carParams, carParamTags);
    }

    @Override
    public void request(@NonNull List<CarParam> carParams, @NonNull List<CarParam> carParamTags) {
        reloadParam(carParams, carParamTags);
    }

    /**
     * Same pattern for photos: cache and network results both replace the whole list.
     */
    @Override
    public void cachePic(@NonNull List<CarSeriesPic> seriesPics) {
        reloadPic(seriesPics);
    }

    @Override
    public void requestPic(@NonNull List<CarSeriesPic> seriesPics) {
        reloadPic(seriesPics);
    }

    /**
     * Same pattern for dealer quotes, which also updates the empty-list footer.
     */
    @Override
    public void cacheSale(@NonNull List<CarSeriesSale> seriesSales) {
        reloadSales(seriesSales);
    }

    @Override
    public void requestSale(@NonNull List<CarSeriesSale> seriesSales) {
        reloadSales(seriesSales);
    }

    /**
     * Errors are ignored here; each list keeps whatever was loaded last.
     */
    @Override
    public void failed(String e) {
    }

    /**
     * The spinner stops one second after a presenter reports completion; each of the three
     * presenters loaded at start calls this on its own.
     */
    @Override
    public void complete() {
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(false);
            }
        }, 1000);
    }

    /**
     * Refreshes only the data for the page on screen; the description page (child 0) and the
     * parameter page (child 1) both re-request parameters.
     */
    @Override
    public void onRefresh() {
        switch (mViewFlipper.getDisplayedChild()) {
            case 0:
                mICarParamsPresenter.requestApi(String.format(CAR_PARAM_ALL, mSeriesCar.getCarID()));
                break;
            case 1:
                mICarParamsPresenter.requestApi(String.format(CAR_PARAM_ALL, mSeriesCar.getCarID()));
                break;
            case 2:
                mICarSeriesPicPresenter.requestApi(String.format(CAR_PICTURE_INTERFACE_1, mSeriesCar.getCarID()));
                Log.e(TAG, "xxx-" + String.format(CAR_PICTURE_INTERFACE_1, mSeriesCar.getCarID()));
                break;
            case 3:
                mICarSeriesSalePresenter.requestApi(String.format(CAR_SALE_INTERFACE_1, mSeriesCar.getCarID()));
                break;
        }
    }

    /**
     * Refills the parameter list in place and passes the same instance to updateListView, then
     * refills the tag list for the strip.
     */
    private void reloadParam(List<CarParam> carParams, List<CarParam> carParamsTag) {
        mCarParams.clear();
        mCarParams.addAll(carParams);
        mAdapterParam.updateListView(mCarParams);
        mCarParamsTag.clear();
        mCarParamsTag.addAll(carParamsTag);
        mAdapterParamTag.notifyDataSetChanged();
    }

    private void reloadSales(List<CarSeriesSale> seriesSales) {
        mCarSeriesSales.clear();
        mCarSeriesSales.addAll(seriesSales);
        mAdapterSale.notifyDataSetChanged();
        // INVISIBLE rather than GONE keeps the footer's space in the list while sales are present.
        mTvFooterViewSale.setVisibility(mCarSeriesSales.size() > 0 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Refills the shared photo list in place so the grid adapter and the photo viewer intent both
     * see the new entries.
     */
    private void reloadPic(List<CarSeriesPic> seriesPics) {
        mCarSeriesPics.clear();
        mCarSeriesPics.addAll(seriesPics);
        mAdapterPic.notifyDataSetChanged();
    }

}
