package app.constant;

import android.Manifest;
import android.os.Build;

public class AppConstants {

    /**
     * Runtime permissions asked before the float ball starts (capture, recording, saving).
     * Storage can no longer be granted from API 33 on, so it is asked only below that.
     */
    public static final String[] PERMISSIONS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}
            : new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
