/*
 * Checks runtime permission state against the application context, which the constructor takes so
 * the checker keeps no reference to an activity.
 */
package app.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionChecker {
    public final Context context;

    public PermissionChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Returns true at the first denied permission. An empty argument list returns false, so
     * nothing needs requesting.
     */
    public boolean anyDenied(String... permissions) {
        for (String permission : permissions) {
            if (isDenied(permission))
                return true;
        }
        return false;
    }

    public final boolean isDenied(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }
}
