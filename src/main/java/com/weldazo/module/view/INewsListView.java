/*
 * Receives News lists through cache or request, plus a failure message and completion.
 */
package com.weldazo.module.view;

import com.weldazo.module.model.News;

import java.util.List;

public interface INewsListView {

    void cache(List<News> arr);

    void request(List<News> arr);

    void failed(String msg);

    void complete();
}
