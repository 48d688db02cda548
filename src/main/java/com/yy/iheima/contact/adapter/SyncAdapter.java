/*
 * Sync adapter registered for the account; each sync request is only logged, with nothing written
 * to the provider and the SyncResult left untouched.
 */
package com.yy.iheima.contact.adapter;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.yy.sdk.util.SdkLog;

public class SyncAdapter extends AbstractThreadedSyncAdapter {

    private static final String TAG = "textone-contact-adapter";

    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        SdkLog.info(TAG, "SyncAdapter#constructor");
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider,
            SyncResult syncResult) {
        // AbstractThreadedSyncAdapter calls this on its own background thread, not the main
        // thread.
        SdkLog.info(TAG, "SyncAdapter onPerformSync");
    }

}
