/*
 * Loads the list of car models within one series for an ICarSeriesCars view, from a cached file or
 * from the network. The cache location is the external cache directory, and the file name is the
 * MD5 of the API string. The same name is given to the network request's cache settings. Each path
 * parses with CarSeriesCar.parseJsonStr. requestApi keeps at most one live request, and its
 * listener maps success, failure, cancel and end onto the view's callbacks.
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
import com.weldazo.module.model.CarSeriesCar;
import com.weldazo.module.presenter.contract.ICarPresenter;
import com.weldazo.module.view.ICarSeriesCars;
import com.weldazo.util.FileUtils;
import com.weldazo.util.StringUtils;

import java.util.List;

/**
 * 读取车系下所有车型的presenter
 */
public class CarSeriesCarsPresenter implements ICarPresenter {
    private final String TAG = "CarSeriesCarsPresenter";

    private Activity activity;
    private ICarSeriesCars iCarSeriesCars;

    /**
     * Latest outstanding request; replaced on every requestApi call after any live one is
     * cancelled.
     */
    private StringRequest mStringRequest = null;

    public CarSeriesCarsPresenter(@NonNull Activity activity, @NonNull ICarSeriesCars iCarSeriesCars) {
        this.activity = activity;
        this.iCarSeriesCars = iCarSeriesCars;
    }

    @Override
    public void readCache(String api) {
        String cachePath = FileUtils.getExternalCacheDirect();
        // The cache file name is derived from the API string, so the same URL always finds the
        // same file.
        String cacheKey = StringUtils.getMD5Str(api);
        String str = FileUtils.getStringFromFilePath(cachePath, cacheKey);
        // With no cached string nothing is reported, and the view waits for the network result
        // instead.
        if (str != null) {
            List<CarSeriesCar> arrSeriesCars = CarSeriesCar.parseJsonStr(str);
            iCarSeriesCars.cache(arrSeriesCars);
        }
    }

    @Override
    public void requestApi(String api) {

        LiteHttp liteHttp = AppContext.getInstance().getLiteHttpInstance();

        String cachePath = FileUtils.getExternalCacheDirect();
        String cacheKey = StringUtils.getMD5Str(api);

        // Cancelling a still-running request keeps its results from arriving after the newer
        // request's.
        if (mStringRequest != null
                && !mStringRequest.isCancelledOrInterrupted()) {
            mStringRequest.cancel();
            mStringRequest = null;
        }

        mStringRequest = new StringRequest(api);
        // The network is tried first; the directory and key match readCache's so both paths use
        // one location.
        mStringRequest.setCacheMode(CacheMode.NetFirst);
        mStringRequest.setCacheDir(cachePath);
        mStringRequest.setCacheKey(cacheKey);

        mStringRequest.setHttpListener(
                new HttpListener<String>() {
                    @Override
                    public void onSuccess(String data, Response<String> response) {

                        List<CarSeriesCar> arrSeriesCars
                                = CarSeriesCar.parseJsonStr(data);
                        iCarSeriesCars.request(arrSeriesCars);
                    }

                    @Override
                    public void onFailure(HttpException e, Response<String> response) {
                        // The view receives only the exception's toString text.
                        iCarSeriesCars.failed(e.toString());
                    }

                    @Override
                    public void onCancel(String data, Response<String> response) { iCarSeriesCars.complete(); }

                    @Override
                    public void onEnd(Response<String> response) {
                        iCarSeriesCars.complete();
                    }
                }
        );
        liteHttp.executeAsync(mStringRequest);
    }

}
