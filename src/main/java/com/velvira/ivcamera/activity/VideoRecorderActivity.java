package com.velvira.ivcamera.activity;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.velvira.ivcamera.R;
import com.velvira.ivcamera.base.AppBaseActivity;
import com.velvira.ivcamera.service.FloatBallService;

import app.constant.AppConstants;
import app.permission.PermissionRequest;
import app.prefs.AppSettings;
import app.util.CamcorderHelper;
import app.util.StorageUtils;

import java.io.File;

public class VideoRecorderActivity extends AppBaseActivity implements SurfaceHolder.Callback {

    public SurfaceView previewView;
    public SurfaceHolder surfaceHolder;
    public OrientationEventListener orientationListener;
    public int deviceOrientation = 0;
    public Camera camera;
    public MediaRecorder recorder;
    public File videoFile;

    @Override
    public void initViews(Bundle savedInstanceState) {
        previewView = findViewById(R.id.sv_Preview);
        if (!AppSettings.getInstance().isEnableVideoPreview()) {
            // the camera still needs a surface: keep a 1 px one
            previewView.setLayoutParams(new FrameLayout.LayoutParams(1, 1));
        }
        previewView.getHolder().addCallback(this);
        findViewById(R.id.btn_Stop).setOnClickListener(v -> {
            stopRecording();
            finish();
        });
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation != ORIENTATION_UNKNOWN) {
                    deviceOrientation = (orientation + 45) / 90 * 90 % 360;
                }
            }
        };
    }

    public void startRecording() {
        if (surfaceHolder == null || recorder != null) {
            return;
        }
        PermissionRequest request = new PermissionRequest(this);
        if (request.checkPermissions(AppConstants.PERMISSIONS)) {
            request.requestPermissions();
            return;
        }
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(0, info);
            camera = Camera.open(0);
            camera.setDisplayOrientation(info.orientation);
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            camera.unlock();

            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            boolean mute = getIntent().getBooleanExtra(FloatBallService.EXTRA_FROM_BALL, false)
                    && AppSettings.getInstance().isFloatBallRecordNoVol();
            if (!mute) {
                recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            }
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            CamcorderProfile profile = CamcorderHelper.getProfile(AppSettings.getInstance().getVideoResolution(), 0);
            if (mute) {
                // setProfile needs an audio source: the profile's video settings one by one
                recorder.setOutputFormat(profile.fileFormat);
                recorder.setVideoFrameRate(profile.videoFrameRate);
                recorder.setVideoSize(profile.videoFrameWidth, profile.videoFrameHeight);
                recorder.setVideoEncoder(profile.videoCodec);
            } else {
                recorder.setProfile(profile);
            }
            // the quality scale falls as the quality rises (0.8 Low .. 0.2 High)
            recorder.setVideoEncodingBitRate(Math.round(profile.videoBitRate * (1 - AppSettings.getInstance().getQualityScale())));
            videoFile = StorageUtils.createVideoFile(this);
            recorder.setOutputFile(videoFile.getPath());
            // 0 auto (as the phone is held), 1 portrait, 2 landscape
            int orientation = AppSettings.getInstance().getVideoOrientation();
            int degrees = orientation == 1 ? 0 : orientation == 2 ? 270 : deviceOrientation;
            recorder.setOrientationHint((info.orientation + degrees) % 360);
            long section = AppSettings.getInstance().getVideoRecordTimeSection();
            if (section > 0) {
                recorder.setMaxDuration((int) section);
            }
            recorder.setOnInfoListener((mr, what, extra) -> {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    stopRecording();
                    startRecording();
                }
            });
            recorder.setPreviewDisplay(surfaceHolder.getSurface());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            showToast(getString(R.string.video_rec_failed));
            stopRecording();
            finish();
        }
    }

    public void stopRecording() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stop throws when nothing was recorded yet
            }
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (new PermissionRequest(this).allGranted(grantResults)) {
            startRecording();
        } else {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        orientationListener.enable();
        if (!isFinishing()) {
            startRecording();
        }
    }

    @Override
    public void onPause() {
        orientationListener.disable();
        stopRecording();
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        startRecording();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        stopRecording();
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_video_recorder;
    }

    @Override
    public Object createPresenter() {
        return null;
    }
}
