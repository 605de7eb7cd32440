/*
 * Loads a news list for an INewsListView, parsing every response together with the category id
 * catid. readCache reads a file in the external cache directory, named by the MD5 of the API URL,
 * and passes the parsed list to cache. requestApi fetches the same URL network first through
 * LiteHttp, under the same key, and passes the parsed list to request. Only one request is tracked
 * in mStringRequest, and a newer call cancels one still running.
 */
package com.weldazo.module.presenter.implement;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.litesuits.http.LiteHttp;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.param.CacheMode;
import com.litesuits.http.response.Response;
import com.weldazo.app.AppContext;
import com.weldazo.module.model.News;
import com.weldazo.module.presenter.contract.INewsListPresenter;
import com.weldazo.module.view.INewsListView;
import com.weldazo.util.FileUtils;
import com.weldazo.util.StringUtils;

public class NewsListPresenter implements INewsListPresenter {

    private Activity activity;
    private INewsListView newsListView;
    private StringRequest mStringRequest=null;

    public NewsListPresenter(@NonNull Activity activity, @NonNull INewsListView newsListView) {
        this.activity=activity;
        this.newsListView=newsListView;
    }

    @Override
    public void readCache(String api, String catid) {
        String dir = FileUtils.getExternalCacheDirect();
        // This key must equal the one requestApi sets, or cached responses are never found.
        String fileName = StringUtils.getMD5Str(api);
        String cacheStr = FileUtils.getStringFromFilePath(dir, fileName);
        if (cacheStr != null) {
            newsListView.cache(News.parseModelWithResponseJsonStr(cacheStr, catid));
        }
    }

    @Override
    public void requestApi(String api, final String catid) {
        LiteHttp liteHttp = AppContext.getInstance().getLiteHttpInstance();
        String dir = FileUtils.getExternalCacheDirect();
        String fileName = StringUtils.getMD5Str(api);
        // A still-live earlier request is cancelled first, so at most one list request runs per
        // presenter.
        if(mStringRequest!=null && !mStringRequest.isCancelledOrInterrupted()){
            mStringRequest.cancel();
            mStringRequest=null;
        }
        mStringRequest=new StringRequest(api);
        mStringRequest.setCacheMode(CacheMode.NetFirst);
        mStringRequest.setCacheDir(dir);
        mStringRequest.setCacheKey(fileName);
        mStringRequest.setHttpListener(new HttpListener<String>() {
            @Override
            public void onSuccess(String data, Response<String> response) {
               // This uses the same parse call and catid as readCache, so cached and fresh lists
               // are built the same way.
               newsListView.request(News.parseModelWithResponseJsonStr(data, catid));
            }

            @Override
            public void onFailure(HttpException e, Response<String> response) {
                newsListView.failed(e.toString());
            }

            @Override
            public void onCancel(String data, Response<String> response) {
                newsListView.complete();
            }

            @Override
            public void onEnd(Response<String> response) {
                // complete is called from both onEnd and onCancel, so the view can get it after
                // request or failed.
                newsListView.complete();
            }
        });
        liteHttp.executeAsync(mStringRequest);
    }
}
