package com.velvira.ivcamera;

import android.app.Activity;
import android.app.Application;

import com.velvira.ivcamera.activity.GesturePsdVerifyActivity;
import com.velvira.ivcamera.base.AppBaseActivity;

import app.identity.Navigator;
import app.identity.UserSession;
import app.install.InstallTraceManager;
import app.prefs.AppSettings;
import app.ui.ForegroundCallbacks;

public class CameraApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppSettings.init(this);
        UserSession.init(this);
        UserSession.getInstance().loadUserInfo();
        registerActivityLifecycleCallbacks(InstallTraceManager.getInstance().lifecycleCallbacks);
        ForegroundCallbacks.getInstance(this).addListener(new ForegroundCallbacks.ForegroundListener() {
            /** Set once the app went to the background: a cold start is governed by the start lock alone. */
            boolean wentToBackground;

            @Override
            public void onForeground(Activity activity) {
                // Started from the Application, not for result: the manager's 1007 result would clear the pattern.
                if ((AppSettings.getInstance().isGlobalProtect() || wentToBackground && AppSettings.getInstance().isProtectExit())
                        && !GesturePsdVerifyActivity.sIsCreated
                        && !(activity instanceof AppBaseActivity && ((AppBaseActivity) activity).isIgnoreGesturePsd())) {
                    Navigator.openGestureVerify(CameraApplication.this, false, false, 0);
                }
            }

            @Override
            public void onBackground() {
                wentToBackground = true;
            }
        });
    }
}
