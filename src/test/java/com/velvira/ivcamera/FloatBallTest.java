package com.velvira.ivcamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velvira.ivcamera.activity.FloatBallActivity;
import com.velvira.ivcamera.activity.FloatBallHelpActivity;
import com.velvira.ivcamera.activity.FloatBallOneKeyActivity;
import com.velvira.ivcamera.activity.MainActivity;
import com.velvira.ivcamera.activity.VideoRecRouteActivity;
import com.velvira.ivcamera.service.FloatBallService;
import com.velvira.ivcamera.widget.switchbutton.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.time.Duration;

import app.constant.AppConstants;
import app.util.StorageUtils;

/** The float ball: FloatBallActivity's switches and popups, the one-key start and the ball the service shows, its tap's recording and quick capture. */
@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<FloatBallService> service;

    @Before
    public void grant() {
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(AppConstants.PERMISSIONS);
    }

    /** Opens the screen from the home screen's button. */
    private ActivityController<FloatBallActivity> open() throws Exception {
        TestSupport.backend();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_FloatBall).performClick();
        return Robolectric.buildActivity(FloatBallActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    /** Hands every started service intent to the one service instance, as the system does. */
    private FloatBallService runService() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (service == null) service = Robolectric.buildService(FloatBallService.class, intent).create();
            service.withIntent(intent).startCommand(0, 1);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return service.get();
    }

    private static SwitchButton enableSwitch(FloatBallActivity a) {
        return a.findViewById(R.id.sb_EnableFloatBall);
    }

    private static boolean onScreen(FloatBallService s, View view) {
        return view != null && ((ShadowWindowManagerImpl) Shadow.extract(s.windowManager)).getViews().contains(view);
    }

    @Test
    public void switchOnShowsBallWithChosenAlphaAndStaysOn() throws Exception {
        ActivityController<FloatBallActivity> screen = open();
        FloatBallActivity a = screen.get();
        a.findViewById(R.id.tv_FloatBallAlpha).performClick();
        PopupWindow seek = shadowOf(app).getLatestPopupWindow();
        ((SeekBar) seek.getContentView().findViewById(R.id.seekbar)).setProgress(50);
        seek.getContentView().findViewById(R.id.confirm_btn).performClick();
        assertEquals("60%", ((TextView) a.findViewById(R.id.tv_FloatBallAlpha)).getText().toString());

        enableSwitch(a).performClick();
        FloatBallService s = runService();
        assertTrue(onScreen(s, s.ball));
        assertEquals(0.6f, s.ball.getAlpha(), 0.001f);

        screen.pause().stop().destroy();
        FloatBallActivity back = open().get();
        assertFalse(enableSwitch(back).isChecked());
        runService();
        assertTrue(enableSwitch(back).isChecked());

        s.ball.performClick();
        assertEquals(VideoRecRouteActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchOffRemovesBall() throws Exception {
        FloatBallActivity a = open().get();
        enableSwitch(a).performClick();
        View ball = runService().ball;
        enableSwitch(a).performClick();
        FloatBallService s = runService();
        assertNull(s.ball);
        assertFalse(onScreen(s, ball));
        assertFalse(enableSwitch(a).isChecked());
    }

    @Test
    public void oneKeyStartsBallAndCloses() {
        FloatBallOneKeyActivity a = Robolectric.buildActivity(FloatBallOneKeyActivity.class).setup().get();
        FloatBallService s = runService();
        assertTrue(onScreen(s, s.ball));
        assertFalse(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(a.isFinishing());
    }

    @Test
    public void missingPermissionTurnsSwitchBackOff() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        FloatBallActivity a = open().get();
        runService();
        enableSwitch(a).performClick();
        assertFalse(enableSwitch(a).isChecked());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(a).getNextStartedActivity().getAction());

        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        enableSwitch(a).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(enableSwitch(a).isChecked());
        assertNotNull(shadowOf(a).getLastRequestedPermission());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void tipStopsAfterCancel() throws Exception {
        open();
        PopupWindow tip = shadowOf(app).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        tip.getContentView().findViewById(R.id.cancel_btn).performClick();
        assertFalse(tip.isShowing());
        open();
        assertSame(tip, shadowOf(app).getLatestPopupWindow());
    }

    /** A camera that offers pictures above and below the picture quality's limit, and keeps the size set. */
    @Implements(Camera.class)
    public static class PictureCamera extends ShadowCamera {
        static Camera.Size pictureSize;

        @Implementation
        @Override
        protected Camera.Parameters getParameters() {
            Camera.Parameters parameters = super.getParameters();
            parameters.set("picture-size-values", "4000x3000,1600x1200,640x480");
            return parameters;
        }

        @Implementation
        @Override
        protected void setParameters(Camera.Parameters parameters) {
            super.setParameters(parameters);
            pictureSize = parameters.getPictureSize();
        }
    }

    /** Turns the given switch and the ball on, then taps the ball. */
    private void tapBall(int switchId) throws Exception {
        FloatBallActivity a = open().get();
        a.findViewById(switchId).performClick();
        enableSwitch(a).performClick();
        runService().ball.performClick();
    }

    @Test
    public void recordWithoutSoundMutesOnlyTheBallsRecordings() throws Exception {
        VideoRecorderTest.backCamera();
        tapBall(R.id.sb_RecordNoVol);
        ShadowMediaRecorder ball = Shadow.extract(VideoRecorderTest.record(shadowOf(app).getNextStartedActivity()).get().recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, ball.getState());
        assertNotEquals(MediaRecorder.AudioSource.CAMCORDER, ball.getAudioSource());
        assertEquals(0, ball.getAudioEncoder());
        assertEquals(1920, ball.getVideoWidth());
        assertEquals(30, ball.getVideoFrameRate());

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_VideoRec).performClick();
        ShadowMediaRecorder fromHome = Shadow.extract(VideoRecorderTest.record(shadowOf(home).getNextStartedActivity()).get().recorder);
        assertEquals(MediaRecorder.AudioSource.CAMCORDER, fromHome.getAudioSource());
    }

    @Test
    @Config(shadows = PictureCamera.class)
    public void quickCaptureTakesAPictureIntoTheAlbum() throws Exception {
        tapBall(R.id.sb_QuickCap);
        assertNull(shadowOf(app).getNextStartedActivity());
        File[] pictures = StorageUtils.getPicturesDir().listFiles();
        assertEquals(1, pictures.length);
        assertTrue(pictures[0].getName().endsWith(".jpg"));
        // Medium quality: at most 6000 thousand pixels
        assertEquals(1600, PictureCamera.pictureSize.width);
    }

    @Test
    public void helpOpens() throws Exception {
        FloatBallActivity a = open().get();
        a.findViewById(R.id.help).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        a.findViewById(R.id.tv_Right).performClick();
        Intent help = shadowOf(a).getNextStartedActivity();
        assertEquals(FloatBallHelpActivity.class.getName(), help.getComponent().getClassName());
        FloatBallHelpActivity h = Robolectric.buildActivity(FloatBallHelpActivity.class, help).setup().get();
        assertNotNull(((ImageView) h.findViewById(R.id.float_help_img)).getDrawable());
    }
}
