// Stand-in for the permission helper library (not served): the permissions the app needs to start.
package com.android.permission;

import android.Manifest;

public final class PermissionConstants {
    public static final String[] REQUIRED_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};

    private PermissionConstants() {
    }
}
