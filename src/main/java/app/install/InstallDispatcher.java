package app.install;

import cn.net.shoot.sharetracesdk.ShareTrace;
import cn.net.shoot.sharetracesdk.ShareTraceInstallListener;

public class InstallDispatcher {

    public static volatile InstallDispatcher INSTANCE;

    public static InstallDispatcher getInstance() {
        if (INSTANCE == null) {
            synchronized (InstallDispatcher.class) {
                if (INSTANCE == null) {
                    INSTANCE = new InstallDispatcher();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Hands the listener to the install-trace query.
     */
    public void requestInstall(ShareTraceInstallListener listener) {
        ShareTrace.getInstallTrace(listener);
    }
}
