/*
 * Builds the HTML detail page for a news article and hands it to an INewsDetailView. loadDetail
 * derives the detail URL from the article id. If a cache file keyed by the MD5 of that URL exists,
 * it renders that file at once with no network call. Otherwise it starts a network-first LiteHttp
 * request stored under the same key. Both paths pass the text through prepareHtml, which places it
 * in a raw-resource HTML template.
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
import com.weldazo.module.presenter.contract.INewsDetailPresenter;
import com.weldazo.module.view.INewsDetailView;
import com.weldazo.util.ApiUtils;
import com.weldazo.util.DebugUtils;
import com.weldazo.util.FileUtils;
import com.weldazo.util.ResUtils;
import com.weldazo.util.StringUtils;
import com.weldazo.zixunbao.R;

import java.io.IOException;

public class NewsDetailPresenter implements INewsDetailPresenter {
    private Activity activity;
    private INewsDetailView newsDetailView;

    public NewsDetailPresenter(@NonNull Activity activity, @NonNull INewsDetailView newsDetailView) {
        this.activity=activity;
        this.newsDetailView=newsDetailView;
    }

    /**
     * Returns null when no cached file exists, and loadDetail uses that null to decide whether to
     * go to the network.
     */
    private String readCache(String api) {
        String dir = FileUtils.getExternalCacheDirect();
        String fileName = StringUtils.getMD5Str(api);
        return FileUtils.getStringFromFilePath(dir, fileName);
    }

    private StringRequest mStringRequest=null;

    @Override
    public void loadDetail(final News news) {
        String detailUrl= ApiUtils.getNewsDetailUrl(news.getArtid());
        DebugUtils.e("NewsDetailPresenter", "- 详情接口 -" + detailUrl);
        String cacheStr = readCache(detailUrl);
        // Any cached copy wins, so once an article is stored this method never fetches it from the
        // network again.
        if (cacheStr != null) {
            newsDetailView.loadHtml(prepareHtml(cacheStr, news));
        } else {
            LiteHttp liteHttp = AppContext.getInstance().getLiteHttpInstance();
            String dir = FileUtils.getExternalCacheDirect();
            String fileName = StringUtils.getMD5Str(detailUrl);
            // A request that is still live is cancelled first, so only the newest article's
            // request stays tracked.
            if(mStringRequest!=null && !mStringRequest.isCancelledOrInterrupted()){
                mStringRequest.cancel();
                mStringRequest=null;
            }

            mStringRequest=new StringRequest(detailUrl);
            mStringRequest.setCacheMode(CacheMode.NetFirst);
            mStringRequest.setCacheDir(dir);
            mStringRequest.setCacheKey(fileName);
            mStringRequest.setHttpListener(new HttpListener<String>() {
                @Override
                public void onSuccess(String data, Response<String> response) {
                    // news is final so that this anonymous listener can use it after loadDetail
                    // has returned.
                    newsDetailView.loadHtml(prepareHtml(data, news));
                }

                @Override
                public void onFailure(HttpException e, Response<String> response) {
                    newsDetailView.failed(e.toString());
                }

                @Override
                public void onCancel(String data, Response<String> response) {
                    newsDetailView.complete();
                }

                @Override
                public void onEnd(Response<String> response) {
                    newsDetailView.complete();
                }
            });
            liteHttp.executeAsync(mStringRequest);
        }
    }

    private String prepareHtml(String content, News news) {
        // Null or empty content becomes "", so replaceAll below never gets null and the template
        // receives an empty body.
        if (StringUtils.isNullOrEmpty(content)) content = "";
        // Every inline style attribute is renamed to style99, which HTML does not treat as a
        // style. For example, <p style="color:red"> becomes <p style99="color:red">, so those
        // inline styles are no longer applied directly.
        content = content.replaceAll("style=\"", "style99=\"");
        String htmlBase = "";
        // If the raw template cannot be read, htmlBase stays "" and the replace below also yields
        // "", so the view loads an empty page.
        try {
            htmlBase = ResUtils.getRawString(activity, R.raw.uta);
        } catch (IOException e) {
        }
        // String.replace works literally, not as a regex, so the brackets and # in the marker need
        // no escaping; every occurrence is replaced.
        htmlBase = htmlBase.replace("[#UTA_CONTENT#]", content);
        return htmlBase;
    }
}
