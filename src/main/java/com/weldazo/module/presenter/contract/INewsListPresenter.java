/*
 * News list presenter contract whose two calls each take an api and a catid.
 */
package com.weldazo.module.presenter.contract;

public interface INewsListPresenter {

    void readCache(String api, String catid);

    void requestApi(String api, String catid);
}
