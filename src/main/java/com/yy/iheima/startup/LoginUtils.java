/*
 * Starts the tourist login, reacts to its outcome, and offers two small UI helpers.
 * tryTouristLogin wraps the caller's listener: a skip runs first-use setup before forwarding, a
 * failure stores the 1028 reset status before forwarding, and a success is only forwarded. The
 * singleton accessor returns one lazily created instance, although every other method is static.
 */
package com.yy.iheima.startup;

import android.content.Context;
import android.widget.Toast;

import com.cmcm.infoc.report.RegisterSourceReport;
import com.cmcm.xiaohao.manager.CountryRateManager;
import com.yy.iheima.contact.ContactSyncer;
import com.yy.iheima.fee.CallFeeStore;
import com.yy.iheima.login.BurnerModeChooseActivity;
import com.yy.iheima.login.TouristLoginManager;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.util.SdkLog;

public class LoginUtils {
    private static volatile LoginUtils instance;

    public static LoginUtils getInstance() {
        // This is double-checked locking. The volatile field makes sure other threads see the
        // instance only after it is fully constructed.
        if (instance == null) {
            synchronized (LoginUtils.class) {
                if (instance == null) {
                    instance = new LoginUtils();
                }
            }
        }
        return instance;
    }

    public static void tryTouristLogin(final Context context, final TouristLoginManager.TouristLoginListener listener) {
        SdkLog.debug("LoginUtils", "run: tryTouristLogin");
        TouristLoginManager mTouristLoginManager = new TouristLoginManager(context);
        // The wrapper is set before tryTouristLogin is called. A null caller listener is allowed,
        // since each callback checks for it.
        mTouristLoginManager.setListener(new TouristLoginManager.TouristLoginListener() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onSkip() {
                SdkLog.debug("LoginUtils", "onLoginSuccess");
                // The phone number, new-user flag, country rates and contact sync are all set up
                // before the caller hears of the skip.
                RegisterSourceReport.report((byte) 2);
                PhoneNumUtil.updatePhoneNum(context);
                CallFeeStore.saveNewUserFlag(1, context);
                new CountryRateManager(context).refreshCountryRates();
                new ContactSyncer().syncContacts(null);
                if (listener != null) {
                    listener.onSkip();
                }
            }

            @Override
            public void onFailure(int error) {
                SdkLog.debug("LoginUtils", "LOGIN_FAIL onLoginFail: error = " + error);
                RegisterSourceReport.report((byte) 3);
                // The 1028 status makes needsRegistration and needChooseBurnerMode true on the
                // next check.
                LoginUtils.clearLoginStatus(context);
                if (listener != null) {
                    listener.onFailure(error);
                }
            }
        });
        mTouristLoginManager.tryTouristLogin();
        // Report 1 is sent only after tryTouristLogin has returned.
        RegisterSourceReport.report((byte) 1);
    }

    private static void clearLoginStatus(Context context) {
        LoginStatus.setStatusReset(context);
    }

    public static void showBurnerModeChooser(Context context) {
        // Launches only for a user who isn't signed in (its callers' case).
        if (context != null && !LoginStatus.isLoggedIn(context)) {
            BurnerModeChooseActivity.launchFromContext(context);
        }
    }

    public static void showToast(Context context) {
        if (context != null) {
            Toast.makeText(context, context.getResources().getString(2131231574), Toast.LENGTH_SHORT).show();
        }
    }
}
