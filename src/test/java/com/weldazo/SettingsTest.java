/*
 * Exercises the settings tab end to end: cache size and clearing, font size, night mode, and the
 * buttons that open the history and favourites screens. One favourite, whose artid matches the
 * served news.json entry, lets the favourites screen open a detail page that has content. Night
 * mode is checked through each window's screenBrightness on every activity opened along the way. A
 * second startApp then checks that font size and night mode persist.
 */
package com.weldazo;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.weldazo.app.AppContext;
import com.weldazo.display.activity.MainActivity;
import com.weldazo.display.activity.NewsDetailActivity;
import com.weldazo.display.activity.NewsRecordActivity;
import com.weldazo.util.FileUtils;
import com.weldazo.widget.SwitchView;
import com.weldazo.zixunbao.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 14: the settings tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestBase {

    @BeforeClass
    public static void data() throws Exception {
        File dir = new File(System.getProperty("java.io.tmpdir"), "settings-data");
        // artid 501 here matches the favourite seeded with link "501", whose artid news() sets to
        // the same value.
        write(dir, "news.json", "[{\"channel\":\"x\",\"artid\":\"501\",\"content\":\"<p>正文</p>\"}]");
        startServer(dir);
    }

    private static float brightness(Activity activity) {
        return activity.getWindow().getAttributes().screenBrightness;
    }

    @Test
    public void fontSizeNightModeCacheAndRecords() throws Exception {
        AppContext.getInstance().getDBManager().addRecord(RecordsTest.news("收藏的新闻", "501"), 2, "1");

        MainActivity main = startApp();
        main.findViewById(R.id.tabbar_btn_3).performClick();
        View setting = main.findViewById(R.id.main_fragment_container);

        // cache size, then clear cache through the dialog
        File big = new File(FileUtils.getExternalDirect(), "cache/big");
        RandomAccessFile file = new RandomAccessFile(big, "rw");
        // 3 * 1024 * 1024 = 3145728 bytes, shown as "3.00MB".
        file.setLength(3 * 1024 * 1024);
        file.close();
        // The tab is tapped again so the displayed size is re-read after the file was created.
        main.findViewById(R.id.tabbar_btn_3).performClick();
        assertEquals("3.00MB", text(setting, R.id.fragment_setting_tv_cachesize));
        setting.findViewById(R.id.fragment_setting_tv_cache).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定清除缓存吗？", text(dialog.getWindow().getDecorView(), R.id.dialog_title));
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertFalse(big.exists());
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        // A size of digits followed by "B" means under the next unit, so the 3 MB file is no
        // longer counted.
        assertTrue(text(setting, R.id.fragment_setting_tv_cachesize).matches("[0-9]+B"));

        // font size kept for the detail page, night mode on every screen
        setting.findViewById(R.id.fragment_setting_rbt_larger).performClick();
        View night = setting.findViewById(R.id.fragment_setting_switch_nightset);
        night.performClick();
        idle(100);
        // Night mode dims the window to brightness 0.1.
        assertEquals(0.1f, brightness(main), 0.001f);

        setting.findViewById(R.id.fragment_setting_tv_history).performClick();
        Activity history = startNext(main);
        assertTrue(history instanceof NewsRecordActivity);
        assertEquals("历史记录", text(history.getWindow().getDecorView(), R.id.record_topbar_tv_title));
        assertEquals(0.1f, brightness(history), 0.001f);

        setting.findViewById(R.id.fragment_setting_tv_collect).performClick();
        Activity collect = startNext(main);
        assertEquals("我的收藏", text(collect.getWindow().getDecorView(), R.id.record_topbar_tv_title));
        idle(400);
        ListView list = (ListView) findShown(collect.getWindow().getDecorView(), R.id.newsrecord_child_listview);
        list.performItemClick(list.getChildAt(0), 0, 0);
        final Activity detail = startNext(collect);
        assertTrue(detail instanceof NewsDetailActivity);
        // The larger font choice is read back as a text zoom of 110 on the detail page's WebView.
        waitUntil("text zoom", () -> ((WebView) detail.findViewById(R.id.wv_detail)).getSettings().getTextZoom() == 110);

        // both kept for the next start
        MainActivity again = startApp();
        again.findViewById(R.id.tabbar_btn_3).performClick();
        assertTrue(((RadioButton) again.findViewById(R.id.fragment_setting_rbt_larger)).isChecked());
        assertTrue(((SwitchView) again.findViewById(R.id.fragment_setting_switch_nightset)).isChecked());

        // Switching off through the first activity's switch must reset brightness in all five
        // activities, including the later start.
        night.performClick();
        idle(100);
        for (Activity activity : new Activity[] { main, history, collect, detail, again }) {
            assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, brightness(activity), 0.001f);
        }
    }
}
