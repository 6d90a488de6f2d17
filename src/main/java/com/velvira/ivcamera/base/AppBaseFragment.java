/*
 * Base fragment with the same presenter lifecycle as the dialog variant: the presenter is created
 * and attached in onViewCreated and detached in onDestroyView. UI feedback goes to the host
 * AppBaseActivity. Several calls check for a detached fragment and do nothing, or return false,
 * when it is detached.
 */
package com.velvira.ivcamera.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import lib.base.BaseFragment;

public abstract class AppBaseFragment<T> extends BaseFragment implements IBaseView {
    public T mBasePresenter;
    public Handler mHandler;

    public AppBaseActivity getBaseActivity() {
        return ((AppBaseActivity) getActivity());
    }

    @Override
    public Handler getHandler() {
        // Created lazily, on the looper of the thread that first asks for it.
        if (null == mHandler) mHandler = new Handler();
        return mHandler;
    }

    @Override
    public FragmentManager getViewFragmentManager() {
        AppBaseActivity activity = getBaseActivity();
        // With no host activity, it falls back to the child FragmentManager.
        if (null != activity) return activity.getViewFragmentManager();
        return getChildFragmentManager();
    }

    @Override
    public Activity getContext() {
        return getActivity();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Rebuilt on every onViewCreated, so returning from the back stack creates a new presenter
        // after the old one was detached.
        mBasePresenter = createPresenter();
        if (null != mBasePresenter && mBasePresenter instanceof BasePresenter) {
            BasePresenter basePresenter = (BasePresenter) mBasePresenter;
            basePresenter.attachView(this);
        }
    }

    /**
     * 创建Presenter
     */
    public abstract T createPresenter();

    @Override
    public void showToast(String msg) {
        AppBaseActivity activity = getBaseActivity();
        if (null != activity) activity.showToast(msg);
    }

    @Override
    public void hideToast() {
        getBaseActivity().hideToast();
    }

    /***
     * showLoadingDialog
     */
    @Override
    public void showLoadingDialog(String msg) {
        AppBaseActivity activity = getBaseActivity();
        if (null != activity) activity.showLoadingDialog(msg);
    }

    @Override
    public boolean hideLoadingDialog() {
        AppBaseActivity activity = getBaseActivity();
        // False when detached; otherwise the activity's result, which is always true.
        return null != activity && activity.hideLoadingDialog();
    }

    /**
     * getPresenter
     */
    public T getPresenter() {
        return mBasePresenter;
    }

    /**
     * 展示错误提示
     */
    @Override
    public void showErrorHintDialog(String msg, View.OnClickListener listener) {
        getBaseActivity().showErrorHintDialog(msg, listener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaves no loading dialog on the host once this view is gone.
        hideLoadingDialog();
        if (null != mBasePresenter) {
            if (mBasePresenter instanceof BasePresenter) {
                BasePresenter basePresenter = (BasePresenter) mBasePresenter;
                basePresenter.detachView();
                mBasePresenter = null;
            }
        }
    }
}
