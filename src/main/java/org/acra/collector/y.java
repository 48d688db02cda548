package org.acra.collector;

import android.os.Build;

/**
 * Platform checks shared by the collectors.
 */
final class y {
    private y() {
    }

    /** The API level of the running platform. */
    static int z() {
        return Build.VERSION.SDK_INT;
    }
}
