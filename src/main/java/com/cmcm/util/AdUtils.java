package com.cmcm.util;

import android.text.TextUtils;

/**
 * Checks on ad placement ids.
 */
public class AdUtils {

    /** A placement id is a non-empty string of digits. */
    public static boolean isValidPosId(String posId) {
        return !TextUtils.isEmpty(posId) && TextUtils.isDigitsOnly(posId);
    }
}
