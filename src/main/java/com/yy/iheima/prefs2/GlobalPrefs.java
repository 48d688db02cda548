/*
 * Holds a static, process-wide fee timestamp that starts at zero.
 */
package com.yy.iheima.prefs2;

import android.content.SharedPreferences;

public final class GlobalPrefs {
    public static long lastFeeTime = 0;
    
    private static SharedPreferences prefs = null;
    
}
