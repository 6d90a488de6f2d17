package app.install;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.net.shoot.sharetracesdk.AppData;
import cn.net.shoot.sharetracesdk.ShareTraceInstallListener;

import app.config.ConfigChecker;

import java.util.ArrayList;
import java.util.List;

public class InstallTraceManager {

    public static volatile InstallTraceManager INSTANCE;
    public Application application;
    public ActivityCallbacks lifecycleCallbacks = null;
    public boolean installTriggered = false;
    public List<Activity> activities;

    public static InstallTraceManager getInstance() {
        if (INSTANCE == null) {
            synchronized (InstallTraceManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new InstallTraceManager();
                }
            }
        }
        return INSTANCE;
    }

    public InstallTraceManager() {
        activities = new ArrayList<>();
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new ActivityCallbacks();
        }
    }

    /**
     * Activity 生命周期
     */
    public class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
            if (activities.size() == 1) {
                // Request the install trace only once, when the first activity appears
                if (ConfigChecker.getInstance().isEnabled() && !installTriggered) {
                    installTriggered = true;
                    InstallDispatcher.getInstance().requestInstall(new TraceInstallListener());
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }


        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }
    }

    public static class TraceInstallListener implements ShareTraceInstallListener {

        @Override
        public void onInstall(AppData appData) {

        }

        @Override
        public void onError(int status, String error) {

        }
    }
}
