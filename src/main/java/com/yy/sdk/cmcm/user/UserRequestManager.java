/*
 * Fronts the account and reminder-SMS operations. Each public method checks its arguments, fills a
 * request object (often with the cmuid and token from appConfig) and hands it to sendRequest.
 * sendRequest starts it on the shared thread pool and reposts the response to the main thread.
 * Login and the geo-tagged SMS code go through LoginRequester and SmsRequester instead, which run
 * on the pool with their own main-thread reposting. Argument failures report code 2 on the
 * caller's thread, while server results arrive later on the main thread. appConfig is set from
 * outside and must be assigned before any method that reads it.
 */
package com.yy.sdk.cmcm.user;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cmcm.request.biz.sms.RemindSmsEnableRequest;
import com.cmcm.request.biz.sms.RemindSmsSendRequest;
import com.cmcm.request.biz.sms.RemindSmsShowRequest;
import com.cmcm.request.biz.welfare.CharityDonateAmountRequest;
import com.cmcm.request.biz.welfare.CharityIsDonateeRequest;
import com.cmcm.user.request.RecoverRequest;
import com.cmcm.user.request.RegisterSmsRequest;
import com.cmcm.util.ThreadPoolUtil;
import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.cmcm.user.request.BindEmailRequest;
import com.yy.sdk.cmcm.user.request.ContactsExistsRequest;
import com.yy.sdk.cmcm.user.request.GuessPhoneRequest;
import com.yy.sdk.cmcm.user.request.NetworkConfigurator;
import com.yy.sdk.cmcm.user.request.PhoneExistsRequest;
import com.yy.sdk.cmcm.user.request.RecoverApplyRequest;
import com.yy.sdk.cmcm.user.request.RecoverConfirmRequest;
import com.yy.sdk.cmcm.user.request.RegisterPhoneApproveRequest;
import com.yy.sdk.cmcm.user.request.RegisterRewardRequest;
import com.yy.sdk.cmcm.user.request.ResetPasswordRequest;
import com.yy.sdk.cmcm.user.request.UserContactsRequest;
import com.yy.sdk.cmcm.user.request.UserInfoRequest;
import com.yy.sdk.cmcm.user.request.UserProfileRequest;
import com.yy.sdk.cmcm.user.request.VerifyPhoneCodeRequest;
import com.yy.sdk.cmcm.user.request.VoiceCodeRequest;
import com.yy.sdk.config.AppConfig;

import java.util.Map;

public class UserRequestManager {

    private static final String tag = UserRequestManager.class.getSimpleName();

    private Context context = null;
    private LoginRequester loginRequester;
    private SmsRequester smsRequester;

    /**
     * Source of cmuid, token and bigo uid. Only updatePassword, queryAccountInfo,
     * requestEmailVerification and fetchUserProfile test it for null, each reporting code 2 with
     * "yyconfig are empty".
     */
    public AppConfig appConfig = null;

    /**
     * Bound to the main looper, so every posted response runs on the UI thread.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Both requesters share this context and live as long as the manager.
     */
    public UserRequestManager(Context context){
        this.context = context;
        smsRequester = new SmsRequester(this.context);
        loginRequester = new LoginRequester(this.context);
    }

    /**
     * SmsRequester is run on a pool thread. Each response it reports is reposted to the main
     * thread, where a null callback is skipped.
     */
    public void requestSmsCodeWithGeo(final String itc, final String phone, final String geo, final ResponseCallback callback) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                smsRequester.requestSmsCode(itc, phone, geo, new ResponseCallback() {
                    @Override
                    public void onServerResponse(final int rescode, final Object resp) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onServerResponse(rescode, resp);
                                }
                            }
                        });
                    }
                });

            }
        });

    }

    public void verifyPhoneCode(String phone, String geo, ResponseCallback callback) {
        // An empty or null phone reports code 2 at once on the caller's thread; geo is passed
        // through unchecked.
        if (TextUtils.isEmpty(phone)) {
            if (callback != null) {
                callback.onServerResponse(2, null);
            }
        } else {
            VoiceCodeRequest request = new VoiceCodeRequest(context);
            request.phone = phone;
            request.geo = geo;

            sendRequest(request, callback);
        }
    }

    public void submitRegistration(String phone, String email, String nickName, String avatar,
                                          String bigUrl, String birth, String gender, String hometown,
                                          String language, ResponseCallback callback) {
        if (TextUtils.isEmpty(phone)) {
            if (callback != null) {
                callback.onServerResponse(2, null);
            }
        } else {
            UserProfileRequest request = new UserProfileRequest(context);
            // Account identifiers come from appConfig. The bigo uid is turned into a string by
            // concatenation, e.g. 12345 becomes "12345".
            request.cmuid = appConfig.getCmuid();
            request.token = appConfig.getToken();
            request.bigouid = appConfig.getBigoUid() + "";
            request.phone = phone;
            request.email = email;
            request.nickName = nickName;
            request.avatar = avatar;
            request.bigUrl = bigUrl;
            request.birth = birth;
            request.gender = gender;
            request.hometown = hometown;
            request.language = language;

            sendRequest(request, callback);
        }

    }

    public void sendExtendedRequest(String phone, Map contacts, ResponseCallback callback) {
        // Only phone is checked; contacts is handed to the request as given, including null.
        if (TextUtils.isEmpty(phone)) {
            if (callback != null) {
                callback.onServerResponse(2, null);
            }
        } else {
            UserContactsRequest request = new UserContactsRequest(context);
            request.cmuid = appConfig.getCmuid();
            request.token = appConfig.getToken();
            request.bigouid = appConfig.getBigoUid() + "";
            request.phone = phone;
            request.contacts = contacts;

            sendRequest(request, callback);
        }
    }

    public void requestSession(String phone, ResponseCallback callback) {
        // Same phone check as the other phone-based calls; the request carries the account
        // identifiers plus the phone.
        if (TextUtils.isEmpty(phone)) {
            if (callback != null) {
                callback.onServerResponse(2, null);
            }
        } else {
            ContactsExistsRequest request = new ContactsExistsRequest(context);
            request.cmuid = appConfig.getCmuid();
            request.token = appConfig.getToken();
            request.bigouid = appConfig.getBigoUid() + "";
            request.phone = phone;

            sendRequest(request, callback);
        }
    }

    public void requestSmsCode(String gooUrl, ResponseCallback callback) {
        // No argument checks: gooUrl goes straight into the request, even when null or empty.
        RemindSmsShowRequest request = new RemindSmsShowRequest(context);
        request.gooUrl = gooUrl;

        sendRequest(request, callback);
    }

    public void logout(String phone, ResponseCallback callback) {
        if (TextUtils.isEmpty(phone)) {
            if (callback != null) {
                callback.onServerResponse(2, null);
            }
        } else {
            // Only the phone is sent, with no account identifiers from appConfig.
            PhoneExistsRequest request = new PhoneExistsRequest(context);
            request.phone = phone;

            sendRequest(request, callback);
        }
    }

    public void fetchWelfare(ResponseCallback callback) {
        // This request gets the token through its constructor and cmuid as a field;
        // fetchWelfareStatus follows the same pattern.
        CharityIsDonateeRequest request = new CharityIsDonateeRequest(context, appConfig.getToken());
        request.cmuid = appConfig.getCmuid();

        sendRequest(request, callback);
    }

    public void fetchWelfareStatus(ResponseCallback callback) {
        CharityDonateAmountRequest request = new CharityDonateAmountRequest(context, appConfig.getToken());
        request.cmuid = appConfig.getCmuid();

        sendRequest(request, callback);
    }

    public void sendSmsRequest(String remindPhone, int remindItc, String content, String pics,
                                      String geo, int smsType, String remindName, ResponseCallback callback) {
        // Nothing is checked here; every reminder field, including the int itc and smsType, is
        // copied as given.
        RemindSmsSendRequest request = new RemindSmsSendRequest(context);
        request.cmuid = appConfig.getCmuid();
        request.token = appConfig.getToken();
        request.remindPhone = remindPhone;
        request.remindItc = remindItc;
        request.content = content;
        request.geo = geo;
        request.remindName = remindName;
        request.smsType = smsType;
        request.pics = pics;

        sendRequest(request, callback);
    }

    public void verifySms(String remindPhone, String remindItc, ResponseCallback callback) {
        // No checks, as in sendSmsRequest, but remindItc is a string here while sendSmsRequest
        // takes it as an int.
        RemindSmsEnableRequest request = new RemindSmsEnableRequest(context);
        request.cmuid = appConfig.getCmuid();
        request.token = appConfig.getToken();
        request.remindPhone = remindPhone;
        request.remindItc = remindItc;

        sendRequest(request, callback);
    }

    public void checkAccount(final String phone, final String itc, ResponseCallback callback) {
        // Both phone and itc must be non-empty; if either is missing, code 2 is reported and the
        // method returns before a request is built.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(itc)) {
            if (callback != null) {
                callback.onServerResponse(2, null);
            }
            return;
        }

        GuessPhoneRequest request = new GuessPhoneRequest(context);
        request.phone = phone;
        request.itc = itc;

        sendRequest(request, callback);
    }

    public void updateUserInfo(int mode, String phone, String countryCode, String geoCode,
                                      String verifyId, String verifyCode, ResponseCallback callback) {
        // Phone and countryCode are required. geoCode, verifyId and verifyCode may be empty and
        // are forwarded unchanged, as is mode.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(countryCode)) {
            if (callback != null) {
                callback.onServerResponse(2, null);
            }
            return;
        }

        RegisterSmsRequest request = new RegisterSmsRequest(context);
        request.phone = phone;
        request.countryCode = countryCode;
        request.geoCode = geoCode;
        request.verifyId = verifyId;
        request.verifyCode = verifyCode;
        request.mode = mode;

        sendRequest(request, callback);
    }

    public void loginWithCredentials(final String phone, final String password, final String encryptedPassword, final ResponseCallback callback) {
        // Same pattern as requestSmsCodeWithGeo: the login runs on a pool thread and every result,
        // including LoginRequester's 1002 and 1004 codes, is reposted to the main thread.
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                loginRequester.login(phone, password, encryptedPassword, new ResponseCallback() {
                    @Override
                    public void onServerResponse(final int rescode, final Object resp) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onServerResponse(rescode, resp);
                                }
                            }
                        });
                    }
                });

            }
        });
    }

    public void register(String phone, String code, String password,
                                String encryptedPassword, ResponseCallback callback) {
        // Phone and code are required; password and encryptedPassword are both forwarded
        // unchecked.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            if (callback != null) {
                callback.onServerResponse(2, null);
            }
        } else {
            RegisterPhoneApproveRequest request = new RegisterPhoneApproveRequest(context);
            request.phone = phone;
            request.code = code;
            request.password = password;
            request.encryptedPassword = encryptedPassword;

            sendRequest(request, callback);
        }
    }

    public void updateProfile(String phone, String email, String geoCode,
                                  String verifyId, String verifyCode, ResponseCallback callback) {
        // There are no checks. An empty phone selects the email path, and only email is set.
        // Otherwise the phone, geo code and verify fields are set and email is ignored; for
        // example, a blank phone with any email sends only the email.
        RecoverRequest request = new RecoverRequest(context);
        if (TextUtils.isEmpty(phone)) {
            request.email = email;
        } else {
            request.phone = phone;
            request.geoCode = geoCode;
            request.verifyId = verifyId;
            request.verifyCode = verifyCode;
        }

        sendRequest(request, callback);
    }

    public void bindPhone(String phone, String code, ResponseCallback callback) {
        // Only phone is checked; an empty code is still sent.
        if (TextUtils.isEmpty(phone)) {
            if (callback != null) {
                callback.onServerResponse(2, null);
            }
        } else {
            VerifyPhoneCodeRequest request = new VerifyPhoneCodeRequest(context);
            request.phone = phone;
            request.code = code;

            sendRequest(request, callback);
        }
    }

    public void updatePassword(String oldPassword, String newPassword, ResponseCallback callback) {
       // With no callback nothing happens at all, not even the request. After that, params are
       // checked before appConfig, so a missing password is reported ahead of a missing config.
       if (null == callback) return;

        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
            callback.onServerResponse(2, "all params are empty");
            return;
        }

        if (appConfig == null) {
            callback.onServerResponse(2, "yyconfig are empty");
            return;
        }

        ResetPasswordRequest request = new ResetPasswordRequest(context);
        request.oldPassword = oldPassword;
        request.newPassword = newPassword;
        // Identifiers are converted to strings by concatenation before sending.
        request.userId = appConfig.getCmuid() + "";
        request.token = appConfig.getToken() + "";

        sendRequest(request, callback);
    }

    public void requestEmailCode(String email, ResponseCallback callback) {
        if (null == callback) return;
        if (TextUtils.isEmpty(email)) {
            callback.onServerResponse(2, "the email is empty");
            return;
        }

        // Delegates with email only, so bindAccount takes its email branch.
        bindAccount(null, email, null, callback);
    }

    public void requestPhoneCode(String phone, String geo, ResponseCallback callback) {
        if (null == callback) return;
        if (TextUtils.isEmpty(phone)) {
            callback.onServerResponse(2, "the phone is empty");
            return;
        }

        // Delegates with phone and geo and no email, so bindAccount takes its phone branch.
        bindAccount(phone, null, geo, callback);
    }

    public void bindAccount(String phone, String email, String geo, final ResponseCallback callback) {
        // Code 2 when both are empty. When both are given, phone wins and email is dropped.
        if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(email)) {
            callback.onServerResponse(2, "all params are empty");
            return;
        }

        RecoverApplyRequest request = new RecoverApplyRequest(context);
        if (TextUtils.isEmpty(phone)) {
            request.email = email;
        } else {
            request.phone = phone;
            request.geo = geo;
        }

        sendRequest(request, callback);
    }

    public void queryAccountInfo(String inviteBy, int inviteFee, ResponseCallback callback) {
        // An empty inviteBy returns silently without calling the callback, and this check comes
        // before the callback check.
        if (TextUtils.isEmpty(inviteBy)) return;
        if (null == callback) return;

        if (appConfig == null) {
            callback.onServerResponse(2, "yyconfig are empty");
            return;
        }

        RegisterRewardRequest request = new RegisterRewardRequest(context);
        request.cmuid = appConfig.getCmuid();
        request.token = appConfig.getToken();
        request.inviteBy = inviteBy;
        // inviteFee is sent as given, with no range check.
        request.inviteFee = inviteFee;

        sendRequest(request, callback);
    }

    public void resetPassword(String phone, String code, String newPassword, ResponseCallback callback) {
        if (null == callback) return;

        // All three of phone, code and newPassword must be non-empty; the message does not say
        // which one was missing.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code) || TextUtils.isEmpty(newPassword)) {
            callback.onServerResponse(2, "params is empty");
            return;
        }

        RecoverConfirmRequest request = new RecoverConfirmRequest(context);
        request.phone = phone;
        request.code = code;
        request.newPassword = newPassword;

        sendRequest(request, callback);
    }

    public void requestEmailVerification(String email, ResponseCallback callback) {
        if (null == callback) return;
        // appConfig is tested before email, so when both are missing the reported message is
        // "yyconfig are empty".
        if (appConfig == null) {
            callback.onServerResponse(2, "yyconfig are empty");
            return;
        }

        if (TextUtils.isEmpty(email)) {
            callback.onServerResponse(2, "email is empty");
            return;
        }

        BindEmailRequest request = new BindEmailRequest(context);
        request.email = email;
        request.userId = appConfig.getCmuid() + "";
        request.token = appConfig.getToken() + "";

        sendRequest(request, callback);
    }

    public void fetchUserProfile(ResponseCallback callback) {
        if (callback == null) return;

        if (appConfig == null) {
            callback.onServerResponse(2, "yyconfig are empty");
            return;
        }

        UserInfoRequest request = new UserInfoRequest(context);
        // cmuid and token are turned into strings here, as in updatePassword and
        // requestEmailVerification.
        request.cmuid = appConfig.getCmuid() + "";
        request.token = appConfig.getToken() + "";

        sendRequest(request, callback);
    }

    // Runs the request on a worker thread; its response is delivered on the main thread.
    private void sendRequest(final NetworkConfigurator request, final ResponseCallback callback) {
        // A null request reports 1001 at once; otherwise all work is deferred to the pool.
        if (null == request) {
            callback.onServerResponse(1001, "the IRequest is null");
        } else {
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    // Wrapping happens before initialize so every response the request emits is
                    // routed to the main thread.
                    request.setCallback(new MainThreadCallback(callback));
                    request.initialize();
                }
            });
        }
    }

    // Forwards server responses to the wrapped callback on the main thread.
    private class MainThreadCallback implements ResponseCallback {

        private ResponseCallback callback = null;

        public MainThreadCallback(ResponseCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onServerResponse(final int rescode, final Object resp) {
            // A null wrapped callback drops the response instead of posting it.
            if (null != this.callback) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MainThreadCallback.this.callback.onServerResponse(rescode, resp);
                    }
                });

            }
        }

    }
}
