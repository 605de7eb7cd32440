/*
 * Loads the picture list of a car series for an ICarSeriesPic view, from a cached file or from the
 * network. It calls the view's cachePic and requestPic rather than plain cache and request. Both
 * paths use the external cache directory with the MD5 of the API string as the key. Both parse
 * with CarSeriesPic.parseJsonStr. requestApi keeps a single live request and reports failure and
 * completion through failed and complete.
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
import com.weldazo.module.model.CarSeriesPic;
import com.weldazo.module.presenter.contract.ICarPresenter;
import com.weldazo.module.view.ICarSeriesPic;
import com.weldazo.util.FileUtils;
import com.weldazo.util.StringUtils;

import java.util.List;

/**
 * 车系图片的presenter
 */
public class CarSeriesPicPresenter implements ICarPresenter {
    private final String TAG = "CarSeriesPicPresenter";
    private Activity activity;
    private ICarSeriesPic iCarSeriesPic;

    /**
     * The most recent request, kept so that it can be cancelled when requestApi is called again.
     */
    private StringRequest mStringRequest = null;

    public CarSeriesPicPresenter(@NonNull Activity activity, @NonNull ICarSeriesPic iCarSeriesPic) {
        this.activity = activity;
        this.iCarSeriesPic = iCarSeriesPic;
    }

    @Override
    public void readCache(String api) {
        String cachePath = FileUtils.getExternalCacheDirect();
        // Same key derivation as the network request below, so the two paths refer to one file
        // name.
        String cacheKey = StringUtils.getMD5Str(api);
        String str = FileUtils.getStringFromFilePath(cachePath, cacheKey);
        // When nothing is cached, cachePic is not called at all.
        if (str != null) {
            List<CarSeriesPic> carSeriesPic = CarSeriesPic.parseJsonStr(str);
            iCarSeriesPic.cachePic(carSeriesPic);
        }
    }

    @Override
    public void requestApi(String api) {
        LiteHttp liteHttp = AppContext.getInstance().getLiteHttpInstance();

        String cachePath = FileUtils.getExternalCacheDirect();
        String cacheKey = StringUtils.getMD5Str(api);

        // A previous request still running is cancelled so that only the newest one delivers
        // pictures.
        if (mStringRequest != null
                && !mStringRequest.isCancelledOrInterrupted()) {
            mStringRequest.cancel();
            mStringRequest = null;
        }
        mStringRequest = new StringRequest(api);
        // The network is tried first, with the cache directory and key matching readCache's.
        mStringRequest.setCacheMode(CacheMode.NetFirst);
        mStringRequest.setCacheDir(cachePath);
        mStringRequest.setCacheKey(cacheKey);


        mStringRequest.setHttpListener(
                new HttpListener<String>() {
                    @Override
                    public void onSuccess(String data, Response<String> response) {

                        List<CarSeriesPic> carSeriesPic = CarSeriesPic.parseJsonStr(data);

                        iCarSeriesPic.requestPic(carSeriesPic);
                    }

                    @Override
                    public void onFailure(HttpException e, Response<String> response) {
                        // The view receives the exception's toString text as the failure message.
                        iCarSeriesPic.failed(e.toString());
                    }

                    @Override
                    public void onCancel(String data, Response<String> response) {
                        iCarSeriesPic.complete();
                    }

                    @Override
                    public void onEnd(Response<String> response) {
                        iCarSeriesPic.complete();
                    }
                }
        );
        liteHttp.executeAsync(mStringRequest);
    }

}
