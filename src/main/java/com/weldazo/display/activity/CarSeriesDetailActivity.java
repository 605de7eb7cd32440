/*
 * Shows one car series on a screen with four pages (description, cars, pictures, dealers) held in
 * a ViewFlipper inside a scroll view. The brand and series arrive as Parcelable intent extras.
 * Four presenters each load one part, first from cache and then from the network, and report back
 * through the cache/request callbacks. Those callbacks refill in place the lists the adapters
 * already hold. Two sets of tab buttons, one in the page and one pinned under the top bar, are
 * kept checked together, and each page switch resizes the flipper to the chosen content. Scrolling
 * fades in the top bar and reveals the pinned tabs, and tapping a dealer opens a dialog whose
 * confirm button opens the dialer.
 */
package com.weldazo.display.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldazo.display.adapter.CarSeriesCarsAdapter;
import com.weldazo.display.adapter.CarSeriesPicAdapter;
import com.weldazo.display.adapter.CarSeriesSaleAdapter;
import com.weldazo.display.component.DialogDelete;
import com.weldazo.module.model.CarBrand;
import com.weldazo.module.model.CarSeries;
import com.weldazo.module.model.CarSeriesCar;
import com.weldazo.module.model.CarSeriesDetail;
import com.weldazo.module.model.CarSeriesPic;
import com.weldazo.module.model.CarSeriesSale;
import com.weldazo.module.presenter.contract.ICarPresenter;
import com.weldazo.module.presenter.implement.CarSeriesCarsPresenter;
import com.weldazo.module.presenter.implement.CarSeriesDetailPresenter;
import com.weldazo.module.presenter.implement.CarSeriesPicPresenter;
import com.weldazo.module.presenter.implement.CarSeriesSalePresenter;
import com.weldazo.module.view.ICarSeriesCars;
import com.weldazo.module.view.ICarSeriesDetail;
import com.weldazo.module.view.ICarSeriesPic;
import com.weldazo.module.view.ICarSeriesSale;
import com.weldazo.util.CalculateUtils;
import com.weldazo.widget.ObservableGridView;
import com.weldazo.widget.ObservableListView;
import com.weldazo.widget.ObservableScrollView;
import com.weldazo.widget.RefreshLayout;
import com.weldazo.zixunbao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 车系详情Activity
 */
public class CarSeriesDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ICarSeriesDetail, ICarSeriesCars, ICarSeriesSale, ICarSeriesPic, View.OnClickListener {
    // MARK: - struct
    public final static String INTENT_CARBRAND = "intent_car_brand";
    /**
     * Extra keys read in onCreate; the car-row click handler writes these same two key strings as
     * literals when it starts the car screen.
     */
    public final static String INTENT_CARSERIES = "intent_car_series";

    /**
     * Not read anywhere in this class.
     */
    private final static String TAG = "CarSeriesDetailActivity";

    // MARK: - members
    private ObservableScrollView mScrollView = null;
    private ViewFlipper mViewFlipper = null;
    private RefreshLayout mRefreshLayout = null;
    private ImageView mIvSeriesPic = null;
    private TextView mTvSeriesName = null;
    private TextView mTvSeriesPrice = null;
    private RelativeLayout mLayoutInfo = null;
    private ObservableListView mListViewCar = null;
    private ObservableListView mListViewSale = null;
    private ObservableGridView mGridViewPic = null;

    private TextView mTvSeriesCX = null;
    private TextView mTvSeriesJB = null;
    private TextView mTvSeriesPL = null;
    private TextView mTvSeriesYH = null;
    private TextView mTvSeriesCC = null;
    private TextView mTvSeriesJS = null;

    private View mTabBarHide = null;
    private View mTopbar = null;
    /**
     * Buttons of the in-page tab bar and of its pinned copy, both in the order description, cars,
     * pictures, dealers, so one index picks the same page in either list and in the flipper.
     */
    private List<RadioButton> mArrRbt = new ArrayList<>();
    private List<RadioButton> mArrRbtHide = new ArrayList<>();

    // MARK: - members about data
    private ICarPresenter mICarSeriesDetailPresenter = null;
    /**
     * Each presenter is built with this activity as its view and hands results back through the
     * matching callbacks further down.
     */
    private ICarPresenter mICarSeriesCarsPresenter = null;
    private ICarPresenter mICarSeriesSalePresenter = null;
    private ICarPresenter mICarSeriesPicPresenter = null;
    private CarBrand mCarBrand = null;
    private CarSeries mCarSeries = null;

    private CarSeriesDetail mCarSeriesDetail = null;
    /**
     * These three lists are handed to their adapters in initView and are never reassigned; the
     * reload methods refill them in place so the adapters always see current data.
     */
    private List<CarSeriesCar> mCarSeriesCars = new ArrayList<>();
    private List<CarSeriesPic> mCarSeriesPics = new ArrayList<>();
    private List<CarSeriesSale> mCarSeriesSales = new ArrayList<>();

    // MARK: - members about adapter
    private CarSeriesCarsAdapter mAdapterCar = null;
    private CarSeriesSaleAdapter mAdapterSale = null;
    private CarSeriesPicAdapter mAdapterPic = null;
    /**
     * Footer text under the dealer list; reloadSales shows it only while the list is empty.
     */
    private TextView mTvFooterViewSale = null;
    private DialogDelete mDialogCallPhone = null;
    /**
     * The dealer whose call dialog was last opened, kept when a reload replaces mCarSeriesSales.
     */
    private CarSeriesSale mCallPhoneSale = null;

    // MARK: - override
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_series_detail);

        // Presenters and intent extras must be set before initView, because initView reads
        // mCarSeries at once and ends by starting the loads; a missing series extra makes initView
        // throw on the first getter.
        mICarSeriesDetailPresenter = new CarSeriesDetailPresenter(this, this);
        mICarSeriesCarsPresenter = new CarSeriesCarsPresenter(this, this);
        mICarSeriesSalePresenter = new CarSeriesSalePresenter(this, this);
        mICarSeriesPicPresenter = new CarSeriesPicPresenter(this, this);

        mCarBrand = getIntent().getParcelableExtra(INTENT_CARBRAND);
        mCarSeries = getIntent().getParcelableExtra(INTENT_CARSERIES);

        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops the image loader's in-memory bitmaps when the screen goes away, then asks the
        // runtime for a collection.
        ImageLoader.getInstance().clearMemoryCache();
        System.gc();
    }

    private void initView() {
        // 分享
        final String title = mCarSeries.getSeriesName().trim();
        final String text = mCarSeries.getBrandName().trim();
        final String picPath = mCarSeries.getImg().trim();
        // The share link is built from the series ID; the title, text and image come from the
        // passed-in series, each trimmed.
        final String link = String.format("http://car.autodata.example/car/series_%s.html", mCarSeries.getSeriesID());
        prepareShareData(title, text, picPath, link);

        findViewById(R.id.iv_topbar_left).setOnClickListener(this);
        findViewById(R.id.iv_topbar_right).setOnClickListener(this);
        findViewById(R.id.iv_topbar_right1).setOnClickListener(this);

        // 小图
        mIvSeriesPic = (ImageView) findViewById(R.id.seriesdetail_iv_pic);
        // The thumbnail comes straight from the passed-in series, so it shows before any detail
        // data has loaded.
        ImageLoader.getInstance().displayImage(mCarSeries.getImg(), mIvSeriesPic);
        mTvSeriesName = (TextView) findViewById(R.id.seriesdetail_tv_seriesname);
        mTvSeriesPrice = (TextView) findViewById(R.id.seriesdetail_tv_price);

        // 参数配置
        mLayoutInfo = (RelativeLayout) findViewById(R.id.seriesdetial_info_layout);
        mTvSeriesCX = (TextView) findViewById(R.id.seriesdetial_tv_seriesname);
        mTvSeriesJB = (TextView) findViewById(R.id.seriesdetial_tv_jb);
        mTvSeriesPL = (TextView) findViewById(R.id.seriesdetial_tv_pailiang);
        mTvSeriesYH = (TextView) findViewById(R.id.seriesdetial_tv_youhao);
        mTvSeriesCC = (TextView) findViewById(R.id.seriesdetial_tv_chicun);
        mTvSeriesJS = (TextView) findViewById(R.id.seriesdetial_tv_descr);

        // Scroll distance over which the top bar goes from clear to opaque: header height minus
        // tab bar height, cut to whole pixels.
        final float heightAlpha = (int) (getResources().getDimension(R.dimen.seriesdetail_header_height) - getResources().getDimension(R.dimen.seriesdetail_tabbar_height));
        mTabBarHide = findViewById(R.id.carseries_detail_tabbar_hide);
        mTopbar = findViewById(R.id.carseries_detail_topbar);
        mScrollView = (ObservableScrollView) findViewById(R.id.carseries_detail_scrollview);
        mScrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Alpha grows linearly with scroll offset and caps at 255; with heightAlpha 400, y
                // = 200 gives 127 and y = 400 or more gives 255, while an overscroll with y ≤ 0 is
                // lifted to 0.0001 and gives 0.
                int alpha = Math.min(255, (int) (Math.max(0.0001f, y) / heightAlpha * 255));
                mTopbar.setBackgroundColor(Color.argb(alpha, 0, 0x77, 0xEA));
                // The pinned tab bar appears only at alpha 250 or above; with heightAlpha 400, y =
                // 392 gives 249 (hidden) and y = 393 gives 250 (shown).
                mTabBarHide.setVisibility(alpha < 0xFA ? View.GONE : View.VISIBLE);
            }

            // The remaining listener callbacks are left empty; only the scroll offset matters
            // here.
            @Override
            public void scrollOritention(int oritention) {

            }

            @Override
            public void scrollToTop() {

            }

            @Override
            public void scrollToBottom() {

            }
        });
        mRefreshLayout = (RefreshLayout) findViewById(R.id.carseries_detail_refreshlayout);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_dark,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // listview 车款
        mListViewCar = (ObservableListView) findViewById(R.id.seriesdetial_listview_car);
        mAdapterCar = new CarSeriesCarsAdapter(this, mCarSeriesCars);
        mListViewCar.setAdapter(mAdapterCar);
        mListViewCar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The position indexes mCarSeriesCars directly because this list has no header;
                // the brand, the series and the tapped car go to the car screen.
                CarSeriesCar seriesCar = mCarSeriesCars.get(position);
                Intent intent = new Intent(CarSeriesDetailActivity.this, CarSeriesCarActivity.class);
                intent.putExtra("intent_car_brand", mCarBrand);
                intent.putExtra("intent_car_series", mCarSeries);
                intent.putExtra("intent_series_Car", seriesCar);
                startActivity(intent);
            }
        });

        mListViewSale = (ObservableListView) findViewById(R.id.seriesdetial_listview_sale);
        // The footer is added before setAdapter and keeps its 'none' text for good; reloadSales
        // only toggles its visibility.
        View fotterView = getLayoutInflater().inflate(R.layout.layout_newslist_footerview, null);
        mTvFooterViewSale = (TextView) fotterView.findViewById(R.id.tv_footerview);
        mTvFooterViewSale.setText(getString(R.string.car_sale_none));
        mListViewSale.addFooterView(fotterView);
        mAdapterSale = new CarSeriesSaleAdapter(this, mCarSeriesSales);
        mListViewSale.setAdapter(mAdapterSale);
        mListViewSale.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // 点击footer时没有对应的经销商
                if (position >= mCarSeriesSales.size()) {
                    // The footer sits at index size(), so with three dealers a footer tap arrives
                    // as position 3 and stops here.
                    return;
                }
                // This dealer is remembered so the dialog's confirm button dials it, even when a
                // reload replaces the list in between.
                mCallPhoneSale = mCarSeriesSales.get(position);
                // The dialog shows the company name with the call prompt; its confirm button
                // reaches eventTouch through the listener set up below.
                mDialogCallPhone.showDialog(mCarSeriesSales.get(position).getFullcompanyname(), getString(R.string.car_callphone));
            }
        });

        // Created inside initView, before any row can be tapped, so mDialogCallPhone is already
        // set when the dealer click handler runs; the dialog's button clicks go through
        // eventTouch, where dialog_confirm dials.
        mDialogCallPhone = new DialogDelete(this, R.style.DialogShareStyle, new DialogDelete.OnEventTouchListener() {
            @Override
            public void onClick(View view) {
                eventTouch(view);
            }
        });

        mGridViewPic = (ObservableGridView) findViewById(R.id.seriesdetial_gridview_pic);
        mAdapterPic = new CarSeriesPicAdapter(this, mCarSeriesPics);
        mGridViewPic.setAdapter(mAdapterPic);
        mGridViewPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(CarSeriesDetailActivity.this, CarPhotosActivity.class);
                // The cast holds because mCarSeriesPics is created as an ArrayList and never
                // replaced; the photo screen gets the whole list plus the tapped index.
                intent.putParcelableArrayListExtra("array", (ArrayList<CarSeriesPic>) mCarSeriesPics);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });

        mViewFlipper = (ViewFlipper) findViewById(R.id.seriesdetail_viewflipper);
        // After 50 ms, focus moves from the car list and picture grid to the flipper.
        mViewFlipper.postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewFlipper.setFocusable(true);
                mViewFlipper.setFocusableInTouchMode(true);
                mListViewCar.setFocusable(false);
                mGridViewPic.setFocusable(false);
            }
        }, 50);
        // 初始化底部tabbar
        initTabBar();

        // 加载缓存数据并下拉更新
        loadFirst();
    }

    // MARK: - init
    private void loadFirst() {
        // 详细
        mICarSeriesDetailPresenter.readCache(String.format("http://car.autodata.example/api/car_library_interface.php?t=series_detail&sid=%s&source=0", mCarSeries.getSeriesID()));
        // 车款
        mICarSeriesCarsPresenter.readCache(String.format("http://car.autodata.example/api/car_library_interface.php?t=car&sid=%s", mCarSeries.getSeriesID()));
        // 经销商
        mICarSeriesSalePresenter.readCache(String.format("http://www.dealerprice.example/interface/car_saleman_price_interface.php?show=autobeta&seriesid=%s", mCarSeries.getSeriesID()));
        // 图片
        mICarSeriesPicPresenter.readCache(String.format("http://car.autodata.example/api/car_picture_interface.php?limit=21&t=series&id=%s", mCarSeries.getSeriesID()));

        // 下拉更新数据
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // One second after the cached data is shown, the spinner is switched on and all
                // four parts are requested from the network; complete() switches it off again.
                mRefreshLayout.setRefreshing(true);
                // 详细
                mICarSeriesDetailPresenter.requestApi(String.format("http://car.autodata.example/api/car_library_interface.php?t=series_detail&sid=%s&source=0", mCarSeries.getSeriesID()));
                // 车款
                mICarSeriesCarsPresenter.requestApi(String.format("http://car.autodata.example/api/car_library_interface.php?t=car&sid=%s", mCarSeries.getSeriesID()));
                // 经销商
                mICarSeriesSalePresenter.requestApi(String.format("http://www.dealerprice.example/interface/car_saleman_price_interface.php?show=autobeta&seriesid=%s", mCarSeries.getSeriesID()));
                // 图片
                mICarSeriesPicPresenter.requestApi(String.format("http://car.autodata.example/api/car_picture_interface.php?limit=21&t=series&id=%s", mCarSeries.getSeriesID()));
            }
        }, 1000);
    }

    /**
     * Looks up the same four button ids inside each of the two tab bar containers, so both lists
     * share one order: 0 description, 1 cars, 2 pictures, 3 dealers; no listeners are attached
     * here.
     */
    private void initTabBar() {
        // 初始化tabbar header
        RadioButton rbtInto = (RadioButton) findViewById(R.id.carseries_detail_tabbar).findViewById(R.id.seriesdetail_rbt_descr);
        RadioButton rbtCar = (RadioButton) findViewById(R.id.carseries_detail_tabbar).findViewById(R.id.seriesdetail_rbt_car);
        RadioButton rbtPicture = (RadioButton) findViewById(R.id.carseries_detail_tabbar).findViewById(R.id.seriesdetail_rbt_pic);
        RadioButton rbtMakePrice = (RadioButton) findViewById(R.id.carseries_detail_tabbar).findViewById(R.id.seriesdetail_rbt_sale);
        mArrRbt.add(rbtInto);
        mArrRbt.add(rbtCar);
        mArrRbt.add(rbtPicture);
        mArrRbt.add(rbtMakePrice);

        // 初始化tabbar hide header
        RadioButton rbtIntoHide = (RadioButton) findViewById(R.id.carseries_detail_tabbar_hide).findViewById(R.id.seriesdetail_rbt_descr);
        RadioButton rbtCarHide = (RadioButton) findViewById(R.id.carseries_detail_tabbar_hide).findViewById(R.id.seriesdetail_rbt_car);
        RadioButton rbtPictureHide = (RadioButton) findViewById(R.id.carseries_detail_tabbar_hide).findViewById(R.id.seriesdetail_rbt_pic);
        RadioButton rbtMakePriceHide = (RadioButton) findViewById(R.id.carseries_detail_tabbar_hide).findViewById(R.id.seriesdetail_rbt_sale);
        mArrRbtHide.add(rbtIntoHide);
        mArrRbtHide.add(rbtCarHide);
        mArrRbtHide.add(rbtPictureHide);
        mArrRbtHide.add(rbtMakePriceHide);

    }

    // MARK: - touch
    @Override
    public void onClick(View view) {
        // Top bar icon clicks come here, and the call dialog's listener calls the same handler.
        eventTouch(view);
    }

    /**
     * One handler serves the top bar icons, the tab buttons of either bar and the call dialog.
     * Both tab bars reuse the same ids, so a tap in either bar lands in the same case. Each tab
     * case shows flipper child 0 to 3, checks the matching button in both bars, and sets
     * isViewFlipper so the page is resized after the switch.
     */
    public void eventTouch(View view) {
        boolean isViewFlipper = false;
        switch (view.getId()) {
            case R.id.dialog_confirm:// 电话
                Intent intentCall = new Intent(Intent.ACTION_DIAL);
                // mCallPhoneSale was set when the dealer row was tapped; ACTION_DIAL opens the
                // dialer with the number filled in rather than placing the call.
                Uri data = Uri.parse(String.format("tel:%s", mCallPhoneSale.getTelphone()));
                intentCall.setData(data);
                startActivity(intentCall);
                break;
            // 底部tabbar
            case R.id.seriesdetail_rbt_descr:
                isViewFlipper = true;
                mViewFlipper.setDisplayedChild(0);
                mArrRbt.get(0).setChecked(true);
                mArrRbtHide.get(0).setChecked(true);
                break;
            case R.id.seriesdetail_rbt_car:
                isViewFlipper = true;
                mViewFlipper.setDisplayedChild(1);
                mArrRbt.get(1).setChecked(true);
                mArrRbtHide.get(1).setChecked(true);
                break;
            case R.id.seriesdetail_rbt_pic:
                isViewFlipper = true;
                mViewFlipper.setDisplayedChild(2);
                mArrRbt.get(2).setChecked(true);
                mArrRbtHide.get(2).setChecked(true);
                break;
            case R.id.seriesdetail_rbt_sale:
                isViewFlipper = true;
                mViewFlipper.setDisplayedChild(3);
                mArrRbt.get(3).setChecked(true);
                mArrRbtHide.get(3).setChecked(true);
                break;
            // 头部topbar
            case R.id.iv_topbar_left:
                finish();
                break;
            case R.id.iv_topbar_right:// 分享
                showShareDialog();
                break;
            case R.id.iv_topbar_right1:// 点评
                Intent intent = new Intent(CarSeriesDetailActivity.this, CarCommentActivity.class);
                intent.putExtra("intent_series", mCarSeries);
                startActivity(intent);
                break;
            default:
                break;
        }

        // After a tab switch the scroll view returns to the top, and the flipper's layout height
        // is set to the height measured for the newly shown content.
        if (isViewFlipper) {
            mScrollView.smoothScrollTo(0, 0);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mViewFlipper.getLayoutParams();
            switch (view.getId()) {
                case R.id.seriesdetail_rbt_descr:
                    layoutParams.height = CalculateUtils.setViewHeightBasedOnChildren(mLayoutInfo);
                    break;
                case R.id.seriesdetail_rbt_car:
                    layoutParams.height = CalculateUtils.setListViewHeightBasedOnChildren(mListViewCar);
                    break;
                case R.id.seriesdetail_rbt_pic:
                    layoutParams.height = CalculateUtils.setGridViewHeightBasedOnChildren(mGridViewPic, 3);
                    break;
                case R.id.seriesdetail_rbt_sale:
                    layoutParams.height = CalculateUtils.setListViewHeightBasedOnChildren(mListViewSale);
                    break;
            }
            // The changed params must be set back on the view for the new height to take effect.
            mViewFlipper.setLayoutParams(layoutParams);
        }
    }

    // MARK: - interface車系詳情
    @Override
    public void cache(CarSeriesDetail seriesDetail) {
        // Cached and fresh detail are handled the same way; each one overwrites the header and
        // description fields.
        reloadInfo(seriesDetail);
    }

    @Override
    public void request(CarSeriesDetail seriesDetail) {
        reloadInfo(seriesDetail);
    }

    // MARK: - interface 車系車款
    @Override
    public void cache(@NonNull List<CarSeriesCar> seriesCars) {
        // Cached and fresh car lists both go through reloadCars, so whichever arrives later is
        // what stays on screen.
        reloadCars(seriesCars);
    }

    @Override
    public void request(@NonNull List<CarSeriesCar> seriesCars) {
        reloadCars(seriesCars);
    }

    @Override
    public void cachePic(@NonNull List<CarSeriesPic> seriesPics) {
        reloadPic(seriesPics);
    }

    @Override
    public void requestPic(@NonNull List<CarSeriesPic> seriesPics) {
        reloadPic(seriesPics);
    }

    @Override
    public void cacheSale(@NonNull List<CarSeriesSale> carSeriesSales) {
        // Dealer results, cached or fresh, also decide whether the empty footer shows.
        reloadSales(carSeriesSales);
    }

    @Override
    public void requestSale(@NonNull List<CarSeriesSale> carSeriesSales) {
        reloadSales(carSeriesSales);
    }

    @Override
    public void failed(String msg) {
    }

    @Override
    public void complete() {
        // The spinner is hidden one second after a presenter reports completion; whichever
        // presenter calls this first schedules it, even if other loads are still running.
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(false);
            }
        }, 1000);
    }

    // MARK: - interface SwipeRefreshLayout.OnRefreshListener
    @Override
    public void onRefresh() {
        // Only the visible tab is refetched. Indices follow the setDisplayedChild values in
        // eventTouch: 0 description, 1 cars, 2 pictures, 3 dealers.
        switch (mViewFlipper.getDisplayedChild()) {
            // The case numbers match the setDisplayedChild values in eventTouch, so a pull
            // refetches only the part on screen.
            case 0:// 车型简介
                mICarSeriesDetailPresenter.requestApi(String.format("http://car.autodata.example/api/car_library_interface.php?t=series_detail&sid=%s&source=0", mCarSeries.getSeriesID()));
                break;
            case 1:// 车系车款
                mICarSeriesCarsPresenter.requestApi(String.format("http://car.autodata.example/api/car_library_interface.php?t=car&sid=%s", mCarSeries.getSeriesID()));
                break;
            case 2:// 车型图片
                mICarSeriesPicPresenter.requestApi(String.format("http://car.autodata.example/api/car_picture_interface.php?limit=21&t=series&id=%s", mCarSeries.getSeriesID()));
                break;
            case 3:// 经销商
                mICarSeriesSalePresenter.requestApi(String.format("http://www.dealerprice.example/interface/car_saleman_price_interface.php?show=autobeta&seriesid=%s", mCarSeries.getSeriesID()));
                break;
        }
    }

    // MARK: - private methods
    private void reloadInfo(CarSeriesDetail seriesDetail) {
        // Stores the detail and fills both the header and the description page; the series name
        // appears in both places, and a null detail would throw here.
        mCarSeriesDetail = seriesDetail;

        mTvSeriesName.setText(mCarSeriesDetail.getSeriesName());
        mTvSeriesPrice.setText(String.format("%s%s", getString(R.string.car_seriesdetail_price), mCarSeriesDetail.getPrice()));

        mTvSeriesCX.setText(mCarSeriesDetail.getSeriesName());
        mTvSeriesJB.setText(mCarSeriesDetail.getJB());
        mTvSeriesPL.setText(mCarSeriesDetail.getPailiang());
        mTvSeriesYH.setText(mCarSeriesDetail.getYouhao());
        mTvSeriesCC.setText(mCarSeriesDetail.getChicun());
        mTvSeriesJS.setText(mCarSeriesDetail.getDesc());
    }

    private void reloadCars(List<CarSeriesCar> seriesCars) {
        // Clears and refills the same list object rather than replacing it, because the adapter
        // holds this reference.
        mCarSeriesCars.clear();
        mCarSeriesCars.addAll(seriesCars);
        mAdapterCar.notifyDataSetChanged();
    }

    private void reloadSales(List<CarSeriesSale> seriesSales) {
        mCarSeriesSales.clear();
        mCarSeriesSales.addAll(seriesSales);
        mAdapterSale.notifyDataSetChanged();
        // INVISIBLE hides the text but keeps the footer's space; with zero dealers the 'none'
        // message shows.
        mTvFooterViewSale.setVisibility(mCarSeriesSales.size() > 0 ? View.INVISIBLE : View.VISIBLE);
    }

    private void reloadPic(List<CarSeriesPic> seriesPics) {
        mCarSeriesPics.clear();
        mCarSeriesPics.addAll(seriesPics);
        // Only the grid is refreshed; the flipper's height is recomputed only on the next tab
        // switch in eventTouch.
        mAdapterPic.notifyDataSetChanged();
    }
}
