package com.velvira.ivcamera.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.velvira.ivcamera.activity.VideoRecRouteActivity;

import app.event.EventBus;
import app.event.model.FlagEvent;
import app.prefs.AppSettings;

/**
 * Shows the floating ball over other apps; a tap on it opens video recording.
 */
public class FloatBallService extends Service {

    public static final String ACTION_START = "action_start_float_ball";
    public static final String ACTION_STOP = "action_stop_float_ball";
    public static final String ACTION_QUERY = "action_query_enable_status";

    public WindowManager windowManager;
    /** Non-null while the ball is shown. */
    public View ball;

    public static void startService(Context context, String action) {
        Intent intent = new Intent(context, FloatBallService.class);
        intent.setAction(action);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        if (ACTION_START.equals(action)) {
            showBall();
        } else if (ACTION_STOP.equals(action)) {
            removeBall();
            AppSettings.getInstance().setFloatBallEnable(false);
        }
        EventBus.getInstance().post(new FlagEvent(ball != null));
        return START_NOT_STICKY;
    }

    public void showBall() {
        // Without the overlay permission addView would throw.
        if (ball != null || !Settings.canDrawOverlays(this)) {
            return;
        }
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(0xFFE53935);
        ball = new View(this);
        ball.setBackground(circle);
        ball.setAlpha(AppSettings.getInstance().getFloatBallAlpha() / 100f);
        ball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FloatBallService.this, VideoRecRouteActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        windowManager.addView(ball, params);
        AppSettings.getInstance().setFloatBallEnable(true);
    }

    public void removeBall() {
        if (ball != null) {
            windowManager.removeView(ball);
            ball = null;
        }
    }

    @Override
    public void onDestroy() {
        removeBall();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
