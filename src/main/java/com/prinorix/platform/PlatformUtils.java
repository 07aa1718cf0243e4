package com.prinorix.platform;

/**
 * The platform the shared code runs on; this build is the Android app.
 */
public final class PlatformUtils {

    private PlatformUtils() {}

    public static boolean isAndroid() {
        // Always true here, so branches guarded by it always run in this build.
        return true;
    }
}
