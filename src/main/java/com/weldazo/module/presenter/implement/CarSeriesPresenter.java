/*
 * Loads the car series list for an ICarSeries view, from a cached file or from the network. The
 * cache file lives in the external cache directory under the MD5 of the API string, and the
 * network request is configured with that same directory and key. Both paths parse with
 * CarSeries.parseJsonStr. requestApi cancels any still-live request, starts a new asynchronous
 * one, and routes its outcome to request, failed or complete.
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
import com.weldazo.module.model.CarSeries;
import com.weldazo.module.presenter.contract.ICarPresenter;
import com.weldazo.module.view.ICarSeries;
import com.weldazo.util.FileUtils;
import com.weldazo.util.StringUtils;

import java.util.List;

/**
 * 读取车系的presenter
 */
public class CarSeriesPresenter implements ICarPresenter {
    private final String TAG = "CarSeriesPresenter";

    private Activity activity;
    private ICarSeries iCarSeries;
    /**
     * The current request; requestApi cancels it while it is live and then replaces it.
     */
    private StringRequest mStringRequest = null;

    public CarSeriesPresenter(@NonNull Activity activity, @NonNull ICarSeries iCarSeries) {
        this.activity = activity;
        this.iCarSeries = iCarSeries;
    }


    @Override
    public void readCache(String api) {
        String cachePath = FileUtils.getExternalCacheDirect();
        // The key is the MD5 of the whole API string, so each distinct URL gets its own cache
        // file.
        String cacheKey = StringUtils.getMD5Str(api);
        String str = FileUtils.getStringFromFilePath(cachePath, cacheKey);
        // A null result means there is no cached data, and the view gets no cache callback.
        if (str != null) {
            List<CarSeries> arrCarSeries = CarSeries.parseJsonStr(str);
            iCarSeries.cache(arrCarSeries);
        }
    }

    @Override
    public void requestApi(String api) {
        LiteHttp liteHttp = AppContext.getInstance().getLiteHttpInstance();

        String cachePath = FileUtils.getExternalCacheDirect();
        String cacheKey = StringUtils.getMD5Str(api);

        // Only a request still in progress is cancelled, which stops an older response from
        // reaching the view after a newer call.
        if (mStringRequest != null
                && !mStringRequest.isCancelledOrInterrupted()) {
            mStringRequest.cancel();
            mStringRequest = null;
        }

        mStringRequest = new StringRequest(api);
        // Network-first, pointed at the same cache directory and key that readCache reads.
        mStringRequest.setCacheMode(CacheMode.NetFirst);
        mStringRequest.setCacheDir(cachePath);
        mStringRequest.setCacheKey(cacheKey);

        mStringRequest.setHttpListener(
                new HttpListener<String>() {
                    @Override
                    public void onSuccess(String data, Response<String> response) {

                        List<CarSeries> arrCarSeries = CarSeries.parseJsonStr(data);

                        iCarSeries.request(arrCarSeries);
                    }

                    @Override
                    public void onFailure(HttpException e, Response<String> response) {
                        // The failure message is the exception's toString text.
                        iCarSeries.failed(e.toString());
                    }

                    @Override
                    public void onCancel(String data, Response<String> response) {
                        iCarSeries.complete();
                    }

                    @Override
                    public void onEnd(Response<String> response) {
                        iCarSeries.complete();
                    }
                }
        );
        liteHttp.executeAsync(mStringRequest);
    }

}
