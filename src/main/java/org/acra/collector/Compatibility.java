package org.acra.collector;

import android.os.Build;

/**
 * Platform checks shared by the collectors.
 */
final class Compatibility {
    private Compatibility() {
    }

    /** The API level of the running platform. */
    static int getAPILevel() {
        return Build.VERSION.SDK_INT;
    }
}
