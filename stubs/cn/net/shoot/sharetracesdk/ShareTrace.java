// Stand-in for the ShareTrace install query: no trace server here, so every query answers onError.
package cn.net.shoot.sharetracesdk;

import android.os.Handler;
import android.os.Looper;

public class ShareTrace {

    /**
     * Reports onError on the main thread.
     */
    public static void getInstallTrace(final ShareTraceInstallListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(-1, "install trace is not available"));
    }
}
