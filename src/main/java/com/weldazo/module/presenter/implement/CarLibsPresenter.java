/*
 * Loads the car brand library for an ICarLibs view, either from a file cached earlier or from the
 * network. Both paths key the data by the MD5 of the full API string inside the external cache
 * directory. Both parse with CarBrand.parseJsonStr before handing a list to the view. requestApi
 * keeps one request at a time, cancelling any live one first. It reports back through the view's
 * request, failed and complete callbacks.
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
import com.weldazo.module.model.CarBrand;
import com.weldazo.module.presenter.contract.ICarPresenter;
import com.weldazo.module.view.ICarLibs;
import com.weldazo.util.FileUtils;
import com.weldazo.util.StringUtils;

import java.util.List;

/**
 * 读取车比比库表的presenter
 */
public class CarLibsPresenter implements ICarPresenter {
    private final String TAG = "CarLibsPresenter";

    private Activity activity;
    private ICarLibs iCarLibs;

    /**
     * Holds the latest request so that the next requestApi call can cancel it before starting
     * another.
     */
    private StringRequest mStringRequest = null;

    public CarLibsPresenter(@NonNull Activity activity, @NonNull ICarLibs iCarLibs) {
        this.activity = activity;
        this.iCarLibs = iCarLibs;
    }

    @Override
    public void readCache(String api) {
        String cachePath = FileUtils.getExternalCacheDirect();
        // Any difference in the API string, including query parameters, yields a different key and
        // therefore a separate cache file.
        String cacheKey = StringUtils.getMD5Str(api);
        String str = FileUtils.getStringFromFilePath(cachePath, cacheKey);
        // When no cache file can be read, the view receives no callback at all, not even an empty
        // list.
        if (str != null) {
            List<CarBrand> arrCarBrand = CarBrand.parseJsonStr(str);
            iCarLibs.cache(arrCarBrand);
        }
    }

    @Override
    public void requestApi(String api) {

        LiteHttp liteHttp = AppContext.getInstance().getLiteHttpInstance();

        String cachePath = FileUtils.getExternalCacheDirect();
        String cacheKey = StringUtils.getMD5Str(api);

        // Only a request that is still live is cancelled; one already cancelled or interrupted is
        // simply replaced.
        if (mStringRequest != null
                && !mStringRequest.isCancelledOrInterrupted()) {
            mStringRequest.cancel();
            mStringRequest = null;
        }

        mStringRequest = new StringRequest(api);
        // NetFirst tries the network first; the cache directory and key set here are the same ones
        // readCache looks in.
        mStringRequest.setCacheMode(CacheMode.NetFirst);
        mStringRequest.setCacheDir(cachePath);
        mStringRequest.setCacheKey(cacheKey);

        mStringRequest.setHttpListener(
                new HttpListener<String>() {
                    @Override
                    public void onSuccess(String data, Response<String> response) {

                        List<CarBrand> arrCarBrand = CarBrand.parseJsonStr(data);
                        iCarLibs.request(arrCarBrand);
                    }

                    @Override
                    public void onFailure(HttpException e, Response<String> response) {
                        // The view gets the exception's toString text rather than a structured
                        // error.
                        iCarLibs.failed(e.toString());
                    }

                    @Override
                    public void onCancel(String data, Response<String> response) {
                        iCarLibs.complete();
                    }

                    @Override
                    public void onEnd(Response<String> response) {
                        iCarLibs.complete();
                    }
                }
        );
        liteHttp.executeAsync(mStringRequest);
    }

}
