/*
 * Receives CarBrand lists through cache or request, plus a failure message and completion.
 */
package com.weldazo.module.view;

import com.weldazo.module.model.CarBrand;

import java.util.List;

public interface ICarLibs {

    void cache(List<CarBrand> arr);

    void request(List<CarBrand> arr);

    void failed(String msg);

    void complete();
}
