// Stand-in for the permission helper library (not served): request entry with a callback that
// may be read as onResult or onGranted (both get the same answer).
package com.android.permission.bridge;

public class PermissionBridge {

    public abstract static class Callback {
        public void onResult(boolean allGranted) {
        }

        public void onGranted(boolean granted) {
        }
    }

    public void request(boolean showRationale, int requestCode, String[] perms, String rationale,
                        String deniedTip, final Callback callback) {
        new z_2().z(showRationale, requestCode, perms, rationale, deniedTip, new z_2.z_3() {
            @Override
            public void z(boolean allGranted) {
                if (callback != null) {
                    callback.onResult(allGranted);
                    callback.onGranted(allGranted);
                }
            }
        });
    }

    public void requestPermissions(boolean showRationale, int requestCode, String[] perms, String rationale,
                                   String deniedTip, Callback callback) {
        request(showRationale, requestCode, perms, rationale, deniedTip, callback);
    }
}
