/*
 * Feature switch whose one method always returns false, which keeps memory-usage display off.
 */
package app.util;

public class FeatureToggle {
    public static boolean isEnableShowMemoryUsage() {
        return false;
    }
}
