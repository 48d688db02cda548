// Stand-in for the permission helper library (not served): older name of one permission group.
package com.android.permission;

public final class PermissionGroup {
    public static final String[] STORAGE = PermissionGroups.STORAGE;

    private PermissionGroup() {
    }
}
