/*
 * Routes HttpManager.ResultCallback errors to an overridable onFailure hook that does nothing by
 * default.
 */
package com.velvira.ivcamera.bean;

import app.util.HttpManager;

public abstract class HttpCallBackImpl<T> implements HttpManager.ResultCallback<T> {

    public void onFailure(int code, String msg) {
    }

    @Override
    public void onError(int code, String msg) {
        onFailure(code, msg);
    }
}
