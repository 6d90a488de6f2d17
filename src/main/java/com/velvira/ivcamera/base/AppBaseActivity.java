/*
 * Base activity for the app's screens. It locks portrait orientation, makes the status bar
 * transparent, builds a presenter from createPresenter and attaches it, and tracks Rx
 * subscriptions and disposables so onDestroy can cancel them. It also owns one shared toast and
 * one loading dialog, which fragments reach through it. The dialog appears through a Runnable
 * posted on mHandler with a 200 ms delay, so a hide that arrives inside that window cancels the
 * post and nothing flashes on screen. onCreate must run before any helper here, since it creates
 * mHandler, the subscription list and the CompositeDisposable.
 */
package com.velvira.ivcamera.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.velvira.ivcamera.R;
import com.velvira.ivcamera.activity.MainActivity;
import com.weidai.androidlib.base.BaseActivity;

import app.util.CollectionUtils;
import app.util.SystemBarTintManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Subscription;

@SuppressLint("Registered")
public abstract class AppBaseActivity<T> extends BaseActivity implements IBaseView {

    /**
     * Reactive Streams subscriptions that onDestroy cancels. The list is created in onCreate, so
     * addSubscription before then drops the item.
     */
    public List<Subscription> mSubscriptionList;
    public CompositeDisposable mCompositeDisposable;
    /**
     * Main-thread handler created in onCreate; it carries the delayed loading-dialog Runnable.
     */
    public Handler mHandler;
    /**
     * Last toast shown, kept so that hideToast and the next showToast can cancel it.
     */
    public Toast mToast;
    public AlertDialog mLoadingDialog;
    /**
     * Builds and shows the loading dialog. showLoadingDialog posts it with a delay and
     * dismissLoadingDialog removes it.
     */
    public Runnable mDelayShowDialog;

    public boolean mIsIgnoreGesturePsd = false;
    public T mBasePresenter;
    /**
     * Read once by initTranslucentStatus during onCreate, so a subclass must set it in a field
     * initializer or before super.onCreate for it to take effect.
     */
    public boolean mDarkSystemBar = true;
    /**
     * Cleared on the first onStart, so onFirstVisible fires once per activity instance.
     */
    public boolean mFirstVisible = true;
    public SystemBarTintManager mSystemBarTintManager;

    @Override
    public void setupBaseActivityOptions() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void showToast(final String msg) {
        // Runs on the UI thread, so it can be called from background callbacks. The previous toast
        // is cancelled first, so rapid calls replace each other instead of queuing.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideToast();
                mToast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
                mToast.show();
            }
        });
    }

    @Override
    public void showToastCenter(final String msg) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideToast();
                mToast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.show();
            }
        });
    }

    @Override
    public void hideToast() {
        if (mToast != null) mToast.cancel();
    }

    public void addDisposable(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }

    public void unsubscribe(Disposable disposable) {
        // CompositeDisposable.remove also disposes the item, so this both stops it and forgets it.
        mCompositeDisposable.remove(disposable);
    }

    public void addSubscription(Subscription sub) {
        if (mSubscriptionList != null) {
            mSubscriptionList.add(sub);
        }
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    /*****
     * dismissLoadingDialog
     */
    private synchronized void dismissLoadingDialog() {
        // Removing the pending Runnable first means a dialog that has not appeared yet never will.
        // Any dialog already shown is then dismissed and dropped, so the next show builds a new
        // one.
        mHandler.removeCallbacks(mDelayShowDialog);
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    public void onFirstVisible() {
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mFirstVisible) {
            mFirstVisible = false;
            onFirstVisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /***
     * showLoadingDialog
     */
    @Override
    public synchronized void showLoadingDialog(String msg) {
        // The message is ignored; the dialog always shows the fixed loading layout.
        showLoadingDialog();
    }

    @Override
    public synchronized boolean hideLoadingDialog() {
        // HTTP callbacks call this off the main thread, where the delayed show runs
        runOnUiThread(this::dismissLoadingDialog);
        // Returns true at once, while the dismissal itself happens later on the UI thread.
        return true;
    }

    @Override
    public void showErrorHintDialog(String msg, View.OnClickListener listener) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The handler, the containers and the dialog Runnable are built before super.onCreate, so
        // they already exist for anything the base class runs during it.
        mHandler = new Handler();
        mSubscriptionList = new ArrayList<>();
        mCompositeDisposable = new CompositeDisposable();
        //初始化loading
        initialLoadingDialog();
        super.onCreate(savedInstanceState);
        initTranslucentStatus();
        mBasePresenter = createPresenter();
        // Only a BasePresenter gets attached. A null presenter, as AppBaseWebAct returns, or any
        // other type is stored but never attached.
        if (mBasePresenter instanceof BasePresenter) {
            ((BasePresenter) mBasePresenter).attachView(this);
        }
    }

    /**
     * A plain flag: ignoreGesturePsd sets it, and nothing here clears it.
     */
    public boolean isIgnoreGesturePsd() {
        return mIsIgnoreGesturePsd;
    }

    public void ignoreGesturePsd() {
        mIsIgnoreGesturePsd = true;
    }


    @Override
    public void onDestroy() {
        //清除释放
        clearSubscription();
        // Drops any pending or visible loading dialog before the window goes away.
        dismissLoadingDialog();
        if (mBasePresenter != null) {
            if (mBasePresenter instanceof BasePresenter) {
                ((BasePresenter) mBasePresenter).detachView();
                mBasePresenter = null;
            }
        }
        super.onDestroy();
    }

    /**
     * 清除释放rx
     */
    private void clearSubscription() {
        // Each non-null subscription is cancelled, and then the list is emptied.
        if (CollectionUtils.isNotEmpty(mSubscriptionList)) {
            for (Subscription subscription : mSubscriptionList) {
                if (subscription != null) {
                    subscription.cancel();
                }
            }
            mSubscriptionList.clear();
        }
        // clear disposes every held Disposable but leaves the container usable.
        mCompositeDisposable.clear();
    }

    private void initialLoadingDialog() {
        mDelayShowDialog = new Runnable() {
            @Override
            public void run() {
                // show is called before setContentView so that the custom layout replaces the
                // dialog's default content rather than being overwritten when the dialog is first
                // created.
                mLoadingDialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_TRADITIONAL).create();
                mLoadingDialog.setCanceledOnTouchOutside(false);
                mLoadingDialog.show();
                mLoadingDialog.setContentView(R.layout.dialog_common_loading);
                // A back press cancels the dialog (touching outside it does not) and finishes this
                // screen, unless the screen is MainActivity, which stays open.
                mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (!(AppBaseActivity.this instanceof MainActivity)) {
                            AppBaseActivity.this.finish();
                        }
                    }
                });
            }
        };
    }

    /**
     * 创建Presenter
     */
    public abstract T createPresenter();

    public void refreshSelf() {
        Intent intent = new Intent(this, MainActivity.class);
        // If a MainActivity already exists in the task, CLEAR_TOP finishes the activities above it
        // and brings it forward, which closes this screen too.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void initTranslucentStatus() {
        mSystemBarTintManager = new SystemBarTintManager(mContext);
        // Applies mDarkSystemBar, then enables a transparent tint so the content shows behind the
        // bar.
        mSystemBarTintManager.setStatusBarDarkMode(this.mDarkSystemBar, mContext);
        mSystemBarTintManager.setStatusBarTintEnabled(true);
        mSystemBarTintManager.setStatusBarTintColor(Color.TRANSPARENT);
    }

    /***
     * showLoadingDialog
     */
    private synchronized void showLoadingDialog() {
        // A new post is scheduled only while no dialog is showing, and the dismissLoadingDialog
        // call removes any earlier pending post. For example, calls at 0 and 100 ms produce one
        // dialog at 300 ms, not two.
        if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
            dismissLoadingDialog();
            mHandler.postDelayed(mDelayShowDialog, 200);
        }
    }

    /*****
     * get mBasePresenter
     */
    public T getPresenter() {
        return mBasePresenter;
    }

    @Override
    public FragmentManager getViewFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    public Activity getContext() {
        return this;
    }

    public void hideVirtualKey() {
        // Hides the navigation bar. IMMERSIVE_STICKY lets a swipe reveal it briefly, and the
        // LAYOUT flags keep the content laid out as if the bar were hidden.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

}
