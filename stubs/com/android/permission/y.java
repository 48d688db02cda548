// Stand-in for the permission helper library (not served): shrunk name of its permission groups.
package com.android.permission;

import android.Manifest;

public final class y {
    /** Storage. */
    public static final String[] z = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /** Contacts. */
    public static final String[] y = {Manifest.permission.READ_CONTACTS};
    /** Phone state and call log. */
    public static final String[] x = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG};
    /** Camera. */
    public static final String[] w = {Manifest.permission.CAMERA};
    /** Microphone. */
    public static final String[] u = {Manifest.permission.RECORD_AUDIO};

    private y() {
    }
}
