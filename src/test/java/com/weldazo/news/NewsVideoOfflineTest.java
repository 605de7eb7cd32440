package com.weldazo.news;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldazo.app.AppContext;
import com.weldazo.display.activity.MainActivity;
import com.weldazo.display.fragment.HVideoFragment;
import com.weldazo.zixunbao.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7 and 18: the video tab, and the lists and articles when the network fails. */
@RunWith(RobolectricTestRunner.class)
public class NewsVideoOfflineTest extends NewsTestBase {

    @BeforeClass
    public static void start() throws Exception {
        data("news-video-offline");
    }

    @Test
    public void videoTabShowsLargePictureRowsRefreshesPagesAndOpensTheDetail() throws Exception {
        List<String> items = items("654", 100, "视频", 16);
        news(items.toArray(new String[0]));
        MainActivity main = startApp();
        main.findViewById(R.id.tabbar_btn_1).performClick();
        final ListView list = (ListView) main.findViewById(R.id.video_listview);
        final TextView footer = (TextView) list.findViewById(R.id.tv_footerview);
        waitUntil("the videos", () -> list.getAdapter().getCount() == 16);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.layout2).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.layout0).getVisibility());
        assertEquals(main.getString(R.string.text_load_more), footer.getText().toString());

        items.set(0, item("654", 101, "视频更新"));
        news(items.toArray(new String[0]));
        video(main).onRefresh();
        waitUntil("the refreshed videos", () -> title(list, 0).equals("视频更新"));

        idle(300);
        list.setSelection(15);
        idle(1200);
        assertEquals(17, list.getAdapter().getCount());
        assertEquals(main.getString(R.string.text_load_all), footer.getText().toString());
        list.setSelection(16);
        idle(1200);
        tap(list, footer); // the footer is no row
        assertNull(shadowOf(main).getNextStartedActivity());
        list.performItemClick(null, 15, 0);
        assertEquals("视频16", text(startNext(main), R.id.tv_title));
        assertTrue(AppContext.getInstance().getDBManager().findRecord("视频16", "http://n.example/116", 1, "13"));
    }

    @Test
    public void withTheNetworkFailingTheListsAndArticlesShowWhatAnEarlierRequestCached() throws Exception {
        news(item("toutiao", 101, "头条一"), item("toutiao", 102, "头条二"), item("pushh", 201, "推荐一"),
                item("654", 301, "视频一"));
        MainActivity earlier = startApp();
        final TextView earlierBanner = (TextView) earlier.findViewById(R.id.tv_banner_title);
        waitUntil("the lists", () -> list(earlier, 0).getAdapter().getCount() == 4
                && earlierBanner.getText().toString().equals("推荐一"));
        earlier.findViewById(R.id.tabbar_btn_1).performClick();
        final ListView earlierVideos = (ListView) earlier.findViewById(R.id.video_listview);
        waitUntil("the videos", () -> earlierVideos.getAdapter().getCount() == 2);
        list(earlier, 0).performItemClick(null, 1, 0);
        article(startNext(earlier));

        write(sDir, "news.json", "no news"); // every news request fails from now on
        final MainActivity main = startApp();
        final ListView list = list(main, 0);
        final SwipeRefreshLayout refresh = (SwipeRefreshLayout) page(main, 0).getView().findViewById(R.id.news_child_refreshlayout);
        waitUntil("the refresh", refresh::isRefreshing);
        waitUntil("the failed refresh", () -> !refresh.isRefreshing());
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("头条二", title(list, 2));
        assertEquals("推荐一", text(main, R.id.tv_banner_title));
        main.findViewById(R.id.tabbar_btn_1).performClick();
        ListView videos = (ListView) main.findViewById(R.id.video_listview);
        idle(100);
        assertEquals("视频一", title(videos, 0));

        list.performItemClick(null, 1, 0);
        assertTrue(article(startNext(main)).contains("<p>正文101</p>"));
        list.performItemClick(null, 2, 0);
        assertEquals(main.getString(R.string.text_load_failed), article(startNext(main)));
    }

    private static String article(Activity detail) throws Exception {
        final WebView web = (WebView) detail.findViewById(R.id.wv_detail);
        waitUntil("the article", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    private static HVideoFragment video(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HVideoFragment) {
                return (HVideoFragment) f;
            }
        }
        return null;
    }
}
