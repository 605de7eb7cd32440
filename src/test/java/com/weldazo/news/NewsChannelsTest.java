/*
 * Robolectric tests of the home news pages built on NewsTestBase. The class setup calls
 * data("news-channels"), and each test calls news(...) with the items it needs. The first test
 * puts a cache file for toutiao under the MD5 of its API URL, then checks cached rows, the
 * network's rows, the banner, grey read titles, refresh and lazy loading of channel 1. The second
 * drives the channel management grids and restarts the app to see that the order is kept. The
 * third pages through a 31-item list fifteen rows at a time.
 */
package com.weldazo.news;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.weldazo.display.activity.MainActivity;
import com.weldazo.util.ApiUtils;
import com.weldazo.util.FileUtils;
import com.weldazo.util.StringUtils;
import com.weldazo.zixunbao.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3 and 4: the news channels with the banner, and the channel management. */
@RunWith(RobolectricTestRunner.class)
public class NewsChannelsTest extends NewsTestBase {

    @BeforeClass
    public static void start() throws Exception {
        data("news-channels");
    }

    private static ViewGroup tabs(Activity main) {
        // The strip's first child holds one TextView per channel tab, so its child count is the
        // number of tabs.
        return (ViewGroup) ((ViewGroup) main.findViewById(R.id.fragment_homenews_category_strip)).getChildAt(0);
    }

    @Test
    public void channelsShowTheCacheThenTheNetworkWithTheBannerAndGreyReadTitles() throws Exception {
        // This gives three toutiao rows and twelve pushh items, which is more than the banner's
        // ten pictures, plus one xinche item for channel 1.
        List<String> items = items("toutiao", 100, "头条", 3);
        items.addAll(items("pushh", 200, "推荐", 12));
        items.add(item("xinche", 301, "新车一"));
        news(items.toArray(new String[0]));
        // an earlier answer, longer than the screen
        List<String> old = items("toutiao", 400, "旧头条", 16);
        // The cache file is named by the MD5 of the channel's API URL, so the app finds these 16
        // older rows at start and shows them before the network answers.
        write(new File(FileUtils.getExternalCacheDirect()), StringUtils.getMD5Str(ApiUtils.getNewsApi("toutiao")),
                "{\"item_list\":[" + String.join(",", old) + "]}");

        MainActivity main = startApp();
        assertEquals(5, tabs(main).getChildCount());
        assertEquals("头条", ((TextView) tabs(main).getChildAt(0)).getText().toString());
        assertEquals("用车", ((TextView) tabs(main).getChildAt(4)).getText().toString());
        final ListView list = list(main, 0);
        assertEquals("旧头条1", title(list, 1)); // row 0 is the banner
        // 5 entries are the banner, the three toutiao rows and the footer.
        waitUntil("the network's list", () -> list.getAdapter().getCount() == 5 && title(list, 1).equals("头条1"));

        // the banner: ten pictures at most, turning by itself, the title following the page
        View banner = main.findViewById(R.id.news_child_banner);
        final TextView bannerTitle = (TextView) main.findViewById(R.id.tv_banner_title);
        waitUntil("the banner", () -> bannerTitle.getText().toString().equals("推荐1"));
        // The banner's second child holds one item per picture, and twelve pushh items must give
        // only ten.
        assertEquals(10, ((ViewGroup) ((ViewGroup) banner).getChildAt(1)).getChildCount());
        // Five seconds of idle time must let the banner turn by itself from the first picture to
        // the second.
        idle(5000);
        assertEquals("推荐2", bannerTitle.getText().toString());
        ViewPager pictures = (ViewPager) ((ViewGroup) banner).getChildAt(0);
        pictures.computeScroll(); // the frame Robolectric does not draw ends the page's slide
        // The page on screen is the child whose left edge equals the pager's scroll offset; only
        // that one gets the click.
        for (int i = 0; i < pictures.getChildCount(); i++) {
            if (pictures.getChildAt(i).getLeft() == pictures.getScrollX()) {
                pictures.getChildAt(i).performClick();
            }
        }
        assertEquals("推荐2", text(startNext(main), R.id.tv_title));

        // a read title turns grey
        list.performItemClick(list.getChildAt(2), 2, 0);
        assertEquals("头条2", text(startNext(main), R.id.tv_title));
        idle(100);
        // Row 2 was opened and must turn grey (#8E8E8E), while unread row 1 keeps #444444.
        assertEquals(Color.parseColor("#8E8E8E"), titleColor(list, 2));
        assertEquals(Color.parseColor("#444444"), titleColor(list, 1));

        // pull to refresh
        items.set(0, item("toutiao", 101, "头条更新"));
        news(items.toArray(new String[0]));
        // onRefresh is called directly to run the refresh a pull would start, after news(...) has
        // changed the first item.
        page(main, 0).onRefresh();
        waitUntil("the refreshed list", () -> title(list, 1).equals("头条更新"));

        // the next channel loads when shown
        ((ViewPager) main.findViewById(R.id.fragment_homenews_viewpager)).setCurrentItem(1);
        // The second channel has no banner: one xinche row plus the footer make 2, with the row at
        // child 0.
        waitUntil("the second channel", () -> list(main, 1).getAdapter().getCount() == 2
                && title(list(main, 1), 0).equals("新车一"));
    }

    @Test
    public void channelManagementMovesAddsOpensAndKeepsTheChannels() throws Exception {
        news(item("xinche", 301, "新车一"));
        MainActivity main = startApp();
        // The half-second idle lets the home pages settle before the expand button is clicked.
        idle(500);
        main.findViewById(R.id.fragment_homenews_iv_expand).performClick();
        Activity manage = startNext(main);
        GridView mine = (GridView) manage.findViewById(R.id.category_gv_subscribed);
        GridView more = (GridView) manage.findViewById(R.id.category_gv_more);
        // The screen must start with five subscribed channels and three more; 新车 sits at index 1
        // of the subscribed grid and 行业 is first in the other.
        assertEquals(5, mine.getChildCount());
        assertEquals("新车", text(mine.getChildAt(1), R.id.cell_category_tv_title));
        assertEquals(3, more.getChildCount());
        assertEquals("行业", text(more.getChildAt(0), R.id.cell_category_tv_title));

        // long-press 新车 and release it over 用车: both the grid and the news pages move it
        mine.getOnItemLongClickListener().onItemLongClick(mine, mine.getChildAt(1), 1, 1);
        View drop = mine.getChildAt(4);
        mine.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, drop.getLeft() + 5, drop.getTop() + 5, 0));
        idle(100);
        assertEquals("新车", text(mine.getChildAt(4), R.id.cell_category_tv_title));
        assertEquals("用车", text(mine.getChildAt(3), R.id.cell_category_tv_title));
        assertEquals("新车", ((TextView) tabs(main).getChildAt(4)).getText().toString());

        // add 行业
        more.performItemClick(more.getChildAt(0), 0, 0);
        idle(100);
        assertEquals(2, more.getChildCount());
        assertEquals("行业", text(mine.getChildAt(5), R.id.cell_category_tv_title));

        // a tap on 新车 shows its page, which loads its news
        mine.performItemClick(mine.getChildAt(4), 4, 4);
        assertTrue(manage.isFinishing());
        // The pause is called by hand so the management screen's pause handling runs before the
        // home page is checked.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(manage);
        idle(100);
        waitUntil("新车's page", () -> list(main, 1).getAdapter().getCount() == 2 && title(list(main, 1), 0).equals("新车一"));
        // The pager must be on item 4, where 新车 now sits.
        assertEquals(4, ((ViewPager) main.findViewById(R.id.fragment_homenews_viewpager)).getCurrentItem());

        // the order is kept
        MainActivity again = startApp();
        String[] titles = { "头条", "导购", "评测", "用车", "新车", "行业" };
        assertEquals(titles.length, tabs(again).getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) tabs(again).getChildAt(i)).getText().toString());
        }
    }

    @Test
    public void aListShowsFifteenRowsMoreAtTheBottomAndTheFooterTellsWhetherMoreRemain() throws Exception {
        // With 31 toutiao items the first load shows 15 rows, which is 17 entries with the banner
        // and footer.
        news(items("toutiao", 100, "头条", 31).toArray(new String[0]));
        final MainActivity main = startApp();
        final ListView list = list(main, 0);
        final TextView footer = (TextView) list.findViewById(R.id.tv_footerview);
        View top = page(main, 0).getView().findViewById(R.id.news_child_iv_scrollTop);
        String more = main.getString(R.string.text_load_more);
        waitUntil("the network's list", () -> list.getAdapter().getCount() == 17);
        idle(300);
        assertEquals(more, footer.getText().toString());
        assertEquals(View.INVISIBLE, top.getVisibility());
        // Each scroll to the last entry loads up to 15 more: 15 to 30 to 31 rows, which is 32 and
        // then 33 entries.
        int[] rows = { 30, 31 };
        for (int count : rows) {
            list.setSelection(list.getAdapter().getCount() - 1);
            idle(1200); // shown after 800 ms, the next load allowed 200 ms later
            assertEquals(count + 2, list.getAdapter().getCount());
        }
        // Once all 31 rows are in, the footer must switch from text_load_more to text_load_all.
        assertEquals(main.getString(R.string.text_load_all), footer.getText().toString());
        // the footer is no row: a finger's tap on it opens nothing
        list.setSelection(list.getAdapter().getCount() - 1);
        idle(1200);
        // The tap lands on the footer, and no activity may start from it.
        tap(list, footer);
        assertNull(shadowOf(main).getNextStartedActivity());
        // far down, the scroll-to-top button shows; a tap goes back up
        assertEquals(View.VISIBLE, top.getVisibility());
        top.performClick();
        idle(1000);
        assertEquals(0, list.getFirstVisiblePosition());
        assertEquals(View.INVISIBLE, top.getVisibility());
    }

    private static int titleColor(ListView list, int position) {
        // Subtracting the first visible position turns an adapter position into a child index,
        // since the ListView holds children only for rows on screen.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        return ((TextView) findShown(row, R.id.cell_tv_title)).getCurrentTextColor();
    }
}
