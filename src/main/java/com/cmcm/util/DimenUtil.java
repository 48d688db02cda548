package com.cmcm.util;

import android.content.Context;

/**
 * Pixel to sp conversion.
 */
public class DimenUtil {

    public static int pxToSp(Context context, float px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (px / scaledDensity + 0.5f);
    }
}
