/*
 * Keeps one process-wide list of open detail screens so that they can all be closed at once.
 * Detail activities register through addDetailActivity and leave through closeDetailActivity;
 * closeAllDetailActivity empties the list and finishes each one not already finishing.
 */
package com.weldazo.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理打开的新闻详情页
 */
public class Controller {

    private static Controller instance = null;

    private List<Activity> mDetailActivities = new ArrayList<Activity>();

    private Controller() {
    }

    /**
     * Created lazily on the first call; the synchronized method keeps two threads from creating
     * two instances.
     */
    public static synchronized Controller getInstance() {
        if (instance == null) {
            instance = new Controller();
        }
        return instance;
    }

    public void addDetailActivity(Activity activity) {
        mDetailActivities.add(activity);
    }

    public void closeDetailActivity(Activity activity) {
        mDetailActivities.remove(activity);
    }

    /**
     * 关闭所有详情页
     */
    public void closeAllDetailActivity() {
        // 遍历副本，finish期间列表可能被修改
        List<Activity> activities = new ArrayList<Activity>(mDetailActivities);
        // Cleared before finishing, so the list ends empty even if a finishing activity calls
        // closeDetailActivity.
        mDetailActivities.clear();
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Returns the live list, not a copy, so a caller's changes change the registry itself.
     */
    public List<Activity> getDetailActivities() {
        return mDetailActivities;
    }
}
