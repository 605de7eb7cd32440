/*
 * Receives CarParam lists in pairs, params with their tags, through cache or request, plus a
 * failure message and completion.
 */
package com.weldazo.module.view;

import com.weldazo.module.model.CarParam;

import java.util.List;

public interface ICarParams {

    void cache(List<CarParam> params, List<CarParam> tags);

    void request(List<CarParam> params, List<CarParam> tags);

    void failed(String msg);

    void complete();
}
