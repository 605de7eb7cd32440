/*
 * Dims or restores one activity's window only; other screens keep their brightness, so each
 * activity must call setNight itself.
 */
package com.weldazo.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 夜间模式：调节当前窗口的屏幕亮度
 */
public class BrightnessUtils {

    /**
     * Window brightness runs from 0 to 1, so night is a fixed tenth of full.
     */
    private static final float NIGHT_BRIGHTNESS = 0.1f;

    public static void setNight(Activity activity, boolean night) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 白天交还给系统亮度
        lp.screenBrightness = night ? NIGHT_BRIGHTNESS
                : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        window.setAttributes(lp);
    }
}
