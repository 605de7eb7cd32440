// Replacement for LiteHttp written for this project: settings shared by all requests of one LiteHttp.
package com.litesuits.http;

import android.content.Context;

import com.litesuits.http.data.GsonImpl;
import com.litesuits.http.impl.huc.HttpUrlClient;

public class HttpConfig {
    private Context mContext;
    private HttpUrlClient mHttpClient;
    private GsonImpl mJsonConvertor;
    private String mBaseUrl;
    private boolean mDebugged;
    private boolean mDoStatistics;
    private boolean mDetectNetwork;
    private String mUserAgent;
    private int mSocketTimeout = 20000;
    private int mConnectTimeout = 20000;
    private int mDisableNetworkFlags;

    HttpConfig() {
    }

    public LiteHttp create() {
        if (mHttpClient == null) {
            mHttpClient = new HttpUrlClient();
        }
        return new LiteHttp(this);
    }

    public HttpConfig setContext(Context context) {
        mContext = context;
        return this;
    }

    public HttpConfig setHttpClient(HttpUrlClient httpClient) {
        mHttpClient = httpClient;
        return this;
    }

    public HttpConfig setJsonConvertor(GsonImpl jsonConvertor) {
        mJsonConvertor = jsonConvertor;
        return this;
    }

    public HttpConfig setBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
        return this;
    }

    public HttpConfig setDebugged(boolean debugged) {
        mDebugged = debugged;
        return this;
    }

    public HttpConfig setDoStatistics(boolean doStatistics) {
        mDoStatistics = doStatistics;
        return this;
    }

    public HttpConfig setDetectNetwork(boolean detectNetwork) {
        mDetectNetwork = detectNetwork;
        return this;
    }

    public HttpConfig setUserAgent(String userAgent) {
        mUserAgent = userAgent;
        return this;
    }

    public HttpConfig setSocketTimeout(int socketTimeout) {
        mSocketTimeout = socketTimeout;
        return this;
    }

    public HttpConfig setConnectTimeout(int connectTimeout) {
        mConnectTimeout = connectTimeout;
        return this;
    }

    public HttpConfig setDisableNetworkFlags(int disableNetworkFlags) {
        mDisableNetworkFlags = disableNetworkFlags;
        return this;
    }

    public Context getContext() {
        return mContext;
    }

    public HttpUrlClient getHttpClient() {
        return mHttpClient;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public boolean isDetectNetwork() {
        return mDetectNetwork;
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    public int getSocketTimeout() {
        return mSocketTimeout;
    }

    public int getConnectTimeout() {
        return mConnectTimeout;
    }
}
