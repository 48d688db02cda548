/*
 * Holds one process-wide square thumbnail size, set once by initDimensions from the screen density
 * and read afterwards through the public static fields.
 */
package com.yy.iheima.util;

import android.content.Context;

public class DimensionUtils {
    public static int height = 0;
    public static int width = 0;

    /**
     * Runs only while height is still 0. Without a context it falls back to 160 pixels; otherwise
     * it uses 45 dp, so density 2.0 gives 90 pixels.
     */
    public static void initDimensions(Context context) {
        if (height == 0) {
            if (context == null || context.getResources() == null) {
                height = 160;
                width = 160;
                return;
            }
            width = (int) (context.getResources().getDisplayMetrics().density * 45.0f);
            height = (int) (context.getResources().getDisplayMetrics().density * 45.0f);
        }
    }
}
