package com.base.common.util;

public class AppVariant {
    /**
     * Build flag for the alternate variant; this build is the default one.
     */
    public static boolean isAlternate() {
        return false;
    }
}
