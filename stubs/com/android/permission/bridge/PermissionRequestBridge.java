// Stand-in for the permission helper library (not served): request entry with a ResultCallback.
package com.android.permission.bridge;

public class PermissionRequestBridge {

    public interface ResultCallback {
        void onResult(boolean granted);
    }

    public void request(boolean showRationale, int requestCode, String[] perms, String rationale,
                        String deniedTip, final ResultCallback callback) {
        new z_2().z(showRationale, requestCode, perms, rationale, deniedTip, new z_2.z_3() {
            @Override
            public void z(boolean allGranted) {
                if (callback != null) {
                    callback.onResult(allGranted);
                }
            }
        });
    }
}
