// Stand-in for the permission helper library (not served): the permission groups the app asks for.
package com.android.permission;

import android.Manifest;

public final class PermissionGroups {
    public static final String[] CONTACTS = {Manifest.permission.READ_CONTACTS};
    public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] CAMERA = {Manifest.permission.CAMERA};
    public static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE};
    public static final String[] SIM_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};
    public static final String[] CALL_PHONE = {Manifest.permission.CALL_PHONE};
    public static final String[] CALL = {Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE};
    public static final String[] CALL_OUT = {Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS};
    public static final String[] CALL_PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG};
    public static final String[] MESSAGE_PERMISSIONS = {Manifest.permission.READ_CONTACTS, Manifest.permission.READ_EXTERNAL_STORAGE};

    private PermissionGroups() {
    }
}
