/*
 * Presenter contract whose single call loads detail for one News item.
 */
package com.weldazo.module.presenter.contract;

import com.weldazo.module.model.News;

public interface INewsDetailPresenter {

    void loadDetail(News news);
}
