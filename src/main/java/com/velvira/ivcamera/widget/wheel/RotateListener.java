package com.velvira.ivcamera.widget.wheel;

import android.animation.ValueAnimator;
import android.widget.ImageView;

public interface RotateListener {

    void rotateEnd(int position, String des);

    void rotating(ValueAnimator valueAnimator);

    void rotateBefore(ImageView goImg);
}
