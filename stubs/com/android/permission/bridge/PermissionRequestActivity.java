// Stand-in for the permission helper library (not served): a screen with no content that asks
// the platform for the permissions, shows the rationale first when given, and hands the answer
// to the waiting callback.
package com.android.permission.bridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

public class PermissionRequestActivity extends Activity {
    static final String EXTRA_PERMISSIONS = "permissions";
    static final String EXTRA_REQUEST_CODE = "request_code";
    static final String EXTRA_RATIONALE = "rationale";
    static final String EXTRA_DENIED_TIP = "denied_tip";
    static final String EXTRA_CALLBACK_ID = "callback_id";

    private static final Map<Integer, z_2.z_3> sCallbacks = new HashMap<>();
    private static int sNextId = 1;

    private int callbackId;
    private String deniedTip;

    static synchronized int register(z_2.z_3 callback) {
        int id = sNextId++;
        sCallbacks.put(id, callback);
        return id;
    }

    private static synchronized z_2.z_3 take(int id) {
        return sCallbacks.remove(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String[] perms = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        final int requestCode = getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0);
        String rationale = getIntent().getStringExtra(EXTRA_RATIONALE);
        deniedTip = getIntent().getStringExtra(EXTRA_DENIED_TIP);
        callbackId = getIntent().getIntExtra(EXTRA_CALLBACK_ID, 0);
        if (perms == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            deliver(perms != null);
            return;
        }
        if (!TextUtils.isEmpty(rationale)) {
            new AlertDialog.Builder(this)
                    .setMessage(rationale)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(perms, requestCode);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deliver(false);
                        }
                    })
                    .show();
        } else {
            requestPermissions(perms, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean all = permissions.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                all = false;
            }
        }
        if (!all && !TextUtils.isEmpty(deniedTip)) {
            Toast.makeText(getApplicationContext(), deniedTip, Toast.LENGTH_LONG).show();
        }
        deliver(all);
    }

    private void deliver(boolean allGranted) {
        z_2.z_3 callback = take(callbackId);
        if (callback != null) {
            callback.z(allGranted);
        }
        finish();
    }
}
