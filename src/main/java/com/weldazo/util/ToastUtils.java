/*
 * Shows a toast from a string resource or literal text; duration goes straight to Toast, normally
 * LENGTH_SHORT or LENGTH_LONG.
 */
package com.weldazo.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class ToastUtils {

    public static void showToast(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
