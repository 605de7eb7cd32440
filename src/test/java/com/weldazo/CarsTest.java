/*
 * Robolectric tests of the car screens, reached from the main screen's cars tab. The ApiServer
 * reads JSON files from a cars-data folder under the system temp directory; data() rewrites those
 * files before each test, and some tests rewrite them mid-test so a refresh gets a different
 * answer. The tests walk from the brand list and its letter bar, to a brand's series list, to the
 * series detail with its car, picture and dealer tabs, and on to the single-car page, photo viewer
 * and comments. Along the way they check shown text, started intents and dialogs. brandList and
 * openSeriesDetail are the shared walks, and waitCount and waitUntil poll until background loads
 * reach the adapters.
 */
package com.weldazo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.weldazo.display.activity.CarCommentActivity;
import com.weldazo.display.activity.CarPhotosActivity;
import com.weldazo.display.activity.CarSeriesActivity;
import com.weldazo.display.activity.CarSeriesCarActivity;
import com.weldazo.display.activity.CarSeriesDetailActivity;
import com.weldazo.display.activity.MainActivity;
import com.weldazo.display.component.DialogShare;
import com.weldazo.display.fragment.CarPhotoFragment;
import com.weldazo.display.fragment.HCarsFragment;
import com.weldazo.module.model.CarBrand;
import com.weldazo.module.model.CarSeries;
import com.weldazo.module.model.CarSeriesCar;
import com.weldazo.util.CalculateUtils;
import com.weldazo.widget.ObservableScrollView;
import com.weldazo.widget.pinnedletterlistview.LetterSideBar;
import com.weldazo.widget.pinnedletterlistview.PinnedHeaderListView;
import com.weldazo.zixunbao.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8 to 13: the car library from the main screen's cars tab. */
@RunWith(RobolectricTestRunner.class)
public class CarsTest extends AppTestBase {
    /**
     * One folder shared by every test in the class; data() overwrites each file in it before a
     * test.
     */
    private static final File DATA = new File(System.getProperty("java.io.tmpdir"), "cars-data");
    // server answer groups by Py1 in string order: "#", "@", "A", ...
    private static final String[][] BRANDS = { { "1", "安驰", "A" }, { "2", "北辰", "B" }, { "3", "白鹭", "B" },
            { "4", "东岚", "D" }, { "5", "枫叶", "F" }, { "6", "光远", "G" }, { "7", "海马", "H" }, { "8", "吉星", "J" },
            { "9", "其他", "#" }, { "10", "热门", "@" } };

    @BeforeClass
    public static void server() throws Exception {
        startServer(DATA);
    }

    @Before
    public void data() throws Exception {
        // Each BRANDS row, BrandID then BrandName then Py1, becomes one brand whose Desc is its
        // name followed by "品牌".
        write(DATA, "brands.json", brands(BRANDS));
        // Only brand 1 has series. The first series carries the detail fields the detail screen
        // shows, and the second has only a name and a price, so any other brand lists no series.
        write(DATA, "series.json", "[{\"SeriesID\":\"101\",\"SeriesName\":\"安驰锐行\",\"BrandID\":\"1\",\"BrandName\":\"安驰\","
                + "\"Price\":\"12.98-15.98万\",\"JB\":\"紧凑型SUV\",\"Pailiang\":\"1.5T\",\"Youhao\":\"6.8L\",\"Desc\":\"锐行简介\"},"
                + "{\"SeriesID\":\"102\",\"SeriesName\":\"安驰途岳\",\"BrandID\":\"1\",\"BrandName\":\"安驰\",\"Price\":\"16.58万\"}]");
        // Two cars of series 101 priced 12.98 and 15.98. car() also fills the parameter block.
        write(DATA, "cars.json", "[" + car("1001", "锐行 舒适型", "12.98") + "," + car("1002", "锐行 豪华型", "15.98") + "]");
        StringBuilder pictures = new StringBuilder();
        for (int i = 1; i <= 3; i++) {
            // Three pictures of series 101 and car 1001, numbered 1 to 3 in Picname and in both
            // URL fields, so a test can tell which picture a page holds.
            pictures.append(i > 1 ? "," : "").append(String.format("{\"SeriesID\":\"101\",\"CarID\":\"1001\",\"Picname\":\"图%d\","
                    + "\"LmUrl\":\"http://img.example/images/s%d.png\",\"LbUrl\":\"http://img.example/images/b%d.png\"}", i, i, i));
        }
        write(DATA, "pictures.json", "[" + pictures + "]");
        // Two dealers for series 101 and car 1001. The second has no address, and the dialog tests
        // tell them apart by name and number.
        write(DATA, "dealers.json", "[{\"SeriesID\":\"101\",\"CarID\":\"1001\",\"basic_price\":\"12.5\",\"fullcompanyname\":\"锐达汽车\","
                + "\"address\":\"东四环88号\",\"telphone\":\"010-85550101\"},{\"SeriesID\":\"101\",\"CarID\":\"1001\","
                + "\"basic_price\":\"12.78\",\"fullcompanyname\":\"浦鑫汽车\",\"telphone\":\"021-58880202\"}]");
    }

    private static String car(String id, String name, String price) {
        // The params block gives base_price the car's price and base_level "0", which the car page
        // shows as "-".
        return String.format("{\"SeriesID\":\"101\",\"CarID\":\"%s\",\"CarFullName\":\"%s\",\"JB2\":\"1.5T\",\"JG\":\"%s\","
                + "\"params\":{\"base_price\":\"%s\",\"base_level\":\"0\",\"body_length\":\"4560\",\"gearbox_gears\":\"7\"}}",
                id, name, price, price);
    }

    private static String brands(String[][] rows) {
        StringBuilder json = new StringBuilder("[");
        for (String[] row : rows) {
            // A comma goes before every row except the first; the builder length is 1 while it
            // holds only "[".
            json.append(json.length() > 1 ? "," : "").append(String.format(
                    "{\"BrandID\":\"%s\",\"BrandName\":\"%s\",\"Py1\":\"%s\",\"Desc\":\"%s品牌\"}", row[0], row[1], row[2], row[1]));
        }
        return json.append("]").toString();
    }

    private ListView brandList(MainActivity main) throws Exception {
        // Tab 2 is the cars tab. Its brand list loads from brands.json in the background.
        main.findViewById(R.id.tabbar_btn_2).performClick();
        final ListView list = (ListView) main.findViewById(R.id.fragment_cars_listview);
        waitUntil("brands", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the list holds at least one row per brand.
                return list.getCount() >= BRANDS.length;
            }
        });
        idle(100);
        return list;
    }

    private static String brandName(ListView list, int position) {
        return ((CarBrand) list.getItemAtPosition(position)).getBrandName();
    }

    @Test
    public void brandsSortedWithLetterBarAndRefreshAndOpenSeries() throws Exception {
        MainActivity main = startApp();
        final ListView list = brandList(main);
        // The list reorders what the server sent: "@" 热门 comes first and "#" 其他 comes last.
        assertEquals("热门", brandName(list, 0));
        assertEquals("安驰", brandName(list, 1));
        assertEquals("其他", brandName(list, BRANDS.length - 1));
        // the letter shows on the first row of each letter only
        assertEquals("B", text(list.getChildAt(2), R.id.cell_carbrand_tv_section));
        assertEquals(View.GONE, list.getChildAt(3).findViewById(R.id.cell_carbrand_tv_section).getVisibility());

        // the side bar holds the present letters A B D F G H J; touching "D" jumps there and shows it
        LetterSideBar bar = (LetterSideBar) main.findViewById(R.id.fragment_cars_letter_sidebar);
        // The bar shows the seven letters present in the list. 2.5/7 of its height is the middle
        // of the third slot, D, so LetterSideBar computes index 2.
        float y = bar.getHeight() * 2.5f / 7;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        idle(100);
        TextView toast = (TextView) main.findViewById(R.id.fragment_cars_letter_tv_toast);
        assertEquals("D", toast.getText().toString());
        assertTrue(toast.isShown());
        // Sorted rows are 热门, 安驰, 北辰, 白鹭, 东岚, so the first D brand is at position 4.
        assertEquals(4, list.getFirstVisiblePosition());
        // mHeaderView is private. Reflection reads the pinned header so the test can check it now
        // shows D.
        Field header = PinnedHeaderListView.class.getDeclaredField("mHeaderView");
        header.setAccessible(true);
        assertEquals("D", text((View) header.get(list), R.id.cellsection_letter_tv_letter));
        // Lifting the finger hides the toast again.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
        assertTrue(!toast.isShown());

        // pull to refresh asks the server again
        write(DATA, "brands.json", brands(new String[][] { { "1", "安驰", "A" }, { "11", "奔腾", "B" } }));
        // onRefresh is called directly on the cars fragment in place of a pull gesture.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HCarsFragment) {
                ((SwipeRefreshLayout.OnRefreshListener) fragment).onRefresh();
            }
        }
        waitUntil("refreshed brands", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getCount() == 2;
            }
        });
        idle(100);
        // 奔腾 with letter B now follows 安驰 at position 1.
        assertEquals("奔腾", brandName(list, 1));

        // Clicking the brand layout inside row 1 opens that brand's series, and the intent's
        // CarBrand carries BrandID 11.
        list.getChildAt(1).findViewById(R.id.cell_carbrand_layout_brand).performClick();
        Activity series = startNext(main);
        assertTrue(series instanceof CarSeriesActivity);
        assertEquals("11", ((CarBrand) series.getIntent().getParcelableExtra(CarSeriesActivity.INTENT_CARBRAND)).getBrandID());
    }

    /** Waits until the list or grid holds the given number of rows (headers and footers count). */
    private static void waitCount(String what, final AdapterView<?> list, final int count) throws Exception {
        waitUntil(what, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls for an exact count, so it also times out if too many rows arrive.
                return list.getCount() == count;
            }
        });
        idle(100);
    }

    /** Main screen, cars tab, first brand (安驰), its first series: the series detail with its four lists loaded. */
    private CarSeriesDetailActivity openSeriesDetail() throws Exception {
        MainActivity main = startApp();
        brandList(main).getChildAt(1).findViewById(R.id.cell_carbrand_layout_brand).performClick();
        Activity series = startNext(main);
        ListView list = (ListView) series.findViewById(R.id.carseries_listview);
        // Waits until the list holds its header, both series and its footer.
        waitCount("series", list, 4);
        // Position 1 is the first series, 安驰锐行, just after the header.
        list.performItemClick(list.getChildAt(1), 1, 0);
        CarSeriesDetailActivity detail = (CarSeriesDetailActivity) startNext(series);
        // The car list has no footer, so two cars give a count of 2.
        waitCount("cars", (AdapterView<?>) detail.findViewById(R.id.seriesdetial_listview_car), 2);
        waitCount("pictures", (AdapterView<?>) detail.findViewById(R.id.seriesdetial_gridview_pic), 3);
        // The dealer list counts its footer, so two dealers give 3.
        waitCount("dealers", (AdapterView<?>) detail.findViewById(R.id.seriesdetial_listview_sale), 3);
        return detail;
    }

    @Test
    public void seriesListOpensTheDetailAndShowsNoDataWhenEmpty() throws Exception {
        MainActivity main = startApp();
        ListView brands = brandList(main);
        brands.getChildAt(1).findViewById(R.id.cell_carbrand_layout_brand).performClick();
        Activity series = startNext(main);
        ListView list = (ListView) series.findViewById(R.id.carseries_listview);
        // The header row at position 0 shows the brand name before the series have loaded.
        assertEquals("安驰", text(list.getChildAt(0), R.id.series_tv_title));
        waitCount("series", list, 4); // header, two series, footer
        assertEquals("安驰途岳", text(list.getChildAt(2), R.id.cell_tv_series));
        assertEquals("16.58万", text(list.getChildAt(2), R.id.cell_tv_price));
        // The footer is hidden while the list has rows.
        assertFalse(series.findViewById(R.id.tv_footerview).isShown());
        list.performItemClick(list.getChildAt(2), 2, 0);
        Activity detail = startNext(series);
        assertTrue(detail instanceof CarSeriesDetailActivity);
        assertEquals("102", ((CarSeries) detail.getIntent().getParcelableExtra(CarSeriesDetailActivity.INTENT_CARSERIES)).getSeriesID());

        // After sorting, row 4 is 东岚 (BrandID 4), and series.json has no series for it.
        brands.getChildAt(4).findViewById(R.id.cell_carbrand_layout_brand).performClick(); // 东岚 has no series
        final Activity empty = startNext(main);
        waitUntil("no data footer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty.findViewById(R.id.tv_footerview).isShown();
            }
        });
        assertEquals("暂无数据", text(empty.getWindow().getDecorView(), R.id.tv_footerview));
        // Tapping the footer row must start no activity.
        tap((ListView) empty.findViewById(R.id.carseries_listview), empty.findViewById(R.id.tv_footerview)); // no row
        assertNull(shadowOf(empty).getNextStartedActivity());
    }

    @Test
    public void seriesDetailTabsListsCallShareCommentRefreshAndTopBar() throws Exception {
        final CarSeriesDetailActivity detail = openSeriesDetail();
        View root = detail.getWindow().getDecorView();
        assertEquals("安驰锐行", text(root, R.id.seriesdetail_tv_seriesname));
        assertEquals("指导价：12.98-15.98万", text(root, R.id.seriesdetail_tv_price));
        assertEquals("紧凑型SUV", text(root, R.id.seriesdetial_tv_jb));

        ViewFlipper flipper = (ViewFlipper) detail.findViewById(R.id.seriesdetail_viewflipper);
        View bar = detail.findViewById(R.id.carseries_detail_tabbar);
        View barHide = detail.findViewById(R.id.carseries_detail_tabbar_hide);
        final ListView cars = (ListView) detail.findViewById(R.id.seriesdetial_listview_car);
        // A radio button on the inline tab bar switches the ViewFlipper (child 1 is the car list)
        // and mirrors its checked state onto the pinned copy.
        bar.findViewById(R.id.seriesdetail_rbt_car).performClick();
        assertEquals(1, flipper.getDisplayedChild());
        assertTrue(((RadioButton) barHide.findViewById(R.id.seriesdetail_rbt_car)).isChecked());
        int carsHeight = flipper.getLayoutParams().height;
        // The flipper's height is set to the full height of the car list, computed by
        // CalculateUtils, so the list sits whole inside the scroll view.
        assertEquals(CalculateUtils.setListViewHeightBasedOnChildren(cars), carsHeight);
        // Position 1 is the second car, 1002, because this list has no header.
        cars.performItemClick(null, 1, 0);
        Activity car = startNext(detail);
        assertTrue(car instanceof CarSeriesCarActivity);
        assertEquals("1002", ((CarSeriesCar) car.getIntent().getParcelableExtra(CarSeriesCarActivity.INTENT_SERIESCAR)).getCarID());

        // the pinned tab bar switches too
        barHide.findViewById(R.id.seriesdetail_rbt_pic).performClick();
        // The pinned copy switches the page too and checks the inline bar's matching button.
        assertEquals(2, flipper.getDisplayedChild());
        assertTrue(((RadioButton) bar.findViewById(R.id.seriesdetail_rbt_pic)).isChecked());
        GridView pictures = (GridView) detail.findViewById(R.id.seriesdetial_gridview_pic);
        // The grid's height is computed for three columns.
        assertEquals(CalculateUtils.setGridViewHeightBasedOnChildren(pictures, 3), flipper.getLayoutParams().height);
        // Tapping picture 2 passes 2 as INTENT_POSITION to the photo viewer.
        pictures.performItemClick(null, 2, 0);
        Intent photos = shadowOf(detail).getNextStartedActivity();
        assertEquals(CarPhotosActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals(2, photos.getIntExtra(CarPhotosActivity.INTENT_POSITION, -1));

        bar.findViewById(R.id.seriesdetail_rbt_sale).performClick();
        assertEquals(3, flipper.getDisplayedChild());
        ListView dealers = (ListView) detail.findViewById(R.id.seriesdetial_listview_sale);
        // Position 1 is the second dealer, and the call dialog shows its company name.
        dealers.performItemClick(null, 1, 0);
        Dialog call = ShadowDialog.getLatestDialog();
        assertTrue(call.isShowing());
        assertEquals("浦鑫汽车", text(call.getWindow().getDecorView(), R.id.dialog_title));
        // a newer answer with fewer dealers arrives while the dialog is open: it still calls 浦鑫汽车
        write(DATA, "dealers.json", "[{\"SeriesID\":\"101\",\"fullcompanyname\":\"锐达汽车\",\"telphone\":\"010-85550101\"}]");
        detail.onRefresh();
        // One dealer plus the footer.
        waitCount("newer dealers", dealers, 2);
        call.findViewById(R.id.dialog_confirm).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-58880202", dial.getDataString());

        // The right icon opens the share dialog, and the second right icon opens comments.
        detail.findViewById(R.id.iv_topbar_right).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogShare);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        detail.findViewById(R.id.iv_topbar_right1).performClick();
        Intent comment = shadowOf(detail).getNextStartedActivity();
        assertEquals(CarCommentActivity.class.getName(), comment.getComponent().getClassName());

        // pull to refresh reloads the shown page
        bar.findViewById(R.id.seriesdetail_rbt_car).performClick();
        StringBuilder more = new StringBuilder();
        // Nine cars with ids 2001 to 2009. The car tab is selected first, so the refresh reloads
        // that page.
        for (int i = 1; i <= 9; i++) {
            more.append(i > 1 ? "," : "").append(car("200" + i, "锐行 " + i, "1" + i));
        }
        write(DATA, "cars.json", "[" + more + "]");
        detail.onRefresh();
        waitCount("refreshed cars", cars, 9);
        // Switching to the dealer tab makes the next refresh reload dealers.
        bar.findViewById(R.id.seriesdetail_rbt_sale).performClick();
        write(DATA, "dealers.json", "[]");
        detail.onRefresh();
        waitCount("refreshed dealers", dealers, 1); // the footer alone

        // the top bar fades in while the page scrolls; the pinned tab bar shows once it is opaque
        bar.findViewById(R.id.seriesdetail_rbt_car).performClick();
        idle(100);
        ObservableScrollView scroll = (ObservableScrollView) detail.findViewById(R.id.carseries_detail_scrollview);
        View topbar = detail.findViewById(R.id.carseries_detail_topbar);
        // The fade distance is the header height minus the tab bar height, and the top bar's
        // background alpha follows the scroll across it.
        float fade = detail.getResources().getDimension(R.dimen.seriesdetail_header_height)
                - detail.getResources().getDimension(R.dimen.seriesdetail_tabbar_height);
        // Halfway gives an alpha of about 127 of 255; the check allows a difference of 2.
        scroll.scrollTo(0, (int) (fade / 2));
        assertEquals(127, Color.alpha(((ColorDrawable) topbar.getBackground()).getColor()), 2);
        assertEquals(View.GONE, barHide.getVisibility());
        // Past the full distance the top bar is opaque and the pinned tab bar appears.
        scroll.scrollTo(0, (int) fade + 10);
        assertEquals(255, Color.alpha(((ColorDrawable) topbar.getBackground()).getColor()));
        assertEquals(View.VISIBLE, barHide.getVisibility());
    }

    @Test
    public void carDetailInfoParametersTagsPicturesCallShareAndComment() throws Exception {
        CarSeriesDetailActivity detail = openSeriesDetail();
        // Picks the car tab, then taps position 0, the first car, 1001.
        detail.findViewById(R.id.carseries_detail_tabbar).findViewById(R.id.seriesdetail_rbt_car).performClick();
        ((ListView) detail.findViewById(R.id.seriesdetial_listview_car)).performItemClick(null, 0, 0);
        CarSeriesCarActivity car = (CarSeriesCarActivity) startNext(detail);
        ListView params = (ListView) car.findViewById(R.id.seriescar_listview_param);
        // Waits for all 12 parameter rows from car_params_key; keys missing from the car's params
        // show "-".
        waitCount("parameters", params, 12);
        waitCount("pictures", (AdapterView<?>) car.findViewById(R.id.seriescar_gridview_pic), 3);
        ListView dealers = (ListView) car.findViewById(R.id.seriescar_listview_sale);
        waitCount("dealers", dealers, 3);
        View root = car.getWindow().getDecorView();
        assertEquals("锐行 舒适型", text(root, R.id.seriesdetail_tv_seriesname));
        assertEquals("安驰", text(root, R.id.seriescar_tv_brand));
        assertEquals("安驰锐行", text(root, R.id.seriescar_tv_series));
        assertEquals("12.98万", text(root, R.id.seriescar_tv_price));
        // The description shows the brand's Desc, which brands() built from the brand name.
        assertEquals("安驰品牌", text(root, R.id.seriescar_tv_descr));

        View bar = car.findViewById(R.id.seriescar_tabbar);
        RadioButton paramTab = (RadioButton) bar.findViewById(R.id.seriesdetail_rbt_car);
        // On the car page the first tab button holds parameters, not the car list.
        assertEquals("参数", paramTab.getText().toString());
        paramTab.performClick();
        idle(100);
        ViewFlipper flipper = (ViewFlipper) car.findViewById(R.id.seriescar_viewflipper);
        assertEquals(1, flipper.getDisplayedChild());
        assertTrue(((RadioButton) car.findViewById(R.id.seriescar_tabbar_hide).findViewById(R.id.seriesdetail_rbt_car)).isChecked());
        assertEquals("基本参数", text(params.getChildAt(0), R.id.cell_carparam_section));
        assertEquals("12.98", text(params.getChildAt(0), R.id.cell_carparam_value));
        assertEquals("-", text(params.getChildAt(1), R.id.cell_carparam_value)); // "0"
        // Row 1 is in the same section as row 0, so its section label is hidden.
        assertEquals(View.GONE, params.getChildAt(1).findViewById(R.id.cell_carparam_section).getVisibility());
        // Row 3 starts the 车身 section.
        assertEquals("车身", text(params.getChildAt(3), R.id.cell_carparam_section));
        assertEquals("长度(mm)", text(params.getChildAt(3), R.id.cell_carparam_title));

        // the tag strip shows with the pinned tab bar; a tag scrolls to its section
        ObservableScrollView scroll = (ObservableScrollView) car.findViewById(R.id.seriescar_scrollview);
        AdapterView<?> tags = (AdapterView<?>) car.findViewById(R.id.seriescar_listview_paramtag);
        assertFalse(tags.isShown());
        // Scrolling by the header height brings in the pinned tab bar, and the tag strip shows
        // with it.
        scroll.scrollTo(0, (int) car.getResources().getDimension(R.dimen.seriesdetail_header_height));
        idle(100);
        assertTrue(tags.isShown());
        // Four tags, one per parameter section.
        assertEquals(4, tags.getChildCount());
        assertEquals("车身", ((TextView) tags.getChildAt(1)).getText().toString());
        // Tag 1 is 车身, whose first parameter row is row 3.
        tags.performItemClick(tags.getChildAt(1), 1, 1);
        idle(1000);
        scroll.computeScroll(); // the frame Robolectric does not draw ends a smooth scroll that animates
        // The chosen tag's text turns to the selected colour.
        assertEquals(0xFF0077EA, ((TextView) tags.getChildAt(1)).getCurrentTextColor());
        // The expected offset is row 3's bottom plus the tag strip's height.
        assertEquals(params.getChildAt(3).getBottom() + (int) car.getResources().getDimension(R.dimen.seriescar_paramtag_height),
                scroll.getScrollY());

        bar.findViewById(R.id.seriesdetail_rbt_pic).performClick();
        ((AdapterView<?>) car.findViewById(R.id.seriescar_gridview_pic)).performItemClick(null, 0, 0);
        assertEquals(CarPhotosActivity.class.getName(), shadowOf(car).getNextStartedActivity().getComponent().getClassName());
        bar.findViewById(R.id.seriesdetail_rbt_sale).performClick();
        assertEquals(3, flipper.getDisplayedChild());
        // Position 0 is the first dealer, and confirming dials that dealer's number.
        dealers.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        assertEquals("tel:010-85550101", shadowOf(car).getNextStartedActivity().getDataString());

        car.findViewById(R.id.iv_topbar_right).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogShare);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        car.findViewById(R.id.iv_topbar_right1).performClick();
        Activity comments = startNext(car);
        assertTrue(comments instanceof CarCommentActivity);
        // Comments opened from the car page carry car 1001 under INTENT_CAR.
        assertEquals("1001", ((CarSeriesCar) comments.getIntent().getParcelableExtra(CarCommentActivity.INTENT_CAR)).getCarID());
    }

    @Test
    public void photoViewerOpensAtTheTappedPictureWithItsCounter() throws Exception {
        CarSeriesDetailActivity detail = openSeriesDetail();
        detail.findViewById(R.id.carseries_detail_tabbar).findViewById(R.id.seriesdetail_rbt_pic).performClick();
        ((GridView) detail.findViewById(R.id.seriesdetial_gridview_pic)).performItemClick(null, 1, 0);
        CarPhotosActivity photos = (CarPhotosActivity) startNext(detail);
        ViewPager pager = (ViewPager) photos.findViewById(R.id.carphotos_viewPager);
        TextView counter = (TextView) photos.findViewById(R.id.carphotos_tv_num);
        assertEquals(3, pager.getAdapter().getCount());
        // Tapping picture 1 opens the pager on page 1. The counter is one-based, so it reads
        // "2/3".
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", counter.getText().toString());
        pager.setCurrentItem(2, false);
        idle(100);
        assertEquals("3/3", counter.getText().toString());
        // The third page's fragment is attached and carries the third picture's LbUrl as ARG_URL.
        Fragment page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(2);
        assertTrue(page instanceof CarPhotoFragment);
        assertTrue(page.isAdded());
        assertEquals("http://img.example/images/b3.png", page.getArguments().getString(CarPhotoFragment.ARG_URL));
    }

    @Test
    public void commentsOpenFromTheSeriesDetailWithTheirListAndBack() throws Exception {
        CarSeriesDetailActivity detail = openSeriesDetail();
        detail.findViewById(R.id.iv_topbar_right1).performClick();
        Activity comments = startNext(detail);
        assertTrue(comments instanceof CarCommentActivity);
        // Comments opened from the series detail carry series 101 under INTENT_SERIES.
        assertEquals("101", ((CarSeries) comments.getIntent().getParcelableExtra(CarCommentActivity.INTENT_SERIES)).getSeriesID());
        ListView list = (ListView) comments.findViewById(R.id.carcomment_listview);
        assertEquals(21, list.getCount()); // the adapter's 20 rows and the footer
        assertTrue(list.getChildAt(0).findViewById(R.id.cell_tv_content) != null);
        comments.findViewById(R.id.iv_topbar_left).performClick();
        // The back icon finishes the comments activity.
        assertTrue(comments.isFinishing());
    }
}
