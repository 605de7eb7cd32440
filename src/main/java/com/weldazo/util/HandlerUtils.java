/*
 * Runs tasks on the main thread from any thread through one shared Handler; delayed tasks run
 * after at least delayMillis.
 */
package com.weldazo.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程执行任务
 */
public class HandlerUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }
}
