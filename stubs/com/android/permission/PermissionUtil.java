// Stand-in for the permission helper library (not served): location and phone-info checks.
package com.android.permission;

import android.Manifest;
import android.content.Context;

public final class PermissionUtil {
    public static final String[] PERMISSION_PHONE_INFO = {Manifest.permission.READ_PHONE_STATE};

    private PermissionUtil() {
    }

    public static boolean hasLocationPermission(Context context) {
        return EasyPermissions.hasPermissions(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                || EasyPermissions.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }
}
