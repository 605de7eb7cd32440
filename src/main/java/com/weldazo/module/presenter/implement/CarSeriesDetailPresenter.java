/*
 * Loads the detail of a single car series for an ICarSeriesDetail view, from a cached file or from
 * the network. Unlike the list presenters, CarSeriesDetail.parseJsonStr yields one object, and
 * that object is handed to the view. Cache reads and the network request share the external cache
 * directory and an MD5-of-API key. requestApi cancels any still-live request before issuing a new
 * asynchronous one, then reports through request, failed and complete.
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
import com.weldazo.module.model.CarSeriesDetail;
import com.weldazo.module.presenter.contract.ICarPresenter;
import com.weldazo.module.view.ICarSeriesDetail;
import com.weldazo.util.FileUtils;
import com.weldazo.util.StringUtils;

/**
 * 车系详细的presenter
 */
public class CarSeriesDetailPresenter implements ICarPresenter {
    private final String TAG = "CarSeriesDetailPresenter";

    private Activity activity;
    private ICarSeriesDetail iCarSeriesDetail;

    /**
     * Tracks the in-flight request so that repeated requestApi calls replace it rather than run
     * side by side.
     */
    private StringRequest mStringRequest = null;

    public CarSeriesDetailPresenter(@NonNull Activity activity, @NonNull ICarSeriesDetail iCarSeriesDetail) {
        this.activity = activity;
        this.iCarSeriesDetail = iCarSeriesDetail;
    }

    @Override
    public void readCache(String api) {
        String cachePath = FileUtils.getExternalCacheDirect();
        // The MD5 of the API string is the file name, so detail data for different series are kept
        // apart only when their API strings differ.
        String cacheKey = StringUtils.getMD5Str(api);
        String str = FileUtils.getStringFromFilePath(cachePath, cacheKey);
        // No cached string means the cache callback is skipped entirely.
        if (str != null) {
            CarSeriesDetail carSeriesDetail = CarSeriesDetail.parseJsonStr(str);
            iCarSeriesDetail.cache(carSeriesDetail);
        }
    }

    @Override
    public void requestApi(String api) {

        LiteHttp liteHttp = AppContext.getInstance().getLiteHttpInstance();

        String cachePath = FileUtils.getExternalCacheDirect();
        String cacheKey = StringUtils.getMD5Str(api);

        // Only a live request needs cancelling; a finished or already cancelled one is just
        // dropped.
        if (mStringRequest != null
                && !mStringRequest.isCancelledOrInterrupted()) {
            mStringRequest.cancel();
            mStringRequest = null;
        }

        mStringRequest = new StringRequest(api);
        // Network-first, storing under the same directory and key that readCache uses.
        mStringRequest.setCacheMode(CacheMode.NetFirst);
        mStringRequest.setCacheDir(cachePath);
        mStringRequest.setCacheKey(cacheKey);

        mStringRequest.setHttpListener(
                new HttpListener<String>() {
                    @Override
                    public void onSuccess(String data, Response<String> response) {

                        CarSeriesDetail carSeriesDetail = CarSeriesDetail.parseJsonStr(data);
                        iCarSeriesDetail.request(carSeriesDetail);
                    }

                    @Override
                    public void onFailure(HttpException e, Response<String> response) {
                        // Failures are reported as the exception's toString text.
                        iCarSeriesDetail.failed(e.toString());
                    }

                    @Override
                    public void onCancel(String data, Response<String> response) {
                        iCarSeriesDetail.complete();
                    }

                    @Override
                    public void onEnd(Response<String> response) {
                        iCarSeriesDetail.complete();
                    }
                }
        );
        liteHttp.executeAsync(mStringRequest);
    }

}
