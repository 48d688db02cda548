/*
 * Implements the account authenticator that the Android account manager calls for this app's
 * account type. Adding an account is answered with an intent that opens AuthenticatorActivity
 * carrying the response callback. Editing properties and fetching auth tokens throw, while the
 * credential and label callbacks return null and feature checks answer false. Removing the account
 * records a state in the shared AccountStateManager before the base class decides.
 */
package com.yy.iheima.contact.adapter;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.yy.sdk.util.SdkLog;

public class AccountAuthenticator extends AbstractAccountAuthenticator {

    private static final String TAG = "textone-contact-adapter";

    private final Context context;

    public AccountAuthenticator(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        SdkLog.info(TAG, "Authenticator#editProperties");
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
            String[] requiredFeatures, Bundle options) {
        final Intent intent = new Intent(context, AuthenticatorActivity.class);
        // The response travels under the key that AccountAuthenticatorActivity reads, so the
        // activity can report its result back to the account manager when it finishes.
        intent.putExtra("accountAuthenticatorResponse", response);
        final Bundle bundle = new Bundle();
        // Returning KEY_INTENT makes the account manager launch the activity instead of treating
        // the account as already added.
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        SdkLog.info(TAG, "Authenticator#confirmCredentials");
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
            Bundle options) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        return null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
            Bundle options) {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        final Bundle result = new Bundle();
        // Whatever features are asked for, the answer is that the account has none of them.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }

    @Override
    public Bundle getAccountRemovalAllowed(AccountAuthenticatorResponse response, Account account)
            throws NetworkErrorException {
        SdkLog.info(TAG, "Authenticator#getAccountRemovalAllowed");
        // State 1 is stored in AccountStateManager before removal is decided, and the base
        // implementation then allows the removal.
        AccountStateManager.getInstance().setAccountState(1);
        return super.getAccountRemovalAllowed(response, account);
    }

}
