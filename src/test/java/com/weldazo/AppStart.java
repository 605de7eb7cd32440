/*
 * A Robolectric run on a 360x640dp screen that starts the app from its launcher activity and pages
 * through every guide page. It then taps the start button and clicks each of the main screen's
 * four tabs, saving a PNG of the window after each step. The ApiServer starts once per class, on
 * the folder named by the app.data system property or on stubs/data. Each list tab waits until one
 * of the known list views holds more than two rows, then lets the looper run 2.5 seconds before
 * the picture is taken.
 */
package com.weldazo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.weldazo.display.activity.MainActivity;
import com.weldazo.zixunbao.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start command: runs the app against the stand-in server on stubs/data (or -Dapp.data),
 * from the launcher through the guide to the main screen and its four tabs, and writes a picture of each
 * screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart extends AppTestBase {
    /**
     * The path is relative to the working directory, and run creates the folder before the first
     * picture.
     */
    private static final File SCREENS = new File("target/screens");

    @BeforeClass
    public static void server() throws Exception {
        startServer(new File(System.getProperty("app.data", "stubs/data")));
    }

    @Test
    public void run() throws Exception {
        SCREENS.mkdirs();
        Activity guide = launch();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            idle(500);
            shoot(guide, "guide_" + i);
        }
        // findShown picks the button on the page now shown, because the same id can sit on several
        // guide pages.
        findShown(pager, R.id.btn_guide_start).performClick();
        final MainActivity main = (MainActivity) startNext(guide);

        String[] names = { "news", "video", "cars", "settings" };
        int[] tabs = { R.id.tabbar_btn_0, R.id.tabbar_btn_1, R.id.tabbar_btn_2, R.id.tabbar_btn_3 };
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            final int tab = i;
            waitUntil(names[i], new java.util.concurrent.Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Tab 3 is settings, which has none of the lists that listHasRows looks for,
                    // so it passes at once.
                    return tab == 3 || listHasRows(main);
                }
            });
            idle(2500);
            shoot(main, "main_" + names[i]);
        }
    }

    private static boolean listHasRows(Activity activity) {
        View root = activity.getWindow().getDecorView();
        for (int id : new int[] { R.id.news_child_listview, R.id.video_listview, R.id.fragment_cars_listview }) {
            View list = findShown(root, id);
            if (list != null && ((ListView) list).getAdapter() != null
                    && ((ListView) list).getAdapter().getCount() > 2) {
                return true;
            }
        }
        return false;
    }

    private static void shoot(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        // Drawing the decor view into an ARGB_8888 bitmap depends on the native graphics mode set
        // on the class.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        OutputStream out = new FileOutputStream(new File(SCREENS, name + ".png"));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screen: target/screens/" + name + ".png");
    }
}
