package com.velvira.ivcamera;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import com.velvira.ivcamera.activity.CaptureSettingsActivity;
import com.velvira.ivcamera.activity.VideoRecRouteActivity;
import com.velvira.ivcamera.activity.VideoRecorderActivity;
import com.zyyoona7.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import app.dialog.WheelPopup;
import app.util.StorageUtils;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoRecorderTest.Recorder.class)
public class VideoRecorderTest {

    /** The framework recorder's shadow, plus the orientation hint and the output file that a device writes once prepared. */
    @Implements(MediaRecorder.class)
    public static class Recorder extends ShadowMediaRecorder {
        public int hint = -1;

        @Implementation
        protected void setOrientationHint(int degrees) {
            hint = degrees;
        }

        @Implementation
        @Override
        protected void prepare() {
            super.prepare();
            try {
                new File(getOutputPath()).createNewFile();
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<VideoRecorderActivity> controller;

    @Before
    public void setUp() {
        backCamera();
    }

    /** A back camera with a 1080p profile of 10 Mbit/s. */
    static void backCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_1080P, ShadowCamcorderProfile.createProfile(
                0, CamcorderProfile.QUALITY_1080P, 2, 2, 10_000_000, 30, 1920, 1080, 3, 96000, 48000, 1));
    }

    @Test
    public void recordsWithTheCaptureSettings() {
        shadowOf(app).grantPermissions(CAMERA, RECORD_AUDIO);
        VideoRecorderActivity rec = record();
        Recorder r = Shadow.extract(rec.recorder);
        assertEquals(1920, r.getVideoWidth());
        assertEquals(MediaRecorder.AudioSource.CAMCORDER, r.getAudioSource());
        assertEquals(2_000_000, r.getVideoEncodingBitRate());
        assertEquals(90, r.hint);
        assertEquals(20 * 60_000, r.getMaxDuration());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, rec.previewView.getLayoutParams().width);
        File first = new File(r.getOutputPath());
        assertEquals(StorageUtils.getVideoDir(app), first.getParentFile());
        rec.findViewById(R.id.btn_Stop).performClick();
        assertTrue(rec.isFinishing());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, r.getState());
        assertTrue(first.exists());

        CaptureSettingsActivity settings = Robolectric.buildActivity(CaptureSettingsActivity.class).setup().get();
        settings.capturePreviewSwitch.performClick();
        settings.videoPreviewSwitch.performClick();
        settings.recMovSensitiveSwitch.performClick();
        settings.uploadBaiduSwitch.performClick();
        pick(settings.pictureResolutionText, 0);
        pick(settings.videoQualityText, 2);
        pick(settings.videoOrientationText, 2);
        pick(settings.recordTimeText, 0);
        CaptureSettingsActivity again = Robolectric.buildActivity(CaptureSettingsActivity.class).setup().get();
        assertFalse(again.capturePreviewSwitch.isChecked());
        assertFalse(again.videoPreviewSwitch.isChecked());
        assertTrue(again.recMovSensitiveSwitch.isChecked());
        assertTrue(again.uploadBaiduSwitch.isChecked());
        assertEquals(app.getString(R.string.low), again.pictureResolutionText.getText().toString());
        assertEquals(app.getString(R.string.high), again.videoQualityText.getText().toString());
        assertEquals(app.getString(R.string.hori), again.videoOrientationText.getText().toString());
        assertEquals(app.getString(R.string.video_rec_time_section_0), again.recordTimeText.getText().toString());

        rec = record();
        r = Shadow.extract(rec.recorder);
        assertEquals(8_000_000, r.getVideoEncodingBitRate());
        assertEquals(0, r.hint);
        assertEquals(5 * 60_000, r.getMaxDuration());
        assertEquals(1, rec.previewView.getLayoutParams().width);
        MediaRecorder segment = rec.recorder;
        r.getInfoListener().onInfo(segment, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, r.getState());
        assertNotSame(segment, rec.recorder);
        r = Shadow.extract(rec.recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, r.getState());
        assertEquals(5 * 60_000, r.getMaxDuration());
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, r.getState());
        assertTrue(new File(r.getOutputPath()).exists());
    }

    @Test
    public void aCameraWithout1080pRecordsIn720p() {
        ShadowCamcorderProfile.reset();
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_720P, ShadowCamcorderProfile.createProfile(
                0, CamcorderProfile.QUALITY_720P, 2, 2, 5_000_000, 30, 1280, 720, 3, 96000, 48000, 1));
        shadowOf(app).grantPermissions(CAMERA, RECORD_AUDIO);
        Recorder r = Shadow.extract(record().recorder);
        assertEquals(1280, r.getVideoWidth());
    }

    @Test
    public void asksForCameraAndMicrophoneFirst() {
        VideoRecorderActivity rec = record();
        assertNull(rec.recorder);
        assertEquals(CAMERA, shadowOf(rec).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(CAMERA, RECORD_AUDIO);
        rec.onRequestPermissionsResult(1, new String[]{CAMERA, RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, ((Recorder) Shadow.extract(rec.recorder)).getState());
        rec.stopRecording();
        rec.onRequestPermissionsResult(1, new String[]{CAMERA, RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertNull(rec.recorder);
        assertTrue(rec.isFinishing());
    }

    private VideoRecorderActivity record() {
        controller = record(null);
        return controller.get();
    }

    /** Goes through the route with the given intent and starts the recorder it opens. */
    static ActivityController<VideoRecorderActivity> record(Intent toRoute) {
        VideoRecRouteActivity route = Robolectric.buildActivity(VideoRecRouteActivity.class, toRoute).setup().get();
        Intent intent = shadowOf(route).getNextStartedActivity();
        assertTrue(route.isFinishing());
        ActivityController<VideoRecorderActivity> controller = Robolectric.buildActivity(VideoRecorderActivity.class, intent).setup();
        VideoRecorderActivity rec = controller.get();
        SurfaceHolder holder = rec.previewView.getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(rec.previewView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return controller;
    }

    /** Opens the picker, taps the wheel on the row of the wanted item, lets it settle, confirms. */
    private void pick(android.view.View option, int index) {
        option.performClick();
        WheelPopup popup = (WheelPopup) shadowOf(app).getLatestPopupWindow();
        WheelView<String> wheel = popup.wheelView;
        float y = wheel.getHeight() / 2f + (index - wheel.selectedPosition) * wheel.getItemHeight();
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        popup.confirmButton.performClick();
        assertFalse(popup.isShowing());
    }
}
