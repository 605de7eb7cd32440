// Replacement for LiteHttp written for this project: what a request ended with.
package com.litesuits.http.response;

import com.litesuits.http.exception.HttpException;

public class Response<T> {
    private String mUrl;
    private T mResult;
    private HttpException mException;

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public T getResult() {
        return mResult;
    }

    public void setResult(T result) {
        mResult = result;
    }

    public HttpException getException() {
        return mException;
    }

    public void setException(HttpException exception) {
        mException = exception;
    }
}
