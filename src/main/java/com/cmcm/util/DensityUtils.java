/*
 * Converts dp to pixels and records screen size metrics in static fields shared across the app.
 */
package com.cmcm.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtils {
    private static float cachedDensity = 0f;
    public static float density = 0f;
    public static int shortSide = 480;
    public static int longSide = 800;

    public static int dpToPx(Context context, float dp) {
        // Density is read once, on the first call, and reused. For example, density 1.5 and 3 dp
        // give 4.5 + 0.5 = 5 px; the added 0.5 rounds positive results to the nearest pixel.
        if(Math.abs(cachedDensity) < 0.00001f) {
            cachedDensity = context.getResources().getDisplayMetrics().density;
        }
        return (int)(cachedDensity * dp + 0.5f);
    }
    /**
     * Stores density and the screen's shorter and longer pixel side, whatever the orientation;
     * until this is called the fields keep 0, 480 and 800.
     */
    public static void initScreenMetrics(Context context){
        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
        density = dm.density;
        if(dm.widthPixels > dm.heightPixels){
            shortSide = dm.heightPixels;
            longSide = dm.widthPixels;
        }else{
            shortSide = dm.widthPixels;
            longSide = dm.heightPixels;
        }
    }
}
