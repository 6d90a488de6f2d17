/*
 * Reports a string as empty when it is null or zero-length, delegating to TextUtils.
 */
package app.permission;

import android.text.TextUtils;

public class StringUtils {
    public static boolean isEmpty(String src) {
        if (TextUtils.isEmpty(src) ) {
            return true;
        }
        return false;
    }
}
