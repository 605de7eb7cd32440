/*
 * Logging wrappers over android.util.Log that write only when DEBUG is true. The one-argument
 * overloads use the tag "DebugUtils".
 */
package com.weldazo.util;

import android.util.Log;

public class DebugUtils {

    /**
     * While this is false, every method here returns without logging; set it to true to see the
     * output in logcat.
     */
    public static final boolean DEBUG = false;
    private static final String TAG = "DebugUtils";

    public static void e(String tag, String msg, Throwable tr) {
        if (DEBUG) {
            Log.e(tag, msg, tr);
        }
    }
    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, msg);
        }
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        if (DEBUG) {
            Log.v(tag, msg);
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }
}
