/*
 * Receives CarSeriesPic lists through cachePic or requestPic, plus a failure message and
 * completion.
 */
package com.weldazo.module.view;

import com.weldazo.module.model.CarSeriesPic;

import java.util.List;

public interface ICarSeriesPic {

    void cachePic(List<CarSeriesPic> seriesPics);

    void requestPic(List<CarSeriesPic> seriesPics);

    void failed(String msg);

    void complete();
}
