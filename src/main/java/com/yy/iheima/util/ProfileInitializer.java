/*
 * Runs area code setup for phone numbers on a background task and keeps a one-time profile flag
 * that is set only while the link status is 2. startInitTask and tryInitProfile are separate;
 * neither calls the other.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yy.iheima.outlets.LinkdStatus;
import com.yy.sdk.util.AsyncTask;
import com.yy.sdk.util.SdkLog;

public class ProfileInitializer {
    private static String TAG = "PersonInfoChecker";
    private Context context;
    private boolean initialized = false;
    private Handler handler = new Handler(Looper.getMainLooper());

    public ProfileInitializer(Context context) {
        this.context = context;
    }

    public void startInitTask() {
        new InitAreaCodeTask().execute(new Void[0]);
    }

    public void tryInitProfile() {
        // Any status other than 2 logs and returns, leaving the flag false so a later call can try
        // again.
        if (LinkdStatus.getConnStatus() != 2) {
            SdkLog.error(TAG, "initProfileData return for lind not connected!");
            return;
        }
        // The flag only goes from false to true and is never reset here.
        if (!this.initialized) {
            this.initialized = true;
        }
    }

    private class InitAreaCodeTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected String getTaskName() {
            return "FragmentTabs##InitCurrentAreaCodeTask";
        }

        @Override
        protected Void doInBackground(Void... v) {
            // The current area code is set up before the area code data, on a worker thread; each
            // call to startInitTask starts a new task.
            PhoneNumUtil.initCurrentAreaCode(ProfileInitializer.this.context);
            PhoneNumUtil.initAreaCodeData(ProfileInitializer.this.context);
            return null;
        }
    }
}
