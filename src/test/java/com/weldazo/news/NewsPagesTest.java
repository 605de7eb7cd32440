/*
 * Robolectric tests of the search screen and the news detail, built on NewsTestBase's served data.
 * startWithNews starts the app and waits until the first channel has rows. The search test also
 * opens the video tab and channel 1 so that their lists are loaded before searching. The detail
 * test opens a row and checks several things: the header, the WebView's HTML, recommendations, and
 * collect and read-later toggles stored in the records database. It also checks the more dialog,
 * sharing, opening a recommendation, close-all and video playback.
 */
package com.weldazo.news;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.weldazo.app.AppContext;
import com.weldazo.display.activity.MainActivity;
import com.weldazo.display.activity.NewsVideoActivity;
import com.weldazo.zixunbao.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5 and 6: the search and the news detail. */
@RunWith(RobolectricTestRunner.class)
public class NewsPagesTest extends NewsTestBase {

    @BeforeClass
    public static void start() throws Exception {
        data("news-pages");
    }

    /** Starts the app and waits for the first channel's list from the network. */
    private MainActivity startWithNews() throws Exception {
        final MainActivity main = startApp();
        // More than two entries means at least one row besides the banner and the footer.
        waitUntil("the first channel", () -> list(main, 0).getAdapter().getCount() > 2);
        return main;
    }

    @Test
    public void searchFindsTitlesInTheCachedListsOfEveryChannel() throws Exception {
        // Six items over four channels, five of them containing 锐. The pushh item repeats
        // toutiao's 安驰锐行上市, so the search must list four titles.
        news(item("toutiao", 101, "安驰锐行上市"), item("toutiao", 102, "北辰极光预售"),
                item("xinche", 201, "新锐车型"), item("654", 301, "锐行试驾视频"), item("pushh", 401, "安驰锐行上市"),
                item("pushh", 402, "锐意推荐"));
        MainActivity main = startWithNews();
        // The banner shows pushh's first item, so this title confirms that the pushh list has
        // loaded.
        waitUntil("the banner", () -> text(main, R.id.tv_banner_title).equals("安驰锐行上市"));
        main.findViewById(R.id.tabbar_btn_1).performClick();
        final ListView videos = (ListView) main.findViewById(R.id.video_listview);
        // 2 entries are the one 654 row plus the footer in the video tab's list.
        waitUntil("the videos", () -> videos.getAdapter().getCount() == 2);
        main.findViewById(R.id.tabbar_btn_0).performClick();
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.fragment_homenews_viewpager)).setCurrentItem(1);
        idle(100);
        // Showing channel 1 loads its single xinche row, which makes 2 entries with the footer.
        waitUntil("the second channel", () -> list(main, 1).getAdapter().getCount() == 2);

        findShown(main.getWindow().getDecorView(), R.id.iv_topbar_right).performClick();
        Activity search = startNext(main);
        final EditText key = (EditText) search.findViewById(R.id.search_edt_search);
        final ListView results = (ListView) search.findViewById(R.id.news_search_listview);
        final View none = search.findViewById(R.id.tv_footerview);
        waitUntil("the results", () -> {
            key.setText("锐");
            idle(10);
            return results.getAdapter().getCount() == 5; // four titles, the duplicate dropped, and the footer
        });
        // Results must come in the order toutiao, xinche, 654, then the remaining pushh title.
        assertEquals("安驰锐行上市", title(results, 0));
        assertEquals("新锐车型", title(results, 1));
        assertEquals("锐行试驾视频", title(results, 2));
        assertEquals("锐意推荐", title(results, 3));
        assertEquals(View.GONE, none.getVisibility());

        // An empty key clears the results, leaving only the footer, now visible with
        // text_search_none.
        key.setText("");
        idle(10);
        assertEquals(1, results.getAdapter().getCount());
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals(search.getString(R.string.text_search_none), ((TextView) none).getText().toString());
        tap(results, none); // the footer is no row
        assertNull(shadowOf(search).getNextStartedActivity());

        // Only 锐行试驾视频 contains 试驾, so child 0 is that row.
        key.setText("试驾");
        idle(10);
        results.performItemClick(results.getChildAt(0), 0, 0);
        idle(300);
        assertEquals("锐行试驾视频", text(startNext(search), R.id.tv_title));
    }

    @Test
    public void detailShowsTheArticleWithRecommendationsMarksSettingsAndVideo() throws Exception {
        // Item 104 gets a videourl inserted before its image field, and item 105 repeats the title
        // of item 101.
        news(item("toutiao", 101, "头条一"), item("toutiao", 102, "头条二"), item("toutiao", 103, "头条三"),
                item("toutiao", 104, "头条四").replace("\"image\"", "\"videourl\":\"http://v.example/104.mp4\",\"image\""),
                item("toutiao", 105, "头条一")); // a repeated title is no recommendation
        MainActivity main = startWithNews();
        ListView list = list(main, 0);
        list.performItemClick(list.getChildAt(1), 1, 0);
        final Activity detail = startNext(main);
        assertEquals("头条一", text(detail, R.id.tv_title));
        // The source, view count and article body all carry the artid 101 of the opened item.
        assertEquals("源101", text(detail, R.id.tv_source));
        assertEquals("2020-01-02 10:00:00", text(detail, R.id.tv_time));
        assertEquals("101阅读", text(detail, R.id.tv_view));
        // Item 101 has no videourl, so the video thumb stays GONE.
        assertEquals(View.GONE, detail.findViewById(R.id.layout_video_thumb).getVisibility());
        final WebView web = (WebView) detail.findViewById(R.id.wv_detail);
        waitUntil("the article", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<div id=\"content\"><p>正文101</p></div>"));
        idle(400);
        ListView recs = (ListView) detail.findViewById(R.id.lv_news);
        // Five items, minus the opened one and the one repeating its title, leave three
        // recommendations: 头条二, 头条三 and 头条四.
        assertEquals(3, recs.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            assertFalse(title(recs, i).equals("头条一"));
        }
        // Close-all is hidden on the first detail and must become visible on the next one.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.newsdetail_btn_close_all).getVisibility());

        // collect and read later toggle, with their icons and toasts
        ImageView collect = (ImageView) detail.findViewById(R.id.iv_tabbar_collect);
        collect.performClick();
        assertEquals(detail.getString(R.string.collect_add_success), ShadowToast.getTextOfLatestToast());
        // getCreatedFromResId tells which drawable the icon was set from: collected_1 after adding
        // and collected_0 after removing.
        assertEquals(R.drawable.detailbar_btnicon_collected_1, shadowOf(collect.getDrawable()).getCreatedFromResId());
        // Collect records are looked up with type 2 and read-later records with type 3, both by
        // item 101's title and link.
        assertTrue(AppContext.getInstance().getDBManager().findRecord("头条一", "http://n.example/101", 2, "1"));
        collect.performClick();
        assertEquals(detail.getString(R.string.collect_delete_success), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.detailbar_btnicon_collected_0, shadowOf(collect.getDrawable()).getCreatedFromResId());
        ImageView later = (ImageView) detail.findViewById(R.id.iv_tabbar_readafter);
        later.performClick();
        assertEquals(detail.getString(R.string.readafter_add_success), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.detailbar_btnicon_readafter_1, shadowOf(later.getDrawable()).getCreatedFromResId());
        assertTrue(AppContext.getInstance().getDBManager().findRecord("头条一", "http://n.example/101", 3, "1"));

        // the "more" dialog: larger text, night mode
        detail.findViewById(R.id.iv_topbar_right).performClick();
        View more = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        more.findViewById(R.id.detailmore_rbt_larger).performClick();
        // The larger text option must set the WebView's text zoom to 110.
        assertEquals(110, web.getSettings().getTextZoom());
        more.findViewById(R.id.detailmore_switch_nightset).performClick();
        idle(10);
        // Night mode must dim the window brightness to 0.1.
        assertEquals(0.1f, detail.getWindow().getAttributes().screenBrightness, 0.001f);

        // a share answers with the stand-in's error
        detail.findViewById(R.id.btn_share_qq).performClick();
        // The short idle lets the share result post its toast before the toast is read.
        idle(10);
        assertEquals(detail.getString(R.string.share_result_failed), ShadowToast.getTextOfLatestToast());

        // a recommendation opens the next detail, keeping the text size; close-all closes both
        recs.performItemClick(recs.getChildAt(0), 0, 0);
        Activity next = startNext(detail);
        final WebView nextWeb = (WebView) next.findViewById(R.id.wv_detail);
        waitUntil("the next article", () -> shadowOf(nextWeb).getLastLoadDataWithBaseURL() != null);
        // The 110 zoom must carry over to the next detail, and that detail's more dialog must show
        // the larger option checked.
        assertEquals(110, nextWeb.getSettings().getTextZoom());
        next.findViewById(R.id.iv_topbar_right).performClick();
        assertTrue(((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.detailmore_rbt_larger)).isChecked());
        View closeAll = next.findViewById(R.id.newsdetail_btn_close_all);
        assertEquals(View.VISIBLE, closeAll.getVisibility());
        closeAll.performClick();
        // One click on close-all must finish both details.
        assertTrue(next.isFinishing() && detail.isFinishing());

        // a video news: the thumb plays its videourl
        list.performItemClick(list.getChildAt(4), 4, 0);
        Activity video = startNext(main);
        video.findViewById(R.id.layout_video_thumb).performClick();
        Activity player = startNext(video);
        assertTrue(player instanceof NewsVideoActivity);
        // The player must receive exactly the videourl inserted for item 104.
        assertEquals("http://v.example/104.mp4",
                shadowOf((android.widget.VideoView) player.findViewById(R.id.news_video_view)).getVideoURIString());
    }
}
