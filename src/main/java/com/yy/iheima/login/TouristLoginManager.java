/*
 * Drives tourist login in two stages on a background thread: first it obtains a phone number and
 * password, then it registers them with the server. Credentials already stored in AppPrefs are
 * reused; otherwise TouristLoginHelper fetches them and phoneLoginListener saves them before
 * registering. registerWithServer hands two listeners to RemoteCalls: registerCallback saves the
 * normalized phone and signals onSkip, tokenCallback signals onSuccess, and either can signal
 * onFailure. Notifications are posted to the main looper and go to whatever listener is set at
 * that moment.
 */
package com.yy.iheima.login;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.cmcm.infoc.report.TrialDetermineReport;
import com.cmcm.util.RsaUtil;
import com.cmcm.util.ThreadPoolUtil;
import com.yy.iheima.ipcoutlets.RemoteCalls;
import com.yy.iheima.outlets.AccountOutlets;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.service.ILoginResultListener;
import com.yy.sdk.util.SdkLog;

import java.util.concurrent.atomic.AtomicBoolean;

public class TouristLoginManager {

    public interface TouristLoginListener {
        void onSkip();
        void onSuccess();
        void onFailure(int resCode);
    }

    /**
     * Read under this object's lock in the setter and notify methods. The posted runnables read it
     * again on the main thread, so a listener cleared in between receives nothing.
     */
    private TouristLoginListener listener;

    /**
     * Set by registerWithServer before the remote call, so that registerCallback can normalize and
     * save the phone on success.
     */
    private String phone = "";
    private String password = "";
    private Context context;
    /**
     * Set to true after a successful registration.
     */
    private AtomicBoolean registering = new AtomicBoolean(false);

    public synchronized void setListener(TouristLoginListener listener) {
        this.listener = listener;
    }

    public TouristLoginManager(Context context) {
        this.context = context;
    }

    /**
     * Returns at once while the work runs on ThreadPoolUtil. Once AppPrefs records that a tourist
     * phone was obtained, the stored phone, password and code are reused and no new credentials
     * are requested.
     */
    public void tryTouristLogin() {
        SdkLog.debug("TouristLogin", "tryTouristLogin");
        ThreadPoolUtil.submit(new Runnable() {
            @Override
            public void run() {
                SdkLog.debug("TouristLogin", "registerForTouristLogin");
                if (AppPrefs.isTouristGetPhone(context)) {
                    String phone = AppPrefs.getTouristLoginPhone(context);
                    String pwd = AppPrefs.getTouristLoginPwd(context);
                    String ac = AppPrefs.getTouristLoginCode(context);
                    registerWithServer(phone, pwd, ac);
                } else {
                    TouristLoginHelper.tryTouristLogin(context, phoneLoginListener);
                }
            }
        });
    }


    /**
     * Persists the fetched credentials and sets the obtained flag before registering, so a later
     * tryTouristLogin skips the fetch even if this registration fails.
     */
    private TouristLoginHelper.TouristLoginResultListener phoneLoginListener = new TouristLoginHelper.TouristLoginResultListener() {

        @Override
        public void onSuccess(String phone, String password, String ac) {
            SdkLog.debug("TouristLogin", "get phone and passwd");
            AppPrefs.setTouristLoginPhone(context, phone);
            AppPrefs.setTouristLoginPwd(context, password);
            AppPrefs.setTouristLoginCode(context, ac);
            AppPrefs.setTouristGetPhone(context);
            TrialDetermineReport.reportMidpoint();
            registerWithServer(phone, password, ac);
        }

        @Override
        public void onFailure(int resCode) {
            SdkLog.debug("TouristLogin", "loginRegisterListener fail " + resCode);
            // Codes 6016 and 3023 are reported with their own report codes, 13 and 12. The
            // helper's own failure code 953546 and any other code are reported unchanged, with
            // different messages.
            switch (resCode) {
                case 6016:
                    TrialDetermineReport.reportFailure(13, "client: data null");
                    break;
                case 3023:
                    TrialDetermineReport.reportFailure(12, "client: imei error");
                    break;
                case 953546:
                    TrialDetermineReport.reportFailure(resCode, "client: error");
                    break;
                default:
                    TrialDetermineReport.reportFailure(resCode, "get phone: error");
                    break;
            }

            notifyLoginFailed(resCode);
        }
    };

    /**
     * The plain password goes to RemoteCalls along with its encrypted form.
     */
    private void registerWithServer(String phone, String password, String ac) {
        this.password = password;
        this.phone = phone;
        String passwordEncrypt = RsaUtil.encrypt(password);
        RemoteCalls.sendCallRequest(phone, ac, password, passwordEncrypt, tokenCallback, registerCallback);
    }

    /**
     * Reports the final outcome: success finishes the trial report and notifies onSuccess, and
     * failure reports the message, or an empty string when it is null or empty, before notifying
     * onFailure.
     */
    private ILoginResultListener tokenCallback = new ILoginResultListener() {

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onLoginSuccess() throws RemoteException {
            TrialDetermineReport.reportFinish();
            notifyLoginSuccess();
        }

        @Override
        public void onLoginFailure(int resCode, String errMsg) throws RemoteException {
            TrialDetermineReport.reportFailure(resCode, "get token error:" + (TextUtils.isEmpty(errMsg) ? "": errMsg));
            notifyLoginFailed(resCode);
        }
    };
    /**
     * Handles the registration outcome. On success the normalized phone is saved, where a
     * YYServiceUnboundException is only printed and does not stop the flow, and then onSkip is
     * notified.
     */
    private ILoginResultListener registerCallback = new ILoginResultListener() {

        @Override
        public void onLoginSuccess() throws RemoteException {

            SdkLog.debug("TouristLogin", "register success");

            try {
                String phoneNormalize = PhoneNumUtil.normalizePhone(phone);
                AccountOutlets.saveLoginPhone(context.getApplicationContext(), phoneNormalize);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }

            registering.set(true);
            TrialDetermineReport.reportTimeout(0, "success");
            notifyTouristMode();
        }

        @Override
        public void onLoginFailure(int resCode, String errMsg) throws RemoteException {
            SdkLog.debug("TouristLogin", "loginRegisterListener fail " + resCode);
            // For -9999 with a message, the message is parsed as an integer and reported as the
            // timeout code; otherwise resCode itself is reported.
            if (resCode == -9999 && errMsg != null) {
                TrialDetermineReport.reportTimeout(Integer.valueOf(errMsg), "register: proxy login error");
            } else {
                TrialDetermineReport.reportTimeout(resCode, "register error");
            }
            notifyLoginFailed(resCode);
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    };

    /**
     * Each notify method checks the listener under the lock and then posts to a new main-looper
     * Handler. The runnable checks again because setListener may have changed the listener by
     * then.
     */
    private synchronized void notifyTouristMode() {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onSkip();
                    }
                }
            });
        }
    }

    private synchronized void notifyLoginFailed(final int resCode) {
        if (this.listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onFailure(resCode);
                    }
                }
            });
        }
    }

    private synchronized void notifyLoginSuccess() {
        if (this.listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onSuccess();
                    }
                }
            });
        }
    }
}
