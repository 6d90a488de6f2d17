/*
 * Presenter lifecycle: attachView binds a view and detachView releases it, and the base screens
 * call the two in pairs.
 */
package com.velvira.ivcamera.base;

public interface IPresenter<T extends IBaseView> {

    void attachView(T view);

    void detachView();

}
