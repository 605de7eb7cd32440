/*
 * Loads car model parameters for an ICarParams view from a cached file or from the network. Both
 * paths store and look up data under the MD5 of the API string in the external cache directory.
 * Both pass the parsed CarParam list to the view together with CarParam.getParamTag(). requestApi
 * runs one request at a time and cancels a still-live previous one. Its results arrive through
 * request, failed and complete.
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
import com.weldazo.module.model.CarParam;
import com.weldazo.module.presenter.contract.ICarPresenter;
import com.weldazo.module.view.ICarParams;
import com.weldazo.util.FileUtils;
import com.weldazo.util.StringUtils;

import java.util.List;

/**
 * 读取车型参数的presenter
 */
public class CarParamsPresenter implements ICarPresenter {
    private final String TAG = "CarParamsPresenter";

    private Activity activity;
    private ICarParams iCarParams;

    /**
     * The request currently owned by this presenter, kept so that a later requestApi call can
     * cancel it.
     */
    private StringRequest mStringRequest = null;

    public CarParamsPresenter(@NonNull Activity activity, @NonNull ICarParams iCarParams) {
        this.activity = activity;
        this.iCarParams = iCarParams;
    }

    @Override
    public void readCache(String api) {
        String cachePath = FileUtils.getExternalCacheDirect();
        // The API string is hashed so that any URL maps to a fixed-length file name; identical
        // strings share one cache entry.
        String cacheKey = StringUtils.getMD5Str(api);
        String str = FileUtils.getStringFromFilePath(cachePath, cacheKey);
        // A null read means there is no usable cache file, so the view is not called.
        if (str != null) {
            List<CarParam> arrCarParams = CarParam.parseJsonStr(str);
            // The view receives the tag from CarParam.getParamTag() alongside the list, on the
            // cache path and on the network path alike.
            iCarParams.cache(arrCarParams, CarParam.getParamTag());
        }
    }

    @Override
    public void requestApi(String api) {

        LiteHttp liteHttp = AppContext.getInstance().getLiteHttpInstance();

        String cachePath = FileUtils.getExternalCacheDirect();
        String cacheKey = StringUtils.getMD5Str(api);

        // Cancels the previous request only while it is still running, so a second call supersedes
        // the first instead of both reporting.
        if (mStringRequest != null
                && !mStringRequest.isCancelledOrInterrupted()) {
            mStringRequest.cancel();
            mStringRequest = null;
        }

        mStringRequest = new StringRequest(api);
        // Network-first mode, with the same cache directory and key that readCache reads from.
        mStringRequest.setCacheMode(CacheMode.NetFirst);
        mStringRequest.setCacheDir(cachePath);
        mStringRequest.setCacheKey(cacheKey);

        mStringRequest.setHttpListener(
                new HttpListener<String>() {
                    @Override
                    public void onSuccess(String data, Response<String> response) {
                        List<CarParam> arrCarParams = CarParam.parseJsonStr(data);
                        iCarParams.request(arrCarParams, CarParam.getParamTag());
                    }

                    @Override
                    public void onFailure(HttpException e, Response<String> response) {
                        // Failure text is the exception's toString output; nothing from the
                        // response body is passed on.
                        iCarParams.failed(e.toString());
                    }

                    @Override
                    public void onCancel(String data, Response<String> response) {
                        iCarParams.complete();
                    }

                    @Override
                    public void onEnd(Response<String> response) {
                        iCarParams.complete();
                    }
                }
        );
        liteHttp.executeAsync(mStringRequest);
    }

}
