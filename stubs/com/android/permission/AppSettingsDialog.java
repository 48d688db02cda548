// Stand-in for the permission helper library (not served): a dialog that sends the user to the
// app's system settings page. The builder's shrunk setters: x = title, y = message,
// z(String) = positive button, z() = build.
package com.android.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class AppSettingsDialog {
    private final Activity activity;
    private final String title;
    private final String message;
    private final String positiveButton;

    private AppSettingsDialog(Activity activity, String title, String message, String positiveButton) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.positiveButton = positiveButton;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static class z_2 {
        private final Activity activity;
        private String title;
        private String message;
        private String positiveButton;

        public z_2(Activity activity) {
            this.activity = activity;
        }

        public z_2 x(String title) {
            this.title = title;
            return this;
        }

        public z_2 y(String message) {
            this.message = message;
            return this;
        }

        public z_2 z(String positiveButton) {
            this.positiveButton = positiveButton;
            return this;
        }

        public AppSettingsDialog z() {
            return new AppSettingsDialog(activity, title, message,
                    positiveButton != null ? positiveButton : activity.getString(android.R.string.ok));
        }
    }
}
