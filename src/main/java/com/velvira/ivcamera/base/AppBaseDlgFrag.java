/*
 * Base dialog fragment that forwards toasts, loading dialogs and error dialogs to its host
 * AppBaseActivity, so they share that activity's single toast and single loading dialog. A
 * presenter from createPresenter is attached once the view exists and detached in onDestroyView.
 * The host must be an AppBaseActivity, because getBaseActivity casts to it.
 */
package com.velvira.ivcamera.base;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentManager;

import lib.base.BaseDialogFragment;

public abstract class AppBaseDlgFrag<T> extends BaseDialogFragment implements IBaseView {
    public T mBasePresenter;
    public Handler mHandler;

    @Override
    public Handler getHandler() {
        // Created lazily on first use, bound to the looper of the calling thread.
        if (null == mHandler) mHandler = new Handler();
        return mHandler;
    }

    @Override
    public FragmentManager getViewFragmentManager() {
        return getBaseActivity().getViewFragmentManager();
    }

    @Override
    public Activity getContext() {
        return getActivity();
    }

    public AppBaseActivity getBaseActivity() {
        // Returns null when the fragment is detached, and the cast throws ClassCastException if
        // the host is another Activity type.
        return ((AppBaseActivity) getActivity());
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
        // Built here rather than in onCreate, so the presenter can rely on the view. A null
        // presenter, or one that is not a BasePresenter, is not attached.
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
        getBaseActivity().showToast(msg);
    }

    @Override
    public void showToastCenter(String msg) {
        getBaseActivity().showToastCenter(msg);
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
        getBaseActivity().showLoadingDialog(msg);
    }

    @Override
    public boolean hideLoadingDialog() {
        // A detached fragment reports false instead of touching a missing activity.
        if (null == getBaseActivity()) {
            return false;
        }
        return getBaseActivity().hideLoadingDialog();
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

    /**
     * 设置dialog的背景
     *
     * @param rootView 显示的真实内容的View,根据它改变dialog的宽/高
     */
    @Override
    public void setupWindowAttr(View rootView) {
        // The transparent background lets the root view draw its own, and the window takes the
        // root's layout-param width and height, for example MATCH_PARENT by WRAP_CONTENT.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(rootView.getLayoutParams().width, rootView.getLayoutParams().height);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the host's loading dialog before the presenter is detached and dropped.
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
