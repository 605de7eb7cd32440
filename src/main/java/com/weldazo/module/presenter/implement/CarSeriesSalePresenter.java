/*
 * Loads a car series' sale data for an ICarSeriesSale view in two ways. readCache reads a file in
 * the external cache directory, named by the MD5 of the API URL, and passes the parsed result to
 * cacheSale. requestApi fetches the same URL asynchronously through LiteHttp, network first, with
 * the same directory and key, so the stored response is the file readCache later finds. Only one
 * request is tracked in mStringRequest; a new call cancels one still running, and results,
 * failures and completion go back through the view's callbacks.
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
import com.weldazo.module.model.CarSeriesSale;
import com.weldazo.module.presenter.contract.ICarPresenter;
import com.weldazo.module.view.ICarSeriesSale;
import com.weldazo.util.FileUtils;
import com.weldazo.util.StringUtils;

public class CarSeriesSalePresenter implements ICarPresenter {
    private final String TAG="CarSeriesPicPresenter";

    private Activity activity;
    private ICarSeriesSale iCarSeriesSals;

    private StringRequest mStringRequest=null;

    public CarSeriesSalePresenter(@NonNull Activity activity, @NonNull ICarSeriesSale iCarSeriesSals) {
        this.activity=activity;
        this.iCarSeriesSals=iCarSeriesSals;
    }

    @Override
    public void readCache(String api) {
        String dir = FileUtils.getExternalCacheDirect();
        // The file name is the MD5 of the whole URL, so any change to the query string means a
        // different cache entry; it must match the key that requestApi sets.
        String fileName = StringUtils.getMD5Str(api);
        String cacheStr = FileUtils.getStringFromFilePath(dir, fileName);
        // With no cache file (null) the view is not called at all, rather than getting an empty
        // model.
        if (cacheStr != null) {
            iCarSeriesSals.cacheSale(CarSeriesSale.parseJsonStr(cacheStr));
        }
    }

    @Override
    public void requestApi(String api) {
        LiteHttp liteHttp = AppContext.getInstance().getLiteHttpInstance();
        String dir = FileUtils.getExternalCacheDirect();
        String fileName = StringUtils.getMD5Str(api);
        // A request that is still live is cancelled before a new one starts, so at most one
        // request per presenter is in flight.
        if(mStringRequest!=null && !mStringRequest.isCancelledOrInterrupted()){
            mStringRequest.cancel();
            mStringRequest=null;
        }

        mStringRequest=new StringRequest(api);
        // NetFirst tries the network first; the cache directory and key set next decide where the
        // response is stored, and they equal what readCache reads.
        mStringRequest.setCacheMode(CacheMode.NetFirst);
        mStringRequest.setCacheDir(dir);
        mStringRequest.setCacheKey(fileName);
        mStringRequest.setHttpListener(new HttpListener<String>() {
            @Override
            public void onSuccess(String data, Response<String> response) {
                iCarSeriesSals.requestSale(CarSeriesSale.parseJsonStr(data));
            }

            @Override
            public void onFailure(HttpException e, Response<String> response) {
                iCarSeriesSals.failed(e.toString());
            }

            @Override
            public void onCancel(String data, Response<String> response) {
                iCarSeriesSals.complete();
            }

            @Override
            public void onEnd(Response<String> response) {
                // Both onCancel and onEnd call complete, so the view may get complete after a
                // success, a failure or a cancel.
                iCarSeriesSals.complete();
            }
        });
        liteHttp.executeAsync(mStringRequest);
    }
}
