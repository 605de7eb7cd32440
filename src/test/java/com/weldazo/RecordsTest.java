/*
 * Drives the favourites and history screen through Robolectric and checks the record store
 * directly through IDBManager. Each test seeds records with addRecord(news, mark, channel), then
 * either opens the screen from the settings tab or reads back with selectRecord. In the shown
 * calls, mark 2 is what the favourites screen lists, and mark 1 is where a tapped news item is
 * written as history. The helpers turn record lists and visible rows into space-joined title
 * strings, so one assertEquals can check both content and order.
 */
package com.weldazo;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.weldazo.app.AppContext;
import com.weldazo.display.activity.MainActivity;
import com.weldazo.display.activity.NewsDetailActivity;
import com.weldazo.display.activity.NewsRecordActivity;
import com.weldazo.module.db.IDBManager;
import com.weldazo.module.model.News;
import com.weldazo.zixunbao.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 15: the records screen, and the records database's rules. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest extends AppTestBase {

    @BeforeClass
    public static void data() throws Exception {
        // Each test class serves from its own temporary folder, so data written for one class does
        // not leak into the other.
        startServer(new File(System.getProperty("java.io.tmpdir"), "records-data"));
    }

    /**
     * The link is used as artid too, so title plus link identify a record. The fixed post time
     * keeps rows identical apart from title and link.
     */
    static News news(String title, String link) {
        News news = new News();
        news.setTitle(title);
        news.setLink(link);
        news.setArtid(link);
        news.setPost_time("2020-01-02 10:00:00");
        return news;
    }

    /** Records keep their time in seconds: waits for the next one. */
    static void nextSecond() throws InterruptedException {
        // Example: at 5999 ms the second is 5; the loop sleeps in 10 ms steps until the clock
        // reads 6000, which gives second 6. Two records added either side of this call then always
        // differ in stored time.
        long second = System.currentTimeMillis() / 1000;
        while (System.currentTimeMillis() / 1000 == second) {
            Thread.sleep(10);
        }
    }

    private static String titles(List<News> records) {
        StringBuilder titles = new StringBuilder();
        for (News news : records) {
            titles.append(news.getTitle()).append(' ');
        }
        // Trimming drops the trailing space, so an empty list gives "" and ["乙", "甲"] gives "乙 甲".
        return titles.toString().trim();
    }

    private static String rows(ListView list) {
        StringBuilder titles = new StringBuilder();
        // Only child views are read, so this reports the rows the ListView has laid out, not the
        // adapter's full contents.
        for (int i = 0; i < list.getChildCount(); i++) {
            View title = list.getChildAt(i).findViewById(R.id.cell_tv_title);
            // Children without a cell_tv_title, such as the footer, are skipped rather than
            // failing the cast.
            if (title != null) {
                titles.append(((TextView) title).getText()).append(' ');
            }
        }
        return titles.toString().trim();
    }

    private static boolean checked(ListView list, int row) {
        // The row must be a laid-out child that holds a cell_cbx. This reads the checkbox state
        // shown on screen, not the adapter's selection.
        return ((CheckBox) list.getChildAt(row).findViewById(R.id.cell_cbx)).isChecked();
    }

    @Test
    public void favouritesPageEditDeleteOpenAndReload() throws Exception {
        IDBManager db = AppContext.getInstance().getDBManager();
        db.addRecord(news("旧的收藏", "l1"), 2, "1");
        // The pause gives the second favourite a later stored second, so newest-first ordering
        // puts it at the top.
        nextSecond();
        db.addRecord(news("新的收藏", "l2"), 2, "1");

        MainActivity main = startApp();
        main.findViewById(R.id.tabbar_btn_3).performClick();
        main.findViewById(R.id.fragment_setting_tv_collect).performClick();
        Activity records = startNext(main);
        idle(400);
        View root = records.getWindow().getDecorView();
        ViewPager pager = (ViewPager) records.findViewById(R.id.news_record_viewpager);
        assertEquals(7, pager.getAdapter().getCount()); // five subscribed channels, video, other
        assertEquals("视频", pager.getAdapter().getPageTitle(5));
        assertEquals("其他", pager.getAdapter().getPageTitle(6));
        ListView list = (ListView) findShown(pager, R.id.newsrecord_child_listview);
        assertEquals("新的收藏 旧的收藏", rows(list));
        View editing = records.findViewById(R.id.record_topbar_iv_editing);
        assertTrue(editing.isEnabled());

        // Page 5 has no favourites, so its footer is shown, tapping the footer opens nothing, and
        // the edit button is disabled for an empty page.
        pager.setCurrentItem(5, false);
        idle(400);
        assertTrue(findShown(pager, R.id.tv_footerview).isShown());
        tap((ListView) findShown(pager, R.id.newsrecord_child_listview), findShown(pager, R.id.tv_footerview)); // no row
        assertNull(shadowOf(records).getNextStartedActivity());
        assertFalse(editing.isEnabled());
        // Going back to page 0 enables editing again, which the edit steps below rely on.
        pager.setCurrentItem(0, false);
        idle(400);

        // edit mode: tap selects, select all / unselect all, delete asks with count and channel
        editing.performClick();
        idle(100);
        assertTrue(records.findViewById(R.id.history_deletebar).isShown());
        View selectAll = records.findViewById(R.id.btn_historyedit_selected);
        View delete = records.findViewById(R.id.btn_historyedit_delete);
        // In edit mode a tap toggles the row's checkbox instead of opening the detail.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(checked(list, 0));
        assertTrue(delete.isEnabled());
        selectAll.performClick();
        idle(100);
        assertTrue(checked(list, 0) && checked(list, 1));
        assertEquals("取消全选", text(root, R.id.btn_historyedit_selected));
        selectAll.performClick();
        idle(100);
        assertFalse(checked(list, 0) || checked(list, 1));
        assertFalse(delete.isEnabled());
        // Only row 1, the older favourite, is selected, so the dialog counts 1 and confirming
        // leaves just the newer one in both the database and the list.
        list.performItemClick(list.getChildAt(1), 1, 0);
        delete.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定删除选中的1条头条记录吗？", text(dialog.getWindow().getDecorView(), R.id.dialog_title));
        dialog.findViewById(R.id.dialog_confirm).performClick();
        idle(100);
        assertEquals("新的收藏", titles(db.selectRecord(2, "1")));
        assertEquals("新的收藏", rows(list));
        assertFalse(records.findViewById(R.id.history_deletebar).isShown());

        // back leaves edit mode first
        editing.performClick();
        records.onBackPressed();
        assertFalse(records.isFinishing());
        assertTrue(editing.isShown());

        // a tap opens the detail and records history; returning from it reloads the page
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("新的收藏", titles(db.selectRecord(1, "1")));
        ActivityController<NewsDetailActivity> detail = Robolectric.buildActivity(NewsDetailActivity.class,
                shadowOf(records).getNextStartedActivity()).setup();
        // Un-favouriting in the detail and then returning must reload page 0 from the database,
        // which leaves the list empty and shows the footer.
        detail.get().findViewById(R.id.iv_tabbar_collect).performClick(); // no longer a favourite
        detail.get().onBackPressed();
        detail.pause().stop().destroy();
        idle(100);
        assertEquals("", rows(list));
        assertTrue(findShown(pager, R.id.tv_footerview).isShown());
        // With edit mode already off, the first back press finishes the screen.
        records.onBackPressed();
        assertTrue(records.isFinishing());
    }

    @Test
    public void aRecreatedRecordsScreenEditsItsShownPage() throws Exception {
        AppContext.getInstance().getDBManager().addRecord(news("收藏", "l1"), 2, "1");
        MainActivity main = startApp();
        main.findViewById(R.id.tabbar_btn_3).performClick();
        main.findViewById(R.id.fragment_setting_tv_collect).performClick();
        ActivityController<NewsRecordActivity> controller = Robolectric.buildActivity(NewsRecordActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        idle(400);
        // Recreation rebuilds the activity and its pager pages. The steps below check that the
        // edit button still acts on the page shown after the rebuild.
        controller.recreate(); // the screen turns
        idle(400);
        Activity records = controller.get();
        View editing = records.findViewById(R.id.record_topbar_iv_editing);
        assertTrue(editing.isEnabled());
        editing.performClick();
        idle(100);
        ListView list = (ListView) findShown(records.findViewById(R.id.news_record_viewpager), R.id.newsrecord_child_listview);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(checked(list, 0));
        assertTrue(records.findViewById(R.id.btn_historyedit_delete).isEnabled());
        controller.pause().stop().destroy();
    }

    @Test
    public void sameRecordIsUpdatedDeletesKeepToTheirMarkAndChannel() throws Exception {
        IDBManager db = AppContext.getInstance().getDBManager();
        // Both records use mark 1 and channel "1", and the pause orders them newest first.
        db.addRecord(news("甲", "l1"), 1, "1");
        nextSecond();
        db.addRecord(news("乙", "l2"), 1, "1");
        assertEquals("乙 甲", titles(db.selectRecord(1, "1")));
        nextSecond();
        News again = news("甲", "l1");
        again.setSource("新来源");
        // Adding an existing title and link again updates that record rather than adding a
        // duplicate. The new source is kept, and the refreshed time moves "甲" back to the top.
        db.addRecord(again, 1, "1");
        List<News> history = db.selectRecord(1, "1");
        assertEquals("甲 乙", titles(history));
        assertEquals("新来源", history.get(0).getSource());

        // the same title and link under another mark or channel is another record
        db.addRecord(news("甲", "l1"), 2, "1");
        db.addRecord(news("甲", "l1"), 1, "2");
        assertEquals("甲 乙", titles(db.selectRecord(1, "1")));
        db.deleteRecord("甲", "l1", 1, "1");
        assertEquals("乙", titles(db.selectRecord(1, "1")));
        assertTrue(db.findRecord("甲", "l1", 2, "1") && db.findRecord("甲", "l1", 1, "2"));

        // empty title and link: all records of that mark and channel
        db.addRecord(news("甲", "l1"), 1, "1");
        // Empty title and link delete every record under mark 1 and channel "1", while the same
        // item under mark 2 or channel "2" stays.
        db.deleteRecord("", "", 1, "1");
        assertEquals("", titles(db.selectRecord(1, "1")));
        assertEquals("甲", titles(db.selectRecord(2, "1")));
        assertEquals("甲", titles(db.selectRecord(1, "2")));
    }
}
