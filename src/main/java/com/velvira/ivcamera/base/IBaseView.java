/*
 * View contract shared by the base activity, fragment and dialog fragment: user feedback through
 * toasts, a loading dialog and an error hint, plus access to the host Activity, FragmentManager
 * and Handler.
 */
package com.velvira.ivcamera.base;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.FragmentManager;

public interface IBaseView {
    void showToast(String msg);

    void showToastCenter(String msg);

    void hideToast();

    void showLoadingDialog(String msg);

    boolean hideLoadingDialog();

    void showErrorHintDialog(String msg, View.OnClickListener listener);

    FragmentManager getViewFragmentManager();

    Activity getContext();

    Handler getHandler();
}
