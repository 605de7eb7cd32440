package com.weldazo.news;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.weldazo.AppTestBase;
import com.weldazo.display.activity.MainActivity;
import com.weldazo.display.fragment.NewsChildFragment;
import com.weldazo.zixunbao.R;

import org.junit.Before;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** News tests: one data folder per class and small news items. */
abstract class NewsTestBase extends AppTestBase {
    static File sDir;

    static void data(String name) throws Exception {
        sDir = new File(System.getProperty("java.io.tmpdir"), name);
        startServer(sDir);
    }

    /** A user touches the screen: lists keep no selection that scrolls them. */
    @Before
    public void touchMode() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    /** Writes news.json from the given items. */
    static void news(String... items) throws Exception {
        write(sDir, "news.json", "[" + String.join(",", items) + "]");
    }

    static String item(String channel, int artid, String title) {
        return "{\"channel\":\"" + channel + "\",\"artid\":\"" + artid + "\",\"title\":\"" + title + "\",\"source\":\"源"
                + artid + "\",\"view\":\"" + artid + "\",\"link\":\"http://n.example/" + artid
                + "\",\"image\":\"\",\"post_time\":\"2020-01-02 10:00:00\",\"content\":\"<p>正文" + artid + "</p>\"}";
    }

    /** count items titled title1, title2, ... with artids after first. */
    static List<String> items(String channel, int first, String title, int count) {
        List<String> items = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            items.add(item(channel, first + i, title + i));
        }
        return items;
    }

    /** The news page of the given position. */
    static NewsChildFragment page(MainActivity main, int position) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewsChildFragment && f.getArguments().getInt(NewsChildFragment.ARG_POSITION) == position) {
                return (NewsChildFragment) f;
            }
        }
        return null;
    }

    static ListView list(MainActivity main, int position) {
        return (ListView) page(main, position).getView().findViewById(R.id.news_child_listview);
    }

    static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Title shown in the list's row at the given adapter position. */
    static String title(ListView list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        return ((TextView) findShown(row, R.id.cell_tv_title)).getText().toString();
    }
}
