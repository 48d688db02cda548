/*
 * Starts an activity and returns false instead of throwing when the launch fails for any reason,
 * printing the error's stack trace.
 */
package com.cmcm.v.netutil;

import android.content.Context;
import android.content.Intent;

public class IntentUtils {
    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }
    }
}
