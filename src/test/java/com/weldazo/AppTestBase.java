/*
 * Shared setup for the Robolectric app tests. startServer starts one ApiServer per test class and
 * points the JVM's HTTP proxy properties at it; stopServer shuts it down after the class. Before
 * each test, resetSingletons clears app singletons that survive between tests. After each test,
 * every activity started through start is paused, stopped and destroyed. The helpers drive the app
 * the way a user would: launch resolves the launcher, startApp goes through the guide to
 * MainActivity, and startNext follows the intent an activity fired. idle, waitUntil and tap
 * advance the paused main looper so posted and background work can land.
 */
package com.weldazo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.weldazo.app.Controller;
import com.weldazo.display.activity.MainActivity;
import com.weldazo.module.model.NewsCategory;
import com.weldazo.stub.ApiServer;
import com.weldazo.widget.subscribe.ManageCategory;
import com.weldazo.zixunbao.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared start for the app tests: the stand-in API server on a data folder, the JVM's HTTP proxy pointed
 * at it, and the app started from the manifest's launcher through the guide to the main screen.
 */
public abstract class AppTestBase {
    /**
     * Shared across a class's tests. startServer starts it only while it is null, and stopServer
     * sets it back to null after the class.
     */
    protected static ApiServer sServer;
    private final List<ActivityController<?>> mControllers = new ArrayList<>();

    /** Starts the server on the given data folder (once per test class). */
    protected static void startServer(File dataDir) throws IOException {
        if (sServer == null) {
            // Port 0 lets the server take any free port; the real port is read back with port().
            sServer = ApiServer.start(dataDir, 0);
        }
        // JVM-wide proxy properties send HTTP connections that honour them to the local server,
        // whatever host they name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(sServer.port()));
    }

    /** Writes one data file of a test's own data folder. */
    protected static File write(File dir, String name, String text) throws IOException {
        File file = new File(dir, name);
        // Creates any folders named in name first, for example the "a" of "a/b.json".
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file;
    }

    @AfterClass
    public static void stopServer() {
        if (sServer != null) {
            sServer.stop();
            sServer = null;
        }
    }

    @Before
    public void resetSingletons() {
        // app singletons outlive the Application that Robolectric makes for each test
        ManageCategory.manageCategory = null;
        // HNewsFragment reorders the shared default channel list itself on a first start
        ManageCategory.defaultNewsCategories.clear();
        // The shared default list is cleared and refilled from getNewsCategoryArray with argument
        // 1, so every test starts from the same order.
        ManageCategory.defaultNewsCategories.addAll(NewsCategory.getNewsCategoryArray(context(), 1));
        Controller.getInstance().getDetailActivities().clear();
    }

    @After
    public void closeActivities() {
        for (ActivityController<?> controller : mControllers) {
            try {
                // Each controller goes through pause, stop and destroy. A RuntimeException from
                // one, such as an activity that has already finished, is ignored so the rest still
                // close.
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches the manifest's launcher activity. */
    protected Activity launch() throws Exception {
        // Resolving the launcher intent makes the tests follow the manifest instead of naming a
        // start activity.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context().getPackageName());
        ResolveInfo info = context().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no launcher activity", info);
        intent.setClassName(context(), info.activityInfo.name);
        return start(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent);
    }

    /** Starts the app and goes from the guide's last page to the main screen. */
    protected MainActivity startApp() throws Exception {
        Activity guide = launch();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        // Jumps to the last guide page without animation, since the start button is looked up
        // among the shown views.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        idle(100);
        View start = findShown(pager, R.id.btn_guide_start);
        start.performClick();
        return (MainActivity) startNext(guide);
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start, resume and visible. The controller is
        // kept so closeActivities can tear it down.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        mControllers.add(controller);
        // A short looper run lets work the activity posted during startup execute.
        idle(50);
        return controller.get();
    }

    /** Starts the activity that the given one asked for. */
    protected Activity startNext(Activity from) throws Exception {
        // Robolectric records the intent passed to startActivity without starting anything. This
        // reads that intent and builds the named activity with it through start.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /** Runs the main looper for the given time of the app's clock. */
    protected static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs the tasks due in that span; no
        // real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the condition holds, allowing background work real time. */
    protected static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        // Ten seconds of real time. Each round runs 100 ms of looper time and then sleeps 20 ms,
        // so background threads such as HTTP loads can finish and post their results.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            idle(100);
            Thread.sleep(20);
        }
    }

    /** Finds a shown view with this id under the root (for ids used on several pages). */
    protected static View findShown(View root, int id) {
        // Depth-first search that returns the first shown match in child order, skipping hidden
        // views with the same id. Returns null when there is none.
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findShown(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger's tap (down and up) on the middle of the given view in the list, then the tap's time passes. */
    protected static void tap(ListView list, View view) {
        // Converts the view's middle into list coordinates by adding each ancestor's top up to the
        // list. The view must lie inside the list, or the walk reaches a parent that isn't the
        // list.
        float y = view.getHeight() / 2f;
        for (View v = view; v != list; v = (View) v.getParent()) {
            y += v.getTop();
        }
        long now = SystemClock.uptimeMillis();
        // Down and up come at the same point, x=10, 50 ms apart.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, y, 0));
        // Half a second of looper time lets the click the tap produces, and anything it posts,
        // run.
        idle(500);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
