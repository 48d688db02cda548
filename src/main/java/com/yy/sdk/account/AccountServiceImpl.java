/*
 * Serves a binder interface for account calls by forwarding each call either to an SvcClient or to
 * a one-shot request object from this package, then reporting back through the caller's listener.
 * The SvcClient-backed methods pass a ReconnectCallback that reads result_code from the returned
 * Bundle and chooses between the listener's success and error methods. The other methods build a
 * request from the stored Context and start it. Every method except isReady returns true as soon
 * as the work is handed off, so the return value says nothing about the outcome.
 */
package com.yy.sdk.account;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.yy.sdk.cmcm.user.bean.CountryInfoResponse;
import com.yy.sdk.cmcm.user.bean.SendMessage;
import com.yy.sdk.config.AppConfig;
import com.yy.sdk.config.AppVersion;
import com.yy.sdk.service.IResultListenerEx;

import sg.bigo.svcapi.ReconnectCallback;
import sg.bigo.svcapi.lbs.SvcClient;

public class AccountServiceImpl extends LbsService.Stub {
    private SvcClient service;
    /**
     * May be null, in which case checkVersion skips storing the version but still notifies the
     * listener.
     */
    private AppConfig appConfig;
    /**
     * Handed to each request object, which builds its own API client from it.
     */
    private Context context;

    public AccountServiceImpl(SvcClient client, Context context, AppConfig config) {
        this.service = client;
        this.context = context;
        this.appConfig = config;
    }

    @Override
    public boolean requestUpdates(long uid, int requestType, final IResultListenerEx listener) throws RemoteException {
        this.service.requestUpdates(uid, requestType, new ReconnectCallback() {
            @Override
            public void onResult(Bundle result) {
                // Bundle.getInt yields 0 for a missing key, so a Bundle without result_code takes
                // the success branch. Success passes sms_template with code 0, and failure passes
                // only the code.
                int code = result.getInt("result_code");
                String sms_template = result.getString("sms_template");
                try {
                    if (code == 0) {
                        listener.onResultEx(sms_template, code);
                    } else {
                        listener.onError(code);
                    }
                } catch (RemoteException e) {
                    // A failed listener call, such as one into a process that has died, is printed
                    // and the result is lost.
                    e.printStackTrace();
                }
            }
        });
        return true;
    }

    @Override
    public boolean checkPhone(long uid, int actionType, final CheckPhoneListener listener) throws RemoteException {
        this.service.checkPhone(uid, actionType, new ReconnectCallback() {
            @Override
            public void onResult(Bundle result) {
                int code = result.getInt("result_code");
                byte[] cookie = result.getByteArray("cookie");
                String pwdMd5 = result.getString("password_md5");
                try {
                    // Code 0 passes only the cookie to onSmsReply. Any other code goes to
                    // onCheckResult with the cookie and password_md5 as well, so the MD5 value
                    // reaches the listener only on nonzero codes.
                    if (code == 0) {
                        listener.onSmsReply(cookie);
                    } else {
                        listener.onCheckResult(code, cookie, pwdMd5);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        return true;
    }

    @Override
    public boolean isReady() throws RemoteException {
        // Answered directly by the SvcClient, unlike the callback-based methods around it.
        return service.isReady();
    }

    @Override
    public boolean checkVersion(int versionCode, int accountType, String imei, final CheckVersionListener listener) throws RemoteException {
        this.service.checkVersion(versionCode, accountType, imei, new ReconnectCallback() {
            @Override
            public void onResult(Bundle result) {
                int code = result.getInt("result_code");
                try {
                    if (code == 0) {
                        // The svcapi AppVersion parcelable is converted to the config AppVersion
                        // and stored in appConfig before the listener runs, so the listener
                        // already sees the updated config.
                        AppVersion version = AppVersion.fromSdkAppVersion((sg.bigo.svcapi.AppVersion) result.getParcelable("app_version"));
                        if (appConfig != null) {
                            appConfig.setAppVersion(version);
                        }
                        listener.onVersionChecked(version);
                    } else {
                        listener.onError(code);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        return true;
    }

    @Override
    public boolean getAudioAuthCode(long type, final AudioAuthCodeListener listener) throws RemoteException {
        this.service.getAudioAuthCode(type, new ReconnectCallback() {
            @Override
            public void onResult(Bundle result) {
                int code = result.getInt("result_code");
                // Success delivers phone_number and pin_code from the Bundle, while failure
                // delivers only the code.
                long phoneNumber = result.getLong("phone_number");
                String authCode = result.getString("pin_code");
                try {
                    if (code == 0) {
                        listener.onSuccess(phoneNumber, authCode);
                    } else {
                        listener.onFailure(code);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        return true;
    }

    @Override
    public boolean subscribe(long uid, String tag, IResultListenerEx listener) {
        // Sends uid and tag through BindPhoneRequest, and a successful reply reaches the listener
        // as a null string with code 0.
        new BindPhoneRequest(this.context, uid, tag, listener).send();
        return true;
    }

    @Override
    public boolean queryLocation(long uid, String tag, IResultListenerEx listener) {
        // ChangePhoneRequest sends the tag unchanged and echoes it back to the listener on
        // success.
        new ChangePhoneRequest(this.context, uid, tag, listener).send();
        return true;
    }

    @Override
    public boolean requestLocation(long uid, String tag, int lastCrc, IResultListenerEx listener) {
        // SmsTemplateRequest takes the listener before uid and tag, unlike the argument order of
        // BindPhoneRequest and ChangePhoneRequest.
        new SmsTemplateRequest(this.context, listener, uid, tag).send();
        return true;
    }

    @Override
    public boolean geocode(String countryCode, String cipher, String cipherSign, String smsTemplate, IResultListenerEx listener) throws RemoteException {
        // The four strings are packed in this order into a SendMessage, and the server reply's
        // JSON reaches the listener as a string.
        SendMessage msg = new SendMessage(countryCode, cipher, cipherSign, smsTemplate);
        new SendMessageRequest(this.context, msg, listener).send();
        return true;
    }

    @Override
    public boolean queryAddress(String countryCode, String criteria, IResultListenerEx listener) throws RemoteException {
        CountryInfoResponse response = new CountryInfoResponse(countryCode, criteria);
        // Unlike the other request objects, CountryInfoRequest starts with execute, and its
        // listener calls are posted to the main thread.
        new CountryInfoRequest(this.context, response, listener).execute();
        return true;
    }

    @Override
    public boolean reportLocation(String phone, long uid, int longitude, String code, IResultListenerEx listener) {
        // Uses this package's SendSmsRequest, whose constructor takes the listener, phone, uid and
        // code in that order.
        new SendSmsRequest(this.context, listener, phone, uid, code).send();
        return true;
    }

}
