// Replacement for LiteHttp written for this project: runs a StringRequest as a GET on a small
// background pool and hands the result to its listener on the main thread.
package com.litesuits.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.impl.huc.HttpUrlClient;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.param.CacheMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class LiteHttp {
    // Daemon threads, so a pending request never keeps the JVM alive.
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "lite-http");
            t.setDaemon(true);
            return t;
        }
    });

    private final HttpConfig mConfig;

    LiteHttp(HttpConfig config) {
        mConfig = config;
    }

    public static HttpConfig build(Context context) {
        return new HttpConfig().setContext(context);
    }

    public HttpConfig getConfig() {
        return mConfig;
    }

    public void executeAsync(final StringRequest request) {
        if (!request.start()) {
            return; // cancelled before: onCancel is already posted
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (request.isCancelledOrInterrupted()) {
                    return;
                }
                String url = request.getUrl();
                if (url != null && !url.startsWith("http") && mConfig.getBaseUrl() != null) {
                    url = mConfig.getBaseUrl() + url;
                }
                File cacheFile = null;
                if (request.getCacheMode() == CacheMode.NetFirst
                        && request.getCacheDir() != null && request.getCacheKey() != null) {
                    cacheFile = new File(request.getCacheDir(), request.getCacheKey());
                }
                try {
                    checkNetwork();
                    String body = mConfig.getHttpClient().get(url, mConfig);
                    if (cacheFile != null) {
                        writeCache(cacheFile, body);
                    }
                    request.deliver(url, body, null);
                } catch (HttpException e) {
                    String cached = cacheFile != null && cacheFile.isFile() ? readCache(cacheFile) : null;
                    request.deliver(url, cached, cached != null ? null : e);
                }
            }
        });
    }

    @SuppressWarnings("deprecation")
    private void checkNetwork() throws HttpException {
        Context context = mConfig.getContext();
        if (!mConfig.isDetectNetwork() || context == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            throw new HttpException("No active network");
        }
    }

    private static void writeCache(File file, String body) {
        file.getParentFile().mkdirs();
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(body.getBytes("UTF-8"));
        } catch (IOException ignored) {
            // 缓存写失败不影响本次结果
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static String readCache(File file) {
        try {
            return HttpUrlClient.readText(new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }
}
