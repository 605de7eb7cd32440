/*
 * Receives a detail page as an HTML string, or a failure message, then completion.
 */
package com.weldazo.module.view;

public interface INewsDetailView {

    void loadHtml(String html);

    void failed(String msg);

    void complete();
}
