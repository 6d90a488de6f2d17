// Small replacement for the wheel picker: draws the items (by toString) in a vertical wheel, scrolls by drag, fling or tap, and reports the item that settles in the middle.
package com.zyyoona7.wheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public class WheelView<T> extends View {
    public static final int VISIBLE_ITEMS = 5;

    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint rectPaint = new Paint();
    public final int touchSlop;
    public List<T> data = new ArrayList<>();
    public int selectedPosition;
    public float scrollOffset;
    public int normalTextColor = Color.GRAY;
    public int selectedTextColor = Color.BLACK;
    public boolean drawSelectedRect;
    public OnItemSelectedListener<T> onItemSelectedListener;
    public VelocityTracker velocityTracker;
    public ValueAnimator animator;
    public float downY;
    public float lastY;
    public boolean dragging;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        rectPaint.setColor(Color.TRANSPARENT);
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
        stopAnimation();
        selectedPosition = Math.max(0, Math.min(selectedPosition, this.data.size() - 1));
        scrollOffset = selectedPosition * getItemHeight();
        requestLayout();
        invalidate();
    }

    /**
     * Moves to the position without telling the listener.
     */
    public void setSelectedItemPosition(int position) {
        stopAnimation();
        selectedPosition = Math.max(0, Math.min(position, data.size() - 1));
        scrollOffset = selectedPosition * getItemHeight();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<T> listener) {
        this.onItemSelectedListener = listener;
    }

    public void setNormalItemTextColor(int color) {
        normalTextColor = color;
        invalidate();
    }

    public void setDrawSelectedRect(boolean draw) {
        drawSelectedRect = draw;
        invalidate();
    }

    public void setSelectedRectColor(int color) {
        rectPaint.setColor(color);
        invalidate();
    }

    /**
     * isSp: size in sp, else in pixels.
     */
    public void setTextSize(float size, boolean isSp) {
        textPaint.setTextSize(TypedValue.applyDimension(isSp ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_PX, size, getResources().getDisplayMetrics()));
        scrollOffset = selectedPosition * getItemHeight();
        requestLayout();
        invalidate();
    }

    public final float getItemHeight() {
        return textPaint.getTextSize() * 2.2f;
    }

    public final float getMaxOffset() {
        return Math.max(0, data.size() - 1) * getItemHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (T item : data) {
            textWidth = Math.max(textWidth, textPaint.measureText(String.valueOf(item)));
        }
        int width = (int) Math.ceil(textWidth + textPaint.getTextSize() * 2) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(getItemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = getItemHeight();
        float centerX = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2f;
        if (drawSelectedRect) {
            canvas.drawRect(getPaddingLeft(), centerY - itemHeight / 2, getWidth() - getPaddingRight(), centerY + itemHeight / 2, rectPaint);
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baseline = -(metrics.ascent + metrics.descent) / 2;
        for (int i = 0; i < data.size(); i++) {
            float distance = i * itemHeight - scrollOffset;
            if (Math.abs(distance) > centerY + itemHeight) {
                continue;
            }
            textPaint.setColor(Math.abs(distance) < itemHeight / 2 ? selectedTextColor : normalTextColor);
            float fade = 1f - Math.min(1f, Math.abs(distance) / (itemHeight * (VISIBLE_ITEMS / 2 + 1)));
            textPaint.setAlpha((int) (255 * (0.3f + 0.7f * fade)));
            canvas.drawText(String.valueOf(data.get(i)), centerX, centerY + distance + baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || data.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAnimation();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                downY = event.getY();
                lastY = downY;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    scrollOffset = Math.max(0, Math.min(getMaxOffset(), scrollOffset - (event.getY() - lastY)));
                    invalidate();
                }
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float itemHeight = getItemHeight();
                float target;
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    // the wheel runs on for about a fifth of a second of the release speed
                    target = scrollOffset - velocityTracker.getYVelocity() * 0.2f;
                } else {
                    float centerY = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2f;
                    target = scrollOffset + (event.getY() - centerY);
                }
                smoothScrollToPosition(Math.round(Math.max(0, Math.min(getMaxOffset(), target)) / itemHeight));
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                smoothScrollToPosition(Math.round(scrollOffset / getItemHeight()));
                releaseVelocityTracker();
                break;
        }
        return true;
    }

    /**
     * Animates to the position, then reports it when it differs from the last selected one.
     */
    public final void smoothScrollToPosition(final int position) {
        stopAnimation();
        float end = position * getItemHeight();
        animator = ValueAnimator.ofFloat(scrollOffset, end);
        animator.setDuration((long) Math.min(600, 150 + Math.abs(end - scrollOffset) / getItemHeight() * 60));
        animator.addUpdateListener(animation -> {
            scrollOffset = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            public boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (canceled) {
                    return;
                }
                scrollOffset = position * getItemHeight();
                invalidate();
                if (position != selectedPosition) {
                    selectedPosition = position;
                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onItemSelected(WheelView.this, data.get(position), position);
                    }
                }
            }
        });
        animator.start();
    }

    public final void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    public final void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    public interface OnItemSelectedListener<T> {
        void onItemSelected(WheelView<T> wheelView, T data, int position);
    }
}
