package com.velvira.ivcamera;

import android.app.Application;

import app.identity.UserSession;
import app.install.InstallTraceManager;
import app.prefs.AppSettings;

public class CameraApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppSettings.init(this);
        UserSession.init(this);
        UserSession.getInstance().loadUserInfo();
        registerActivityLifecycleCallbacks(InstallTraceManager.getInstance().lifecycleCallbacks);
    }
}
