/*
 * Robolectric tests of the launch through the guide and of the main screen, all using one temp
 * folder served by startServer once per class. Before each test news.json is rewritten with two
 * items of channel 654, whose rows the video tab is expected to show. The first test steps the
 * guide pager to its last page and into MainActivity. The second clicks the four tabs and checks
 * fragment visibility, title size, cache size text and the video list. The third recreates
 * MainActivity after changing news.json and counts its tab pages.
 */
package com.weldazo;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldazo.app.AppContext;
import com.weldazo.display.activity.GuideActivity;
import com.weldazo.display.activity.MainActivity;
import com.weldazo.display.fragment.HCarsFragment;
import com.weldazo.display.fragment.HNewsFragment;
import com.weldazo.display.fragment.HSettingFragment;
import com.weldazo.display.fragment.HVideoFragment;
import com.weldazo.zixunbao.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 and 2: the launch through the guide, and the main screen's four tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {
    /**
     * The folder is fixed rather than made per test, so server(), data() and the recreation test
     * all point at the same files.
     */
    private static final File DIR = new File(System.getProperty("java.io.tmpdir"), "start-data");

    @BeforeClass
    public static void server() throws Exception {
        startServer(DIR);
    }

    @Before
    public void data() throws Exception {
        // This runs before every test, so the recreation test's rewrite of news.json cannot carry
        // over into the next test.
        write(DIR, "news.json", "[{\"channel\":\"654\",\"artid\":\"1\",\"title\":\"视频一\",\"post_time\":\"2020-01-02 10:00:00\"},"
                + "{\"channel\":\"654\",\"artid\":\"2\",\"title\":\"视频二\",\"post_time\":\"2020-01-03 10:00:00\"}]");
    }

    @Test
    public void launchShowsTheGuideAndItsLastPageOpensTheMainScreen() throws Exception {
        Activity launched = launch();
        assertTrue(launched instanceof GuideActivity);
        // After launch, the app must already have created its HTTP client and initialised the
        // image loader.
        assertNotNull(AppContext.getInstance().getLiteHttpInstance());
        assertTrue(ImageLoader.getInstance().isInited());

        ViewPager pager = (ViewPager) launched.findViewById(R.id.vp_guide);
        RadioGroup dots = (RadioGroup) launched.findViewById(R.id.layout_point_contain);
        assertEquals(4, pager.getAdapter().getCount());
        // Page 2 of 4: the dots must follow the page, with dot 2 checked and dot 0 not, and the
        // start button on that page stays GONE.
        pager.setCurrentItem(2, false);
        idle(100);
        assertTrue(((RadioButton) dots.getChildAt(2)).isChecked());
        assertFalse(((RadioButton) dots.getChildAt(0)).isChecked());
        assertTrue(dots.isShown());
        assertEquals(View.GONE, ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(2).getView()
                .findViewById(R.id.btn_guide_start).getVisibility());

        // On the last page, index 3, the dots hide and the start button shown there opens
        // MainActivity while the guide finishes.
        pager.setCurrentItem(3, false);
        idle(100);
        assertFalse(dots.isShown());
        findShown(pager, R.id.btn_guide_start).performClick();
        assertTrue(startNext(launched) instanceof MainActivity);
        assertTrue(launched.isFinishing());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void eachTabShowsItsFragment() throws Exception {
        final MainActivity main = startApp();
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        Class<?>[] kinds = { HNewsFragment.class, HVideoFragment.class, HCarsFragment.class, HSettingFragment.class };
        int[] tabs = { R.id.tabbar_btn_0, R.id.tabbar_btn_1, R.id.tabbar_btn_2, R.id.tabbar_btn_3 };
        // The loop walks from tab 3 down to tab 0. After each click, only the fragment of kinds[i]
        // may be unhidden among the four tab fragments.
        for (int i = tabs.length - 1; i >= 0; i--) {
            main.findViewById(tabs[i]).performClick();
            for (Fragment fragment : fragments) {
                // Only the four tab kinds are checked; any other fragment held by the manager is
                // skipped.
                if (kinds[0].isInstance(fragment) || kinds[1].isInstance(fragment)
                        || kinds[2].isInstance(fragment) || kinds[3].isInstance(fragment)) {
                    assertEquals(kinds[i].isInstance(fragment), !fragment.isHidden());
                }
            }
            assertTrue(((RadioButton) main.findViewById(tabs[i])).isChecked());
        }
        // the top bar's title keeps its 18sp on this dense screen
        TextView title = (TextView) findShown(main.getWindow().getDecorView(), R.id.tv_topbar_title);
        // At xhdpi with the default font scale the scaled density is 2, so 18sp must come to about
        // 36 pixels, within half a pixel.
        assertEquals(18 * main.getResources().getDisplayMetrics().scaledDensity, title.getTextSize(), 0.5f);
        // settings: resetStatus fills the cache size
        main.findViewById(R.id.tabbar_btn_3).performClick();
        // The cache size must be digits and dots with an optional K, M or G before B, such as 0B
        // or 1.5MB.
        assertTrue(text(main.findViewById(R.id.main_fragment_container), R.id.fragment_setting_tv_cachesize)
                .matches("[0-9.]+[KMG]?B"));
        // video: showing the tab loads its list from the network
        main.findViewById(R.id.tabbar_btn_1).performClick();
        final ListView videos = (ListView) main.findViewById(R.id.video_listview);
        waitUntil("video rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return videos.getAdapter().getCount() == 3; // two rows and the footer
            }
        });
        idle(100);
        // Child 1 must show the second item of news.json, so the rows keep the file's order even
        // though that item has the later post time.
        assertEquals("视频二", ((TextView) findShown(videos.getChildAt(1), R.id.cell_tv_title)).getText().toString());
    }

    @Test
    public void aRecreatedMainScreenKeepsOnePagePerTabAndItsNews() throws Exception {
        // setup() brings the activity to resumed and visible before news.json changes, so only a
        // load after the recreation can show the new item.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        write(DIR, "news.json", "[{\"channel\":\"toutiao\",\"artid\":\"3\",\"title\":\"头条新\",\"post_time\":\"2020-01-02 10:00:00\"}]");
        controller.recreate(); // the screen turns
        final MainActivity main = controller.get();
        main.findViewById(R.id.tabbar_btn_3).performClick();
        int pages = 0;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // The tab pages are the fragments placed in the main container; settings must be the
            // only one unhidden after tab 3 is clicked.
            if (fragment.getId() == R.id.main_fragment_container) {
                assertEquals(fragment instanceof HSettingFragment, !fragment.isHidden());
                pages++;
            }
        }
        // More than four would mean the recreated activity added new tab pages on top of the ones
        // restored from its saved state.
        assertEquals(4, pages);
        main.findViewById(R.id.tabbar_btn_0).performClick();
        waitUntil("the news page's refresh", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list is looked up again on every poll, and a null result keeps the wait
                // going until tab 0's page is shown.
                ListView news = (ListView) findShown(main.getWindow().getDecorView(), R.id.news_child_listview);
                return news != null && news.getAdapter().getCount() == 3 // the banner, a row and the footer
                        && "头条新".equals(((TextView) findShown(news.getChildAt(1), R.id.cell_tv_title)).getText().toString());
            }
        });
        // The controller is driven through pause, stop and destroy to end the lifecycle of the
        // activity this test built itself.
        controller.pause().stop().destroy();
    }
}
