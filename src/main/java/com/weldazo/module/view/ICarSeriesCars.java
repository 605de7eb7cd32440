/*
 * Receives CarSeriesCar lists through cache or request, plus a failure message and a completion
 * call.
 */
package com.weldazo.module.view;

import com.weldazo.module.model.CarSeriesCar;

import java.util.List;

public interface ICarSeriesCars {

    void cache(List<CarSeriesCar> seriesCars);

    void request(List<CarSeriesCar> seriesCars);

    void failed(String msg);

    void complete();
}
