package com.weldazo.news;

import com.weldazo.app.AppContext;
import com.weldazo.module.db.IDBManager;
import com.weldazo.module.model.News;
import com.weldazo.util.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the news jobs rest on: the list parser, the time wording and the records database. */
@RunWith(RobolectricTestRunner.class)
public class NewsRulesTest {

    @Test
    public void parserSkipsItemsWithoutArtidTakesTheCallersCatidAndLeavesMissingFieldsEmpty() {
        List<News> list = News.parseModelWithResponseJsonStr("{\"item_list\":["
                + "{\"title\":\"无编号\"},{\"artid\":null,\"title\":\"空编号\"},"
                + "{\"artid\":\"7\",\"catid\":\"99\",\"title\":\"有编号\",\"source\":\"源\",\"view\":\"12\","
                + "\"videourl\":\"http://v.example/7.mp4\",\"post_time\":\"2001-02-03 04:05:06\",\"litpic2\":\"http://p.example/2.png\"},"
                + "{\"artid\":\"8\",\"post_time\":\"昨天\"}]}", "5");
        assertEquals(2, list.size());
        News full = list.get(0);
        assertEquals("7", full.getArtid());
        assertEquals("5", full.getCatid());
        assertEquals("有编号", full.getTitle());
        assertEquals("源", full.getSource());
        assertEquals("12", full.getView());
        assertEquals("http://v.example/7.mp4", full.getVideourl());
        assertEquals("2001/02/03", full.getFormat_time());
        assertEquals("http://p.example/2.png", full.getLitpic2());
        News bare = list.get(1);
        assertEquals("5", bare.getCatid());
        assertEquals("昨天", bare.getPost_time());
        for (String field : new String[] { bare.getTitle(), bare.getShorttitle(), bare.getDescr(), bare.getSource(),
                bare.getView(), bare.getLink(), bare.getVideourl(), bare.getImage(), bare.getFormat_time(),
                bare.getLitpic2(), bare.getLitpic3() }) {
            assertEquals("", field);
        }
        // a broken item ends the list there; no list at all gives nothing
        assertEquals(1, News.parseModelWithResponseJsonStr("{\"item_list\":[{\"artid\":\"1\"},5,{\"artid\":\"2\"}]}", "1").size());
        assertEquals(0, News.parseModelWithResponseJsonStr("{\"items\":[{\"artid\":\"1\"}]}", "1").size());
        assertEquals(0, News.parseModelWithResponseJsonStr("no news", "1").size());
    }

    @Test
    public void timeReadsAsJustNowMinutesOrHoursTodayAndAsADateOtherwise() {
        long now = System.currentTimeMillis();
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long minute = 60 * 1000L;
        long day = 24 * 60 * minute;
        today = midnight.getTimeInMillis();

        assertEquals("刚刚", wording(now));
        assertEquals(todayOr("刚刚", now + 5 * minute), wording(now + 5 * minute)); // a clock a little ahead
        assertEquals("--/--", wording(now + 11 * minute));
        assertEquals(todayOr("30分钟前", now - 30 * minute), wording(now - 30 * minute));
        assertEquals(todayOr("3小时前", now - 181 * minute), wording(now - 181 * minute));
        assertEquals(date("MM/dd", today - minute), wording(today - minute)); // yesterday, less than a day ago
        assertEquals(date("MM/dd", now - 3 * day), wording(now - 3 * day));
        assertEquals(date("yyyy/MM/dd", now - 400 * day), wording(now - 400 * day));
    }

    private long today;

    /** The wording for a time of today; another day shows its date. */
    private String todayOr(String wording, long time) {
        return time >= today && time < today + 24 * 3600 * 1000L ? wording : date("MM/dd", time);
    }

    private static String wording(long time) {
        return TimeUtils.distanceTimeWithBeforeTime(date("yyyy-MM-dd HH:mm:ss", time));
    }

    private static String date(String format, long time) {
        return new SimpleDateFormat(format).format(new Date(time));
    }

    @Test
    public void recordsAreFoundByTitleLinkMarkAndCatidAndKeptOnce() {
        IDBManager db = AppContext.getInstance().getDBManager();
        News news = News.parseModelWithResponseJsonStr("{\"item_list\":[{\"artid\":\"7\",\"title\":\"It's 新车\","
                + "\"link\":\"http://n.example/7\",\"source\":\"源\",\"post_time\":\"2001-02-03 04:05:06\"}]}", "1").get(0);
        db.addRecord(news, 2, "1");
        db.addRecord(news, 2, "1");
        db.addRecord(news, 3, "1");
        db.addRecord(news, 1, "1");
        db.addRecord(news, 1, "2");
        assertTrue(db.findRecord("It's 新车", "http://n.example/7", 2, "1"));
        assertFalse(db.findRecord("It's 新车", "http://n.example/other", 2, "1"));
        assertFalse(db.findRecord("It's 新车", "http://n.example/7", 2, "2"));
        List<News> collected = db.selectRecord(2, "1");
        assertEquals(1, collected.size());
        assertEquals("7", collected.get(0).getArtid());
        assertEquals("源", collected.get(0).getSource());
        assertEquals("2001/02/03", collected.get(0).getFormat_time());

        db.deleteRecord("It's 新车", "http://n.example/7", 2, "1");
        assertFalse(db.findRecord("It's 新车", "http://n.example/7", 2, "1"));
        assertTrue(db.findRecord("It's 新车", "http://n.example/7", 3, "1"));
        // no title and no link: every record of that mark and channel
        db.deleteRecord("", null, 1, "1");
        assertFalse(db.findRecord("It's 新车", "http://n.example/7", 1, "1"));
        assertTrue(db.findRecord("It's 新车", "http://n.example/7", 1, "2"));
    }
}
