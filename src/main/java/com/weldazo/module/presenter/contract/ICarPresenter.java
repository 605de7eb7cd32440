/*
 * Car presenter contract with readCache and requestApi, each taking an api string.
 */
package com.weldazo.module.presenter.contract;

public interface ICarPresenter {

    void readCache(String api);

    void requestApi(String api);
}
