package com.velvira.ivcamera.bean;

import app.util2.HttpManager;

public abstract class HttpCallBackImpl<T> implements HttpManager.ResultCallback<T> {

    public void onFailure(int code, String msg) {
    }

    @Override
    public void onError(int code, String msg) {
        onFailure(code, msg);
    }
}
