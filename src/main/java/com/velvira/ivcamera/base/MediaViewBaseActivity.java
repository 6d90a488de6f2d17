/*
 * Base activity for media-viewing screens, holding a bottom hint view. showBottomUseHint slides
 * the hint in when AppSettings allows it, waits five seconds, and then hideUseHint slides it out
 * and sets it GONE. initViews must run first, since both methods use llUseHint.
 */
package com.velvira.ivcamera.base;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.velvira.ivcamera.R;

import app.prefs.AppSettings;
import app.view.AnimationAdapter;

public abstract class MediaViewBaseActivity extends AppBaseActivity {

    public View llUseHint;

    @Override
    public void initViews(Bundle savedInstanceState) {
        llUseHint = findViewById(R.id.ll_UseHint);
    }

    public void hideUseHint() {
        Animation slideOutToBottomAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom);
        slideOutToBottomAnim.setAnimationListener(new AnimationAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Set to GONE only after the slide-out, so the view finishes animating before its
                // space is freed.
                llUseHint.setVisibility(View.GONE);
            }
        });
        llUseHint.startAnimation(slideOutToBottomAnim);
    }

    public void showBottomUseHint() {
        // When the setting says not to show the hint, it stays as it is.
        if (!AppSettings.peekInstance(mContext).shouldShowBottomUseHint()) {
            return;
        }

        Animation slideInFromBottomAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom);
        slideInFromBottomAnim.setAnimationListener(new AnimationAdapter() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Made visible as the slide-in starts, so the view is on screen while it animates.
                llUseHint.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The 5000 ms timer starts only after the slide-in ends, so the hint stays fully
                // visible for five seconds.
                llUseHint.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideUseHint();
                    }
                }, 5000);
            }
        });
        llUseHint.startAnimation(slideInFromBottomAnim);
    }
}
