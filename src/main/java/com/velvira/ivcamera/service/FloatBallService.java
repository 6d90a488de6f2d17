package com.velvira.ivcamera.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.hardware.Camera;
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
import app.util.LogUtils;
import app.util.StorageUtils;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the floating ball over other apps; a tap on it opens video recording, or takes a picture
 * with quick capture on.
 */
public class FloatBallService extends Service {

    public static final String ACTION_START = "action_start_float_ball";
    public static final String ACTION_STOP = "action_stop_float_ball";
    /** Set on the recording that the ball's tap starts. */
    public static final String EXTRA_FROM_BALL = "from_float_ball";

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
                if (AppSettings.getInstance().isFloatBallQuickStart()) {
                    takePicture();
                    return;
                }
                Intent intent = new Intent(FloatBallService.this, VideoRecRouteActivity.class);
                intent.putExtra(EXTRA_FROM_BALL, true);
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

    /**
     * Quick capture: one picture with the back camera and no screen, at the largest size within the
     * picture quality setting (thousands of pixels), saved to the picture album.
     */
    public void takePicture() {
        Camera camera = null;
        try {
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            long limit = AppSettings.getInstance().getPictureResolutionLimit() * 1000L;
            Camera.Size best = null;
            for (Camera.Size size : parameters.getSupportedPictureSizes()) {
                long pixels = (long) size.width * size.height;
                if (pixels <= limit && (best == null || pixels > (long) best.width * best.height)) {
                    best = size;
                }
            }
            if (best != null) {
                parameters.setPictureSize(best.width, best.height);
                camera.setParameters(parameters);
            }
            camera.setPreviewTexture(new SurfaceTexture(0));
            camera.startPreview();
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera c) {
                    String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
                    try (FileOutputStream out = new FileOutputStream(StorageUtils.createFile(StorageUtils.getPicturesDir(), name))) {
                        out.write(data);
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                    c.release();
                }
            });
        } catch (Exception e) {
            LogUtils.logException(e);
            if (camera != null) {
                camera.release();
            }
        }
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
