// Small replacement for the marquee view: shows an adapter's rows one at a time, sliding up to the next every few seconds.
package com.xj.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewAnimator;

import app.adapter.DelegateAdapter;

public class MarqueeView extends ViewAnimator {
    public static final int FLIP_INTERVAL = 3000;
    public static final int ANIM_DURATION = 500;

    public DelegateAdapter<?> adapter;
    public boolean running;
    public final Runnable flipRunnable = new Runnable() {
        @Override
        public void run() {
            showNext();
            postDelayed(this, FLIP_INTERVAL);
        }
    };

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    public final Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    /**
     * Builds one row per adapter item (row clicks stay with the adapter's own listener) and starts
     * scrolling.
     */
    public void setAdapter(DelegateAdapter<?> adapter) {
        this.adapter = adapter;
        stopMarquee();
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
        startMarquee();
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Moves to the next row every FLIP_INTERVAL ms; a single row stays still.
     */
    public void startMarquee() {
        removeCallbacks(flipRunnable);
        running = getChildCount() > 1;
        if (running) {
            postDelayed(flipRunnable, FLIP_INTERVAL);
        }
    }

    public void stopMarquee() {
        running = false;
        removeCallbacks(flipRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            startMarquee();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(flipRunnable);
    }
}
