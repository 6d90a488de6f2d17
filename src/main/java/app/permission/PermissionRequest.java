package app.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

public class PermissionRequest {
    public Activity activity;
    public SettingsDialog dialog;
    public String[] permissions;

    public PermissionRequest(Activity activity) {
        this.activity = activity;
        this.dialog = new SettingsDialog(activity);
    }

    /**
     *
     * @param permissions: String[] permissions
     * @return true for need request permissions and false for do not need request permissions.
     */
    public boolean checkPermissions(String[] permissions) {
        // Stored so that requestPermissions asks for the same set. Call this first, or permissions
        // stays null.
        this.permissions = permissions;
        PermissionChecker checker = new PermissionChecker(activity);
        return checker.anyDenied(permissions);
    }

    public void showRejectionDialog() {
        dialog.buildDialog();
        dialog.showDialog();
    }

    public void requestPermissions() {
        // Request code 0, so result handling must match this code.
        ActivityCompat.requestPermissions(activity, permissions, 0);
    }

    /**
     * An empty results array (an interrupted request) counts as not granted.
     */
    public boolean allGranted(int[] grantResults) {
        for(int grantResult : grantResults)
            if (grantResult == PackageManager.PERMISSION_DENIED)
                return false;
        return grantResults.length > 0;
    }
}
