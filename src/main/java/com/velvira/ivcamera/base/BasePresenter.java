package com.velvira.ivcamera.base;

import io.reactivex.disposables.CompositeDisposable;

public class BasePresenter<V extends IBaseView> implements IPresenter<V> {

    public V mView;
    public CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    public void attachView(V view) {
        mView = view;
    }

    public V getView() {
        return mView;
    }

    @Override
    public void detachView() {
        mView = null;
        mCompositeDisposable.dispose();
    }
}
