/*
 * Receives one CarSeriesDetail through cache or request, plus a failure message and completion.
 */
package com.weldazo.module.view;

import com.weldazo.module.model.CarSeriesDetail;

public interface ICarSeriesDetail {

    void cache(CarSeriesDetail seriesDetail);

    void request(CarSeriesDetail seriesDetail);

    void failed(String msg);

    void complete();
}
