// Stand-in for the permission helper library (not served): location check under another name.
package com.android.permission;

import android.content.Context;

public final class PermissionHelper {
    private PermissionHelper() {
    }

    public static boolean hasLocationPermission(Context context) {
        return PermissionUtil.hasLocationPermission(context);
    }
}
