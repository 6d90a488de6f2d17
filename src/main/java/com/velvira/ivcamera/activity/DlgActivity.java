/*
 * A full-screen activity that ignores the back key and stays open until a BlackViewHiddenEvent
 * arrives on the event bus. setupBaseActivityOptions hides the system bars, and a visibility
 * listener puts the immersive flags back whenever something changes them. initViews subscribes on
 * the main thread and passes the subscription to addSubscription; handling the event calls finish.
 * onFirstVisible then sets the background alpha back to fully opaque.
 */
package com.velvira.ivcamera.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.velvira.ivcamera.R;
import com.velvira.ivcamera.base.AppBaseActivity;

import org.reactivestreams.Subscription;

import app.event.EventBus;
import app.event.EventSubscriber;
import app.event.model.BlackViewHiddenEvent;
import app.util.CollectionUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class DlgActivity extends AppBaseActivity {

    /**
     * setSystemUiVisibility replaces the whole flag set, so the low-profile flag from the first
     * call is overwritten by the immersive, fullscreen and hide-navigation flags of the second.
     */
    public final void hideSystemUi(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(flags);
        // re-apply the immersive flags whenever the system UI changes them
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                View decorView = DlgActivity.this.getWindow().getDecorView();
                // Compares the whole value for equality, so any added or missing flag triggers a
                // reset; it reads the decor view of the current window rather than the one passed
                // in.
                if (decorView.getSystemUiVisibility() != flags) {
                    decorView.setSystemUiVisibility(flags);
                }
            }
        });
    }

    @Override
    public void setupBaseActivityOptions() {
        this.hideSystemUi(this.getWindow());
    }

    @Override
    public void initVariables() {
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        EventBus.getInstance().observe(BlackViewHiddenEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EventSubscriber<BlackViewHiddenEvent>() {
                    @Override
                    public void handleSubscribe(Subscription subscription) {
                        DlgActivity.this.addSubscription(subscription);
                    }

                    @Override
                    public void handleNext(BlackViewHiddenEvent ev) {
                        finish();
                    }
                });
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        CollectionUtils.setBackgroundAlpha(mContext, 1.0F);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_dlg;
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    /**
     * Left empty, so the back key does nothing; only the bus event closes this activity.
     */
    @Override
    public void onBackPressed() {
    }
}
