/*
 * Checks that under the zh_HK locale, simplified text from the server and from the records
 * database is shown in traditional script. It looks at four places: the news list, search results,
 * the car brand list and the history screen. Class setup writes one news item and one brand into a
 * temp folder for startServer. The test stores one history record before startApp runs. The
 * default locale is switched before anything starts and restored in finally, so other tests in the
 * same JVM keep their own locale.
 */
package com.weldazo;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.weldazo.app.AppContext;
import com.weldazo.display.activity.MainActivity;
import com.weldazo.zixunbao.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

/** Job 17: lists, search and records in traditional script under zh_TW / zh_HK. */
@RunWith(RobolectricTestRunner.class)
public class TraditionalScriptTest extends AppTestBase {

    @BeforeClass
    public static void data() throws Exception {
        File dir = new File(System.getProperty("java.io.tmpdir"), "traditional-data");
        write(dir, "news.json", "[{\"channel\":\"toutiao\",\"artid\":\"801\",\"title\":\"新车上市\",\"source\":\"汽车之窗\","
                + "\"post_time\":\"2020-01-02 10:00:00\"}]");
        write(dir, "brands.json", "[{\"BrandID\":\"1\",\"BrandName\":\"东风\",\"Py1\":\"D\"}]");
        startServer(dir);
    }

    private static String title(View row) {
        return ((TextView) findShown(row, R.id.cell_tv_title)).getText().toString();
    }

    @Test
    public void listsSearchAndRecordsConvert() throws Exception {
        // The previous default is saved first so that finally can restore it even when an
        // assertion fails.
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("zh", "HK"));
        try {
            // The record is stored before the app starts, and its simplified title must come back
            // in traditional script on the history screen.
            AppContext.getInstance().getDBManager().addRecord(RecordsTest.news("旧的记录", "l1"), 1, "1");
            MainActivity main = startApp();
            View home = main.findViewById(R.id.main_fragment_container);
            final ListView list = (ListView) findShown(home, R.id.news_child_listview);
            waitUntil("news row", () -> list.getChildCount() > 2);
            assertEquals("新車上市", title(list.getChildAt(1)));

            findShown(home, R.id.iv_topbar_right).performClick();
            Activity search = startNext(main);
            final EditText key = (EditText) search.findViewById(R.id.search_edt_search);
            final ListView found = (ListView) search.findViewById(R.id.news_search_listview);
            waitUntil("search result", () -> {
                // Setting the key on every poll runs the search again, so a result can appear once
                // the lists are loaded; the simplified key must still match.
                key.setText("新车"); // the cached lists are read in the background
                idle(10);
                return found.getAdapter().getCount() == 2; // the row and the footer
            });
            idle(100);
            // The search list has no banner, so its row is child 0, unlike the home list where the
            // row is child 1.
            assertEquals("新車上市", title(found.getChildAt(0)));

            main.findViewById(R.id.tabbar_btn_2).performClick();
            final View brands = main.findViewById(R.id.fragment_cars_listview);
            // The brand name arrives from brands.json in simplified script and must be shown
            // converted.
            waitUntil("brand", () -> {
                View name = findShown(brands, R.id.cell_carbrand_tv_name);
                return name != null && "東風".equals(((TextView) name).getText().toString());
            });

            main.findViewById(R.id.tabbar_btn_3).performClick();
            main.findViewById(R.id.fragment_setting_tv_history).performClick();
            Activity history = startNext(main);
            // The fixed wait gives the history screen time to fill its list before the title
            // inside it is read.
            idle(400);
            assertEquals("舊的記錄", title(findShown(history.getWindow().getDecorView(), R.id.newsrecord_child_listview)));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
