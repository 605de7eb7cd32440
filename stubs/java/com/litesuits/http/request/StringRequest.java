// Replacement for LiteHttp written for this project: a GET whose body is returned as text.
// It delivers exactly one final callback: onCancel, or onSuccess/onFailure followed by onEnd.
package com.litesuits.http.request;

import android.os.Handler;
import android.os.Looper;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.param.CacheMode;
import com.litesuits.http.response.Response;

public class StringRequest {
    private final String mUrl;
    private final Response<String> mResponse = new Response<String>();
    private CacheMode mCacheMode;
    private String mCacheDir;
    private String mCacheKey;
    private HttpListener<String> mHttpListener;
    private boolean mCancelled;
    private boolean mStarted;
    private boolean mDone;

    public StringRequest(String url) {
        mUrl = url;
        mResponse.setUrl(url);
    }

    public String getUrl() {
        return mUrl;
    }

    public CacheMode getCacheMode() {
        return mCacheMode;
    }

    public StringRequest setCacheMode(CacheMode cacheMode) {
        mCacheMode = cacheMode;
        return this;
    }

    public String getCacheDir() {
        return mCacheDir;
    }

    public StringRequest setCacheDir(String cacheDir) {
        mCacheDir = cacheDir;
        return this;
    }

    public String getCacheKey() {
        return mCacheKey;
    }

    public StringRequest setCacheKey(String cacheKey) {
        mCacheKey = cacheKey;
        return this;
    }

    public StringRequest setHttpListener(HttpListener<String> httpListener) {
        mHttpListener = httpListener;
        return this;
    }

    public synchronized boolean isCancelledOrInterrupted() {
        return mCancelled;
    }

    /** A running request then delivers onCancel only; a finished one delivers nothing more. */
    public void cancel() {
        synchronized (this) {
            if (mCancelled) {
                return;
            }
            mCancelled = true;
            if (!mStarted || mDone) {
                return;
            }
            mDone = true;
        }
        postCancel();
    }

    /** Called by LiteHttp when executing; false (and onCancel posted) if already cancelled. */
    public boolean start() {
        synchronized (this) {
            mStarted = true;
            if (!mCancelled) {
                return true;
            }
            mDone = true;
        }
        postCancel();
        return false;
    }

    /** Called by LiteHttp from the worker: onSuccess(body) when error is null, else onFailure; then onEnd. */
    public void deliver(final String url, final String body, final HttpException error) {
        post(new Runnable() {
            @Override
            public void run() {
                synchronized (StringRequest.this) {
                    if (mDone) {
                        return; // cancelled meanwhile
                    }
                    mDone = true;
                }
                mResponse.setUrl(url);
                mResponse.setResult(body);
                mResponse.setException(error);
                if (mHttpListener == null) {
                    return;
                }
                if (error == null) {
                    mHttpListener.onSuccess(body, mResponse);
                } else {
                    mHttpListener.onFailure(error, mResponse);
                }
                mHttpListener.onEnd(mResponse);
            }
        });
    }

    private void postCancel() {
        post(new Runnable() {
            @Override
            public void run() {
                if (mHttpListener != null) {
                    mHttpListener.onCancel(null, mResponse);
                }
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
