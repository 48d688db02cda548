// Stand-in for the permission helper library (not served): asks for permissions from any place,
// without an Activity at hand, through PermissionRequestActivity. Shrunk names: z(...) = request,
// z_3 = result callback with z(boolean allGranted).
package com.android.permission.bridge;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.android.permission.EasyPermissions;

public class z_2 {

    public interface z_3 {
        void z(boolean allGranted);
    }

    /**
     * Answers true at once when every permission is granted; otherwise opens the request screen,
     * which answers when the user has chosen.
     */
    public void z(boolean showRationale, int requestCode, String[] perms, String rationale,
                  String deniedTip, z_3 callback) {
        Context context = currentApplication();
        if (context == null || EasyPermissions.hasPermissions(context, perms)) {
            if (callback != null) {
                callback.z(context != null);
            }
            return;
        }
        Intent intent = new Intent(context, PermissionRequestActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(PermissionRequestActivity.EXTRA_PERMISSIONS, perms);
        intent.putExtra(PermissionRequestActivity.EXTRA_REQUEST_CODE, requestCode);
        intent.putExtra(PermissionRequestActivity.EXTRA_RATIONALE, showRationale ? rationale : null);
        intent.putExtra(PermissionRequestActivity.EXTRA_DENIED_TIP, deniedTip);
        intent.putExtra(PermissionRequestActivity.EXTRA_CALLBACK_ID, PermissionRequestActivity.register(callback));
        context.startActivity(intent);
    }

    static Context currentApplication() {
        try {
            Class<?> at = Class.forName("android.app.ActivityThread");
            Application app = (Application) at.getMethod("currentApplication").invoke(null);
            return app;
        } catch (Exception e) {
            return null;
        }
    }
}
