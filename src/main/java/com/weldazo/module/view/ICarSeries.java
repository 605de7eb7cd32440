/*
 * Receives CarSeries lists through cache or request, plus a failure message and completion.
 */
package com.weldazo.module.view;

import com.weldazo.module.model.CarSeries;

import java.util.List;

public interface ICarSeries {

    void cache(List<CarSeries> arr);

    void request(List<CarSeries> arr);

    void failed(String msg);

    void complete();
}
