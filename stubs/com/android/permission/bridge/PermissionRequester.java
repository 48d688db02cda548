// Stand-in for the permission helper library (not served): request entry with an onResult callback.
package com.android.permission.bridge;

public class PermissionRequester {

    public interface Callback {
        void onResult(boolean allGranted);
    }

    public void request(boolean showRationale, int requestCode, String[] perms, String rationale,
                        String deniedTip, final Callback callback) {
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
