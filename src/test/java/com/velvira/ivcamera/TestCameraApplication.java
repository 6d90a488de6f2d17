package com.velvira.ivcamera;

import app.event.EventBus;
import app.identity.DeviceIdManager;
import app.identity.UserSession;
import app.install.InstallTraceManager;
import app.prefs.AppSettings;
import app.ui.ForegroundCallbacks;
import com.velvira.ivcamera.activity.GesturePsdVerifyActivity;

/** The app under test: Robolectric keeps statics between tests, so the last test's singletons go before the real start. */
public class TestCameraApplication extends CameraApplication {

    @Override
    public void onCreate() {
        AppSettings.instance = null;
        UserSession.instance = null;
        DeviceIdManager.instance = null;
        InstallTraceManager.INSTANCE = null;
        EventBus.instance = null;
        ForegroundCallbacks.instance = null;
        GesturePsdVerifyActivity.sIsCreated = false;
        super.onCreate();
    }
}
