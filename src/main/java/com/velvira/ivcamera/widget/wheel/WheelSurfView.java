package com.velvira.ivcamera.widget.wheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velvira.ivcamera.R;

/**
 * Prize wheel: one segment per label, segment 0 centred at the top, the others clockwise.
 * A tap on the GO image asks the listener to start; startRotate spins it onto a segment.
 */
public class WheelSurfView extends FrameLayout {

    private static final int[] SEGMENT_COLORS = {0xFFFFD54F, 0xFFFFA726};

    private final WheelView wheel;
    private final ImageView goImg;
    private RotateListener rotateListener;
    public String[] deses = new String[0];

    public WheelSurfView(Context context) {
        this(context, null);
    }

    public WheelSurfView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelSurfView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        wheel = new WheelView(context);
        addView(wheel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        goImg = new ImageView(context);
        goImg.setImageResource(R.drawable.ic_wheel_go);
        addView(goImg, new LayoutParams(0, 0, android.view.Gravity.CENTER));
        goImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rotateListener != null) {
                    rotateListener.rotateBefore(goImg);
                }
            }
        });
    }

    public void setRotateListener(RotateListener rotateListener) {
        this.rotateListener = rotateListener;
    }

    public void setConfig(Builder builder) {
        deses = builder.mDeses;
        wheel.invalidate();
    }

    /**
     * Spins several turns and stops with segment (N + 1 - position) % N under the pointer.
     */
    public void startRotate(final int position) {
        final int count = deses.length;
        final int target = (count + 1 - position) % count;
        float segment = 360f / count;
        float start = wheel.getRotation() % 360;
        float end = 360 * 5 + (360 - target * segment) % 360;
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(4000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                wheel.setRotation((Float) animation.getAnimatedValue());
                if (rotateListener != null) {
                    rotateListener.rotating(animation);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (rotateListener != null) {
                    rotateListener.rotateEnd(position, deses[target]);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec)) / 4;
        LayoutParams params = (LayoutParams) goImg.getLayoutParams();
        params.width = size;
        params.height = size;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public static class Builder {
        public String[] mDeses = new String[0];

        public Builder setmDeses(String[] deses) {
            mDeses = deses;
            return this;
        }
    }

    private class WheelView extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();

        WheelView(Context context) {
            super(context);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int count = deses.length;
            if (count == 0) {
                return;
            }
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float radius = Math.min(cx, cy);
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            float segment = 360f / count;
            paint.setTextSize(radius * 0.13f);
            for (int i = 0; i < count; i++) {
                paint.setColor(SEGMENT_COLORS[i % 2]);
                canvas.drawArc(oval, -90 - segment / 2 + i * segment, segment, true, paint);
                canvas.save();
                canvas.rotate(i * segment, cx, cy);
                paint.setColor(0xFFD32F2F);
                canvas.drawText(deses[i], cx, cy - radius * 0.65f, paint);
                canvas.restore();
            }
        }
    }
}
