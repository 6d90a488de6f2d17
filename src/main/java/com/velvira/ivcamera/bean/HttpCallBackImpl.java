package com.velvira.ivcamera.bean;

import com.base.common.util.HttpUtil;

public abstract class HttpCallBackImpl<T> implements HttpUtil.HttpCallBack<T> {
}
