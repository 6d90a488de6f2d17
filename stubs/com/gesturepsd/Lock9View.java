// Small replacement for the 3x3 gesture lock view: the finger links nodes '1'..'9' (row by row) and the pattern is reported on release.
package com.gesturepsd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Lock9View extends View {
    public static final int NORMAL_COLOR = 0xFFD0D0D0;
    public static final int ACTIVE_COLOR = 0xFF3D8BFF;
    public static final int ERROR_COLOR = 0xFFFC5830;

    public final Paint nodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final List<Integer> nodes = new ArrayList<>();
    public final Runnable clearRunnable = this::clearNodes;
    public OnFinishListener onFinishListener;
    public boolean error;
    public boolean touching;
    public float touchX;
    public float touchY;

    public Lock9View(Context context) {
        this(context, null);
    }

    public Lock9View(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.onFinishListener = listener;
    }

    public void clearNodes() {
        removeCallbacks(clearRunnable);
        nodes.clear();
        error = false;
        invalidate();
    }

    /**
     * Highlights the given pattern, e.g. as a preview.
     */
    public void setActiveNodes(String pattern) {
        setPattern(pattern, false, 0);
    }

    /**
     * Shows a rejected pattern in the error colour; it stays for millis ms, or until the next touch
     * or clearNodes when millis is 0.
     */
    public void showNodes(String pattern, int millis) {
        setPattern(pattern, true, millis);
    }

    public void showPassword(String pattern, int millis) {
        setPattern(pattern, true, millis);
    }

    public final void setPattern(String pattern, boolean error, int millis) {
        removeCallbacks(clearRunnable);
        nodes.clear();
        for (int i = 0; pattern != null && i < pattern.length(); i++) {
            int node = pattern.charAt(i) - '1';
            if (node >= 0 && node < 9 && !nodes.contains(node)) {
                nodes.add(node);
            }
        }
        this.error = error;
        invalidate();
        if (millis > 0) {
            postDelayed(clearRunnable, millis);
        }
    }

    public final String getPattern() {
        StringBuilder pattern = new StringBuilder();
        for (int node : nodes) {
            pattern.append((char) ('1' + node));
        }
        return pattern.toString();
    }

    /**
     * Node centres split the padded area into three equal columns and three equal rows.
     */
    public final float getNodeX(int node) {
        float cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
        return getPaddingLeft() + cellWidth * (node % 3 + 0.5f);
    }

    public final float getNodeY(int node) {
        float cellHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
        return getPaddingTop() + cellHeight * (node / 3 + 0.5f);
    }

    public final float getCellSize() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    public final int findNode(float x, float y) {
        float hitRadius = getCellSize() * 0.4f;
        for (int node = 0; node < 9; node++) {
            float dx = x - getNodeX(node);
            float dy = y - getNodeY(node);
            if (dx * dx + dy * dy <= hitRadius * hitRadius) {
                return node;
            }
        }
        return -1;
    }

    /**
     * Adds every node the finger passes between two touch points, so fast moves skip none.
     */
    public final void track(float fromX, float fromY, float toX, float toY) {
        float step = Math.max(1f, getCellSize() * 0.1f);
        int steps = (int) Math.ceil(Math.hypot(toX - fromX, toY - fromY) / step);
        for (int i = 0; i <= steps; i++) {
            float t = steps == 0 ? 1f : (float) i / steps;
            int node = findNode(fromX + (toX - fromX) * t, fromY + (toY - fromY) * t);
            if (node >= 0 && !nodes.contains(node)) {
                nodes.add(node);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                clearNodes();
                touching = true;
                track(x, y, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getHistorySize(); i++) {
                    track(touchX, touchY, event.getHistoricalX(i), event.getHistoricalY(i));
                    touchX = event.getHistoricalX(i);
                    touchY = event.getHistoricalY(i);
                }
                track(touchX, touchY, x, y);
                break;
            case MotionEvent.ACTION_UP:
                track(touchX, touchY, x, y);
                touching = false;
                invalidate();
                if (!nodes.isEmpty() && onFinishListener != null) {
                    onFinishListener.onFinish(getPattern());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                clearNodes();
                return true;
        }
        touchX = x;
        touchY = y;
        invalidate();
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240, getResources().getDisplayMetrics());
        int width = resolveSize(defaultSize, widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(width, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getCellSize() * 0.18f;
        int color = error ? ERROR_COLOR : ACTIVE_COLOR;
        linePaint.setColor(color);
        linePaint.setStrokeWidth(radius / 3);
        for (int i = 1; i < nodes.size(); i++) {
            canvas.drawLine(getNodeX(nodes.get(i - 1)), getNodeY(nodes.get(i - 1)), getNodeX(nodes.get(i)), getNodeY(nodes.get(i)), linePaint);
        }
        if (touching && !nodes.isEmpty()) {
            int last = nodes.get(nodes.size() - 1);
            canvas.drawLine(getNodeX(last), getNodeY(last), touchX, touchY, linePaint);
        }
        for (int node = 0; node < 9; node++) {
            boolean selected = nodes.contains(node);
            nodePaint.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
            nodePaint.setStrokeWidth(radius / 5);
            nodePaint.setColor(selected ? color : NORMAL_COLOR);
            canvas.drawCircle(getNodeX(node), getNodeY(node), radius, nodePaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(clearRunnable);
    }

    public interface OnFinishListener {
        void onFinish(String password);
    }
}
