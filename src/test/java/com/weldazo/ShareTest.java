/*
 * Robolectric test that opens a news detail from the first channel's list and goes through all
 * eight targets of its share dialog. A one-row news.json is written into a temp folder and passed
 * to startServer once for the whole class. The test opens that row, then reopens the dialog before
 * each target and counts toasts around each click. Targets 0 to 6 must each add exactly one toast
 * with the same failure text. Target 7 adds no toast and instead leaves the article's link on the
 * clipboard.
 */
package com.weldazo;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.ListView;

import com.weldazo.display.activity.MainActivity;
import com.weldazo.zixunbao.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 16: the share dialog of a news detail. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest extends AppTestBase {

    @BeforeClass
    public static void data() throws Exception {
        File dir = new File(System.getProperty("java.io.tmpdir"), "share-data");
        write(dir, "news.json", "[{\"channel\":\"toutiao\",\"artid\":\"701\",\"title\":\"分享的新闻\",\"descr\":\"摘要\","
                + "\"link\":\"http://news.example/701.html\",\"post_time\":\"2020-01-02 10:00:00\",\"content\":\"<p>正文</p>\"}]");
        startServer(dir);
    }

    @Test
    public void eachTargetAnswersWithTheHandlersToastAndCopyTakesTheLink() throws Exception {
        MainActivity main = startApp();
        final ListView list = (ListView) findShown(main.findViewById(R.id.main_fragment_container), R.id.news_child_listview);
        // Index 0 is the banner, so more than two children means the single news row at index 1
        // and the footer have both been laid out.
        waitUntil("news row", () -> list.getChildCount() > 2); // banner, the row, footer
        list.performItemClick(list.getChildAt(1), 1, 0);
        Activity detail = startNext(main);

        int[] targets = { R.id.btn_share_0, R.id.btn_share_1, R.id.btn_share_2, R.id.btn_share_3,
                R.id.btn_share_4, R.id.btn_share_5, R.id.btn_share_6, R.id.btn_share_7 };
        for (int i = 0; i < targets.length; i++) {
            // The dialog must be closed after every choice, so it is reopened from the tab bar and
            // fetched again as the latest dialog on each pass.
            detail.findViewById(R.id.iv_tabbar_share).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The toast count is taken before the click, so each pass checks only the change it
            // caused and not the total from earlier passes.
            int toasts = ShadowToast.shownToastCount();
            dialog.findViewById(targets[i]).performClick();
            idle(100);
            assertFalse(dialog.isShowing());
            // For example, i = 3 must raise the count by one and show the failure text, while i =
            // 7 must leave the count unchanged.
            if (i < 7) {
                assertEquals("target " + i, toasts + 1, ShadowToast.shownToastCount());
                assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
            } else {
                assertEquals(toasts, ShadowToast.shownToastCount());
            }
        }
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The expected value is the link field of news.json, so the copy target must take the
        // row's link rather than its title or content.
        assertEquals("http://news.example/701.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
