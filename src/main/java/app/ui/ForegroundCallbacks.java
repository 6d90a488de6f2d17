/*
 * Tracks whether the app has a resumed activity and tells listeners when it moves between
 * foreground and background. A resume marks the app as foreground at once and notifies only when
 * it was in the background. A pause schedules a check one second later that reports background
 * only if no resume happened in between. getInstance creates one instance and registers it with
 * the application.
 */
package app.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {

	public boolean foreground = false;
    public boolean paused = true;
    public Runnable pendingCheck;
    /**
     * The handler binds to the looper of the thread that constructs this object. getInstance must
     * therefore run on a thread with a looper, such as the main thread.
     */
    public Handler handler = new Handler();
    public List<ForegroundListener> listeners = new CopyOnWriteArrayList<ForegroundListener>();

    public static interface ForegroundListener
    {
        void onForeground(Activity activity);
        void onBackground();
    }

    public @Override void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public @Override void onActivityDestroyed(Activity activity) {
    }

    public @Override void onActivityPaused(Activity activity) {
        // Cancelling the previous check first keeps at most one pending. For example, moving from
        // activity A to B pauses A and then resumes B within the delay, so B's resume cancels the
        // check and no background event fires.
        paused = true;
        if (pendingCheck != null)
            handler.removeCallbacks(pendingCheck);
        handler.postDelayed(pendingCheck = new Runnable() {
            @Override
            public void run() {
                if (foreground && paused) {
                    foreground = false;
                    for (ForegroundListener l : listeners) {
                        try {
                            // Exceptions from a listener are swallowed, so one failing listener
                            // does not stop the others from being notified.
                            l.onBackground();
                        } catch (Exception e) {
                        }
                    }

                }
            }
        }, 1000);
    }

    public @Override void onActivityResumed(Activity activity) {
        paused = false;
        boolean wasBackground = !foreground;
        foreground = true;

        if (pendingCheck != null)
            handler.removeCallbacks(pendingCheck);

        if (wasBackground) {
            for (ForegroundListener l : listeners) {
                try {
                    l.onForeground(activity);
                } catch (Exception e) {
                }
            }
        }
    }

    public @Override void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public @Override void onActivityStarted(Activity activity) {
    }

    public @Override void onActivityStopped(Activity activity) {
    }

    public void addListener(ForegroundListener listener)
    {
        listeners.add(listener);
    }

    public static ForegroundCallbacks instance;

    public static ForegroundCallbacks getInstance(Application application)
    {
        // Later calls return the first instance and ignore the application passed, so registration
        // happens only once.
        if (instance == null) {
            instance = new ForegroundCallbacks();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }
}
