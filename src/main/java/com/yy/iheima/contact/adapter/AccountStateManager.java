package com.yy.iheima.contact.adapter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.yy.iheima.MyApplication;
import com.yy.iheima.outlets.AccountOutlets;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.SdkLog;

/**
 * Keeps the system account that the contact sync adapter runs under in step with the app's own
 * sign-in. State 1 means the user removed the account in the system settings; it is then not
 * added back until refresh is asked for.
 */
public class AccountStateManager {
    private static final String TAG = "textone-contact-adapter";
    public static final String ACCOUNT_TYPE = "net.call2me.account";
    public static final int STATE_NORMAL = 0;
    public static final int STATE_REMOVED = 1;
    private static final String PREFS = "account_state";

    private static final AccountStateManager INSTANCE = new AccountStateManager();

    private int state = STATE_NORMAL;

    public static AccountStateManager getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        return MyApplication.getAppContext();
    }

    private SharedPreferences prefs() {
        return context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public synchronized void setAccountState(int newState) {
        state = newState;
        prefs().edit().putInt("state", newState).commit();
    }

    public synchronized int loadState() {
        state = prefs().getInt("state", STATE_NORMAL);
        return state;
    }

    public boolean isLoggedIn() {
        try {
            return AccountOutlets.isLoggedIn();
        } catch (YYServiceUnboundException e) {
            return false;
        }
    }

    private Account findAccount() {
        try {
            Account[] accounts = AccountManager.get(context()).getAccountsByType(ACCOUNT_TYPE);
            return accounts.length > 0 ? accounts[0] : null;
        } catch (SecurityException e) {
            SdkLog.warn(TAG, "no permission to read accounts", e);
            return null;
        }
    }

    public boolean isSyncing() {
        Account account = findAccount();
        return account != null && ContentResolver.isSyncActive(account, ContactsContract.AUTHORITY);
    }

    /**
     * Adds the system account for a signed-in user (unless the user removed it) and removes it once
     * nobody is signed in.
     */
    public void refreshState() {
        Account account = findAccount();
        boolean loggedIn = isLoggedIn();
        int current;
        synchronized (this) {
            current = state;
        }
        try {
            if (loggedIn && account == null && current != STATE_REMOVED) {
                String name = null;
                try {
                    name = AccountOutlets.getMyPhone();
                } catch (YYServiceUnboundException e) {
                    // named by the app below
                }
                if (TextUtils.isEmpty(name)) {
                    name = context().getPackageName();
                }
                Account added = new Account(name, ACCOUNT_TYPE);
                if (AccountManager.get(context()).addAccountExplicitly(added, null, null)) {
                    ContentResolver.setIsSyncable(added, ContactsContract.AUTHORITY, 1);
                    SdkLog.info(TAG, "account added");
                }
            } else if (!loggedIn && account != null) {
                AccountManager.get(context()).removeAccountExplicitly(account);
                SdkLog.info(TAG, "account removed");
            }
        } catch (SecurityException e) {
            SdkLog.warn(TAG, "account update refused", e);
        }
    }

    /** The user asked for the account again: the removal mark goes and the account comes back. */
    public void refresh() {
        setAccountState(STATE_NORMAL);
        refreshState();
    }
}
