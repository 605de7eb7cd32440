/*
 * Receives CarSeriesSale lists through cacheSale or requestSale, plus a failure message and a
 * completion call.
 */
package com.weldazo.module.view;

import com.weldazo.module.model.CarSeriesSale;

import java.util.List;

public interface ICarSeriesSale {

    void cacheSale(List<CarSeriesSale> seriesSales);

    void requestSale(List<CarSeriesSale> seriesSales);

    void failed(String msg);

    void complete();
}
