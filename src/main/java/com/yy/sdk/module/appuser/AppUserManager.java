/*
 * Runs the binder-side user service. Some request methods only fill in a helper object that sends
 * the request itself. The others build a protocol message, take a fresh sequence id from
 * protoClient, store a pending entry under that id, send the message and post a timeout on
 * mainHandler. Responses come back through onData, which picks a message type by URI, unmarshals
 * it and calls a handle method; that method removes the pending entry by the id the server echoes
 * and answers the listener. Whichever of the handler and the timeout removes the entry first gives
 * the answer, and the other finds nothing. Failures outside each handler's excluded codes, and
 * most timeouts, are reported to statReporter as StatEvents.
 */
package com.yy.sdk.module.appuser;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.cmcm.push.sdk.PushTokenUploader;
import com.cmcm.request.CMResultListener;
import com.cmcm.request.IPhoneGuessResultListener;
import com.cmcm.request.biz.sms.RemindSmsResultListener;
import com.cmcm.request.biz.sms.RemindSmsSendResponseListener;
import com.cmcm.request.biz.sms.RemindSmsShowResultListener;
import com.cmcm.request.biz.welfare.CharityResultListener;
import com.cmcm.sms.request.BindSmsRequest;
import com.cmcm.sms.request.SmsRegisterRequest;
import com.cmcm.sms.request.VerifySmsRequest;
import com.cmcm.sms.request.WelfareRequest;
import com.cmcm.user.SendSmsResultListener;
import com.cmcm.user.callback.ResetPasswordBySmsCallback;
import com.cmcm.user.callback.SendCodeCallback;
import com.cmcm.user.callback.SendSmsCallback;
import com.yy.sdk.buddy.BuddyListenerHolder;
import com.yy.sdk.client.YYClient;
import com.yy.sdk.config.AppConfig;
import com.yy.sdk.proto.account.GetAuthTokenRequest;
import com.yy.sdk.proto.account.GetAuthTokenWithSignRequest;
import com.yy.sdk.proto.account.GetInviteCodeRequest;
import com.yy.sdk.proto.account.PCS_GetAuthTokenRes;
import com.yy.sdk.proto.account.PCS_GetInviteCodeConsumCountRes;
import com.yy.sdk.protocol.contacts.PCS_PredictNameRes;
import com.yy.sdk.protocol.contacts.PredictNameRequest;
import com.yy.sdk.protocol.friend.PAppGetBuddyReq;
import com.yy.sdk.protocol.friend.PAppGetBuddyRes;
import com.yy.sdk.protocol.official.GetOfficialInfoRequest;
import com.yy.sdk.protocol.userinfo.AccountInfoRequester;
import com.yy.sdk.protocol.userinfo.AccountVerifier;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.protocol.userinfo.BytesPairInfo;
import com.yy.sdk.protocol.userinfo.EmailVerifier;
import com.yy.sdk.protocol.userinfo.ExtraInfoRequest;
import com.yy.sdk.protocol.userinfo.LongByteIntInfo;
import com.yy.sdk.protocol.userinfo.OfflineNotifyPush;
import com.yy.sdk.protocol.userinfo.PAppGetUserInfoRes;
import com.yy.sdk.protocol.userinfo.PAppUpdatePasswordRes;
import com.yy.sdk.protocol.userinfo.PCSAppUpdateUserInfoRes;
import com.yy.sdk.protocol.userinfo.PCS_ImpeachReq;
import com.yy.sdk.protocol.userinfo.PCS_ImpeachRes;
import com.yy.sdk.protocol.userinfo.PCS_UpdateBuddyRemarkReq;
import com.yy.sdk.protocol.userinfo.PCS_UpdateBuddyRemarkRes;
import com.yy.sdk.protocol.userinfo.PNotifyUnbindPhone;
import com.yy.sdk.protocol.userinfo.PSearchUserInfoRes;
import com.yy.sdk.protocol.userinfo.PUpdateTelGetPINRes;
import com.yy.sdk.protocol.userinfo.PUpdateTelephoneRes;
import com.yy.sdk.protocol.userinfo.PUploadPostFeedbackRes;
import com.yy.sdk.protocol.userinfo.ResultCodeMessage;
import com.yy.sdk.protocol.userinfo.SeqUidRequest;
import com.yy.sdk.protocol.userinfo.StringMapRequest;
import com.yy.sdk.protocol.userinfo.UserAuthResultInfo;
import com.yy.sdk.protocol.userinfo.UserEmailFetcher;
import com.yy.sdk.protocol.userinfo.UserInfoLoader;
import com.yy.sdk.protocol.userinfo.UserInfoMapLoader;
import com.yy.sdk.protocol.userinfo.UserInfoRequester;
import com.yy.sdk.protocol.userinfo.UserInfoRequesterWithName;
import com.yy.sdk.protocol.userinfo.UserInfoUpdater;
import com.yy.sdk.protocol.userinfo.UserListInfo;
import com.yy.sdk.protocol.userinfo.UserLongInfo;
import com.yy.sdk.protocol.userinfo.UserNameInfo;
import com.yy.sdk.protocol.userinfo.UserProfileUpdater;
import com.yy.sdk.service.FetchInviteCodeListener;
import com.yy.sdk.service.IGetAuthTokenListener;
import com.yy.sdk.service.IQueryNotOnLineTimeListener;
import com.yy.sdk.service.IResultListener;
import com.yy.sdk.service.IResultListenerEx;
import com.yy.sdk.service.StringResultListener;
import com.yy.sdk.service.YYService;
import com.yy.sdk.util.AppUtil;
import com.yy.sdk.util.NetworkTimeouts;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import sg.bigo.svcapi.RequestManager;
import sg.bigo.svcapi.SdkConnection;
import sg.bigo.svcapi.UserConfig;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoCallback;
import sg.bigo.svcapi.proto.ProtoCodec;
import sg.bigo.svcapi.stat.Callback;
import sg.bigo.svcapi.stat.StatEvent;

/**
 * Serves IAppUserManager calls and receives responses as the ProtoCallback registered in the
 * constructor. Each pending map is guarded by synchronizing on the map itself, because requests
 * come in on caller threads, timeouts run on mainHandler and responses arrive through onData.
 */
public class AppUserManager extends IAppUserManager.Stub implements ProtoCallback {
    /**
     * Log tag for most log calls here; the predict-name and online-time paths log under their own
     * tags.
     */
    private static final String TAG = "textone-app";
    /**
     * Passed to every helper request object and used for the device id, the kick flag and the
     * kickoff broadcast.
     */
    private Context context;
    /**
     * Request handler taken from ThreadHandlers. It runs every timeout runnable posted by the
     * map-based request methods and also drives requestQueue's timeouts.
     */
    private Handler mainHandler;
    /**
     * Entries answered through a plain IResultListener, keyed by sequence id. They are shared by
     * the password, user-info update, bind, buddy remark and impeach paths, so each response
     * handler must look up with the id field its own response echoes.
     */
    final HashMap<Integer, PendingCallback> pendingRequests;
    /**
     * Requests answered with a list of user infos: user fetch, official fetch, buddy list and
     * search. The flags on each entry decide which BuddyListenerHolder update the response
     * triggers.
     */
    final HashMap<Integer, PendingUserInfo> pendingUserInfoRequests;
    /**
     * Invite-code requests from addSessionListener, keyed by sequence id and guarded by
     * synchronizing on the map.
     */
    final HashMap<Integer, PendingInviteCode> pendingInviteRequests = new HashMap();
    /**
     * Auth-token requests from both addContactListener variants. They share one request URI, so
     * the response handler can tell them apart only by sequence id.
     */
    final HashMap<Integer, PendingAuthToken> pendingAuthRequests = new HashMap();
    /**
     * Single slot for the PIN request's callback rather than a map. A second bindUserListener call
     * overwrites it, and the earlier caller then gets no answer from this class. getAndSet(null)
     * makes sure the response or the timeout, not both, takes the callback.
     */
    private final AtomicReference<IResultListenerEx> pendingPinCallback = new AtomicReference<>();
    /**
     * Single slot for sendUserEvent's callback, with the same one-outstanding-request rule and
     * getAndSet hand-off as pendingPinCallback.
     */
    private final AtomicReference<TokenCallback> pendingTelCallback = new AtomicReference<>();
    /**
     * Tracks the predict-name and offline-time requests. It issues their sequence ids and runs
     * their timeouts itself, unlike the hand-built maps above.
     */
    private RequestManager requestQueue;
    /**
     * Receives the StatEvents built for timeouts and for reported failure codes.
     */
    private Callback statReporter;
    /**
     * Connection used to get sequence ids, send encoded messages, check whether the link is up,
     * and register or unregister this object for response URIs.
     */
    private SdkConnection protoClient;
    /**
     * Source of the app id, the uid, the phone number and the flags that are put into nearly every
     * request.
     */
    private AppConfig userConfig;
    /**
     * Holds the account info whose cached key sendByteData falls back on and handleUpdatePassRes
     * clears.
     */
    private UserConfig svcClient;

    /**
     * Pending entry for one IResultListener request; seqId repeats the map key.
     */
    static class PendingCallback {
        IResultListener callback;
        int seqId;
    }

    /**
     * Pending entry for one auth-token request; seqId repeats the map key.
     */
    static class PendingAuthToken {
        IGetAuthTokenListener callback;
        int seqId;
    }

    /**
     * Pending entry for one invite-code request; seqId repeats the map key.
     */
    static class PendingInviteCode {
        FetchInviteCodeListener callback;
        int seqId;
    }

    /**
     * Pending entry for a user-info style request. By default checkBuddy is true and the other two
     * flags are false. handleGetUserInfoRes tests checkOfficial, then checkCache, then checkBuddy,
     * and only the first true flag chooses the cache update. handleGetBuddyRes and
     * handleSearchUserRes look only at checkBuddy.
     */
    static class PendingUserInfo {
        boolean checkBuddy = true;
        boolean checkCache = false;
        boolean checkOfficial = false;
        UserInfoListenerAdapter listener;
        int seqId;

        PendingUserInfo() {
        }
    }

    /**
     * Stores the collaborators and builds requestQueue on the same handler used for timeouts.
     * registerHandlers runs last, so every field is set before this object can receive responses
     * through onData.
     */
    public AppUserManager(Context ctx, AppConfig cfg, UserConfig svc, SdkConnection proto, Callback reporter) {
        this.context = ctx;
        this.userConfig = cfg;
        this.svcClient = svc;
        this.protoClient = proto;
        this.statReporter = reporter;
        this.mainHandler = ThreadHandlers.getReqHandler();
        this.pendingRequests = new HashMap();
        this.pendingUserInfoRequests = new HashMap();
        this.requestQueue = new RequestManager(this.protoClient, this.mainHandler);
        registerHandlers();
    }

    /**
     * Subscribes this object to each response URI that onData handles, plus OfflineNotifyPush.uri
     * for the online-time query. URI 528669, which onData also handles, is not registered here,
     * and onData unregisters it after its first response.
     */
    private void registerHandlers() {
        this.protoClient.registerHandler(52253, this);
        this.protoClient.registerHandler(518429, this);
        this.protoClient.registerHandler(518941, this);
        this.protoClient.registerHandler(517405, this);
        this.protoClient.registerHandler(51741, this);
        this.protoClient.registerHandler(137245, this);
        this.protoClient.registerHandler(137757, this);
        this.protoClient.registerHandler(138269, this);
        this.protoClient.registerHandler(525085, this);
        this.protoClient.registerHandler(526365, this);
        this.protoClient.registerHandler(527645, this);
        this.protoClient.registerHandler(774401, this);
        this.protoClient.registerHandler(695069, this);
        this.protoClient.registerHandler(38795, this);
        this.protoClient.registerHandler(OfflineNotifyPush.uri, this);
    }

    /**
     * Sends a key/value byte pair and waits for the reply on 52253, which handleUpdatePassRes
     * answers. The sequence id is taken first so that the message, the map key and the timeout all
     * use the same value.
     */
    @Override
    public void sendByteData(byte[] key, byte[] bytes, IResultListener callback) {
        int seqId = this.protoClient.nextSeqId();
        // With no key given, the account's cached key is used, converted to bytes in the platform
        // default charset. If no key is cached either, key stays null and the message is sent with
        // a null key. handleUpdatePassRes clears the cached key, so the fallback finds it only
        // until the next response.
        if (key == null) {
            String phone = this.svcClient.getAccountInfo().getCachedKey();
            if (phone != null) {
                key = phone.getBytes();
            }
        }
        BytesPairInfo res = new BytesPairInfo();
        // The app id goes in seqNo and the sequence id in sessionId. handleUpdatePassRes reads the
        // echoed id from the response's appId, so the field names of these messages do not match
        // their roles.
        res.seqNo = this.userConfig.getAppId();
        res.sessionId = seqId;
        res.key = key;
        res.value = bytes;
        PendingCallback callbackInfo = new PendingCallback();
        callbackInfo.seqId = seqId;
        callbackInfo.callback = callback;
        // The entry is stored before sending, so a response that arrives before send returns can
        // still find its listener.
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(seqId), callbackInfo);
        }
        // Encoded under request URI 51997. The second argument, 52253, is the response URI, which
        // onData routes to handleUpdatePassRes.
        this.protoClient.send(ProtoCodec.encode(51997, res), 52253);
        // After REQUEST_TIMEOUT the entry is removed. If the response already took it, nothing
        // happens. Otherwise the listener gets error 13, and a timeout StatEvent (6, 1, 51997) is
        // reported even when the listener is null.
        this.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PendingCallback callback;
                synchronized (AppUserManager.this.pendingRequests) {
                    callback = AppUserManager.this.pendingRequests.remove(Integer.valueOf(seqId));
                }
                if (!(callback == null || callback.callback == null)) {
                    try {
                        callback.callback.onError(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                if (callback != null) {
                    StatEvent ev = new StatEvent(6, 1, 51997);
                    AppUserManager.this.statReporter.report(ev);
                }
            }
        }, NetworkTimeouts.REQUEST_TIMEOUT);
    }

    /**
     * Hands the name and password to UserInfoRequesterWithName, which runs the request itself. A
     * sequence id is taken and put in appId (with the app id in seqNo), but nothing goes into
     * pendingRequests, so no timeout or response handling in this class applies.
     */
    @Override
    public void sendUserPair(String password, String userName, IResultListener callback) {
        int seqId = this.protoClient.nextSeqId();
        UserInfoRequesterWithName requester = new UserInfoRequesterWithName(this.context);
        requester.seqNo = this.userConfig.getAppId();
        requester.appId = seqId;
        requester.password = password;
        requester.userName = userName;
        requester.serviceListener = callback;
        requester.config = this.userConfig;
        requester.requestUserInfoByName();
    }

    /**
     * Verifies the given account string through AccountVerifier, which reports to the callback
     * itself; nothing is tracked here.
     */
    @Override
    public void addStringListener(String tel, IResultListener callback) {
        AccountVerifier verifier = new AccountVerifier(this.context);
        verifier.callback = callback;
        verifier.userConfig = this.userConfig;
        verifier.account = tel;
        verifier.verifyAccount();
    }

    /**
     * Looks up user info by the tel string through UserInfoRequester, which answers the callback
     * itself.
     */
    @Override
    public void requestUserPhone(String tel, IResultListener callback) {
        UserInfoRequester requester = new UserInfoRequester(this.context);
        requester.serviceListener = callback;
        requester.config = this.userConfig;
        requester.userName = tel;
        requester.requestUserInfo();
    }

    /**
     * Loads user info through UserInfoLoader. name goes in phone and type goes in appId.
     */
    @Override
    public void requestUserByIndex(String name, int type, IResultListener callback) {
        UserInfoLoader loader = new UserInfoLoader(this.context);
        loader.listener = callback;
        loader.config = this.userConfig;
        loader.phone = name;
        loader.appId = type;
        loader.requestUserInfo();
    }

    /**
     * Fetches the user's info through UserEmailFetcher with the current config and no other input.
     */
    @Override
    public void addListener(IResultListener callback) {
        UserEmailFetcher fetcher = new UserEmailFetcher(this.context);
        fetcher.callback = callback;
        fetcher.userConfig = this.userConfig;
        fetcher.fetchUserInfo();
    }

    /**
     * Pairs accountType[i] with registerType[i] into a profile map for UserProfileUpdater.
     * registerType must be at least as long as accountType or the loop throws. A repeated key
     * keeps the last value, so ["a","a"] with ["1","2"] sends a → 2.
     */
    @Override
    public void bindUserNames(String[] accountType, String[] registerType, IResultListener callback) {
        HashMap<String, String> info = new HashMap();
        for (int i = 0; i < accountType.length; i++) {
            info.put(accountType[i], registerType[i]);
        }
        UserProfileUpdater updater = new UserProfileUpdater(this.context);
        updater.setProfile(info);
        updater.listener = callback;
        updater.config = this.userConfig;
        updater.submit();
    }

    /**
     * Passes the name and the caller's map through to UserInfoMapLoader as phone and extras.
     */
    @Override
    public void sendUserMap(String name, Map nationCode, IResultListener callback) {
        UserInfoMapLoader loader = new UserInfoMapLoader(this.context);
        loader.listener = callback;
        loader.config = this.userConfig;
        loader.phone = name;
        loader.extras = nationCode;
        loader.loadUserInfoMap();
    }

    /**
     * Runs UserInfoUpdater for the given name, with a CMResultListener rather than an
     * IResultListener.
     */
    @Override
    public void sendRequest(String name, CMResultListener callback) {
        UserInfoUpdater updater = new UserInfoUpdater(this.context);
        updater.phone = name;
        updater.listener = callback;
        updater.config = this.userConfig;
        updater.updateUserInfo();
    }

    /**
     * The first argument is stored in the requester's token and the second in its userName.
     * AccountInfoRequester then runs the request and answers the callback.
     */
    @Override
    public void sendRequestWithListener(String username, String password, IPhoneGuessResultListener callback) {
        AccountInfoRequester requester = new AccountInfoRequester(this.context);
        requester.token = username;
        requester.userName = password;
        requester.callback = callback;
        requester.requestAccountInfo();
    }

    /**
     * Copies the arguments onto SendSmsCallback as they are mapped below (accountType →
     * countryCode, title → geoCode, code → verifyId, content → verifyCode, account → sessionId);
     * send() does the work.
     */
    @Override
    public void submitUserInfo(int accountType, String phone, String title, String code, String content, String account, SendSmsResultListener callback) {
        SendSmsCallback sendCallback = new SendSmsCallback(this.context);
        sendCallback.phone = phone;
        sendCallback.geoCode = title;
        sendCallback.verifyId = code;
        sendCallback.verifyCode = content;
        sendCallback.sessionId = account;
        sendCallback.listener = callback;
        sendCallback.countryCode = accountType;
        sendCallback.send();
    }

    /**
     * Sends a code request for the given name through SendCodeCallback; no config is passed.
     */
    @Override
    public void requestUserProfile(String name, IResultListener callback) {
        SendCodeCallback sendCallback = new SendCodeCallback(this.context);
        sendCallback.phone = name;
        sendCallback.listener = callback;
        sendCallback.send();
    }

    /**
     * Same field mapping as submitUserInfo but with no country code or session id, through
     * ResetPasswordBySmsCallback.
     */
    @Override
    public void submitUserDetails(String openId, String title, String code, String content, SendSmsResultListener callback) {
        ResetPasswordBySmsCallback resetPasswordBySmsCallback = new ResetPasswordBySmsCallback(this.context);
        resetPasswordBySmsCallback.phone = openId;
        resetPasswordBySmsCallback.geoCode = title;
        resetPasswordBySmsCallback.verifyId = code;
        resetPasswordBySmsCallback.verifyCode = content;
        resetPasswordBySmsCallback.listener = callback;
        resetPasswordBySmsCallback.send();
    }

    /**
     * Differs from registerWelfareListener only in passing true as WelfareRequest's third
     * argument.
     */
    @Override
    public void addWelfareListener(CharityResultListener callback) {
        WelfareRequest request = new WelfareRequest(this.context, this.userConfig, true);
        request.listener = callback;
        request.send();
    }

    /**
     * Same WelfareRequest as addWelfareListener, built with false.
     */
    @Override
    public void registerWelfareListener(CharityResultListener callback) {
        WelfareRequest request = new WelfareRequest(this.context, this.userConfig, false);
        request.listener = callback;
        request.send();
    }

    /**
     * Copies the eight arguments onto SmsRegisterRequest as mapped below (code → token, timeStamp
     * → region, sign → name, length → flag, source → extra) and sends it with the config.
     */
    @Override
    public void sendSmsMessage(String telegramId, int type, String code, String timeStamp, String sign, int length, String source, RemindSmsSendResponseListener callback) {
        SmsRegisterRequest request = new SmsRegisterRequest(this.context);
        request.account = telegramId;
        request.type = type;
        request.token = code;
        request.region = timeStamp;
        request.name = sign;
        request.flag = length;
        request.extra = source;
        request.config = this.userConfig;
        request.listener = callback;
        request.send();
    }

    /**
     * Sends the phone and code pair through VerifySmsRequest with the current config.
     */
    @Override
    public void sendSmsWithSender(String phone, String code, RemindSmsResultListener callback) {
        VerifySmsRequest request = new VerifySmsRequest(this.context);
        request.phone = phone;
        request.code = code;
        request.config = this.userConfig;
        request.listener = callback;
        request.send();
    }

    /**
     * Sends the number through BindSmsRequest with the current config.
     */
    @Override
    public void sendSmsCallback(String number, RemindSmsShowResultListener callback) {
        BindSmsRequest request = new BindSmsRequest(this.context);
        request.phoneNumber = number;
        request.config = this.userConfig;
        request.listener = callback;
        request.send();
    }

    /**
     * Verifies the email through EmailVerifier; no config is passed.
     */
    @Override
    public void requestUserStatus(String email, IResultListener callback) {
        EmailVerifier verifier = new EmailVerifier(this.context);
        verifier.email = email;
        verifier.callback = callback;
        verifier.verifyEmail();
    }

    /**
     * Builds the same index-paired map as bindUserNames, with the same length rule, but sends it
     * through this class's own updateUserInfo protocol request rather than a helper.
     */
    @Override
    public void bindUserAccounts(String[] strings, String[] strings1, IResultListener callback) {
        HashMap<String, String> info = new HashMap();
        for (int i = 0; i < strings.length; i++) {
            info.put(strings[i], strings1[i]);
        }
        updateUserInfo(info, callback);
    }

    /**
     * Sends a string map update and waits on 518429 for handleUpdateUserInfoRes, which finds the
     * entry by the response's seqId. The app id goes in the message's uid field and the uid in
     * appId. A timeout gives error 13 and StatEvent (6, 1, 518173).
     */
    public void updateUserInfo(HashMap<String, String> info, IResultListener callback) {
        int seqId = this.protoClient.nextSeqId();
        StringMapRequest res = new StringMapRequest();
        res.uid = this.userConfig.getAppId();
        res.appId = this.userConfig.getUid();
        res.seqId = seqId;
        res.params = info;
        PendingCallback callbackInfo = new PendingCallback();
        callbackInfo.seqId = seqId;
        callbackInfo.callback = callback;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(seqId), callbackInfo);
        }
        this.protoClient.send(ProtoCodec.encode(518173, res), 518429);
        this.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PendingCallback callback;
                synchronized (AppUserManager.this.pendingRequests) {
                    callback = AppUserManager.this.pendingRequests.remove(Integer.valueOf(seqId));
                }
                if (!(callback == null || callback.callback == null)) {
                    try {
                        callback.callback.onError(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                if (callback != null) {
                    StatEvent ev = new StatEvent(6, 1, 518173);
                    AppUserManager.this.statReporter.report(ev);
                }
            }
        }, NetworkTimeouts.REQUEST_TIMEOUT);
    }

    /**
     * Converts the arrays to lists and fetches with checkBuddy true, so handleGetUserInfoRes also
     * writes the results into BuddyListenerHolder.updateUserInfos.
     */
    @Override
    public void fetchUserListWithNames(int[] ids, String[] names, UserInfoCallback callback) {
        List<Integer> ids2 = new ArrayList();
        ArrayList names2 = new ArrayList();
        for (int uid : ids) {
            ids2.add(Integer.valueOf(uid));
        }
        Collections.addAll(names2, names);
        fetchUserInfo(ids2, names2, callback, true);
    }

    /**
     * Same as fetchUserListWithNames but with checkBuddy false, so the results only go to the
     * callback.
     */
    @Override
    public void fetchUserInfos(int[] datas, String[] type, UserInfoCallback callback) {
        List<Integer> ids = new ArrayList();
        ArrayList names = new ArrayList();
        for (int data : datas) {
            ids.add(Integer.valueOf(data));
        }
        Collections.addAll(names, type);
        fetchUserInfo(ids, names, callback, false);
    }

    /**
     * Fetches only the "version" column for the given uids, without updating buddy data.
     */
    @Override
    public void fetchUserIdsList(int[] ids, UserInfoCallback callback) {
        List<Integer> ids2 = new ArrayList();
        for (int uid : ids) {
            ids2.add(Integer.valueOf(uid));
        }
        ArrayList<String> names = new ArrayList();
        names.add("version");
        fetchUserInfo(ids2, names, callback, false);
    }

    /**
     * Requests official info for the named columns. The response shares URI 518941 with
     * fetchUserInfo and so goes through handleGetUserInfoRes. checkCache is set, and since it is
     * tested before checkBuddy, results go to updateOfficialUserInfos. A timeout gives error 13
     * with no StatEvent.
     */
    @Override
    public void fetchUserNames(String[] ids, UserInfoCallback callback) {
        ArrayList names = new ArrayList();
        Collections.addAll(names, ids);
        if (SdkLog.DEBUG) {
            SdkLog.v(TAG, "AppUMgr:fetchOfficialUserInfo");
        }
        final int seqId = this.protoClient.nextSeqId();
        GetOfficialInfoRequest reqInfo = new GetOfficialInfoRequest();
        reqInfo.myUid = this.userConfig.getAppId();
        reqInfo.uid = this.userConfig.getUid();
        reqInfo.seqId = seqId;
        reqInfo.names = names;
        // The device id is added only to this official-info request, not to plain user fetches.
        reqInfo.deviceId = AppUtil.getDeviceId(this.context);
        SdkLog.d(TAG, "getOfficialInfo:" + reqInfo);
        PendingUserInfo info = new PendingUserInfo();
        info.seqId = seqId;
        info.listener = new UserInfoListenerAdapter(callback);
        info.checkBuddy = true;
        info.checkCache = true;
        synchronized (this.pendingUserInfoRequests) {
            this.pendingUserInfoRequests.put(Integer.valueOf(seqId), info);
        }
        this.protoClient.send(ProtoCodec.encode(522781, reqInfo), 518941);
        this.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PendingUserInfo info;
                synchronized (AppUserManager.this.pendingUserInfoRequests) {
                    info = AppUserManager.this.pendingUserInfoRequests.remove(Integer.valueOf(seqId));
                }
                if (info != null && info.listener != null) {
                    info.listener.onError(13);
                }
            }
        }, NetworkTimeouts.REQUEST_TIMEOUT);
    }

    /**
     * Refreshes the current user's own record. It fetches the account columns plus "current_phone"
     * for the configured uid and, on success, passes the first info to updateMyUserInfo. l may be
     * null; it is then told nothing, but the refresh still runs.
     */
    @Override
    public void unregisterListener(final IResultListener l) {
        if (SdkLog.DEBUG) {
            SdkLog.i(TAG, "AppUserMgr#syncMyUserInfo");
        }
        List<Integer> ids = new ArrayList();
        ids.add(Integer.valueOf(this.userConfig.getUid()));
        ArrayList<String> names = new ArrayList();
        names.addAll(ContactColumns.accountColumns);
        names.add("current_phone");
        SdkLog.d(TAG, "syncMyUserInfo for uid:" + ids);
        fetchUserInfo(ids, names, new UserInfoCallback() {
            // The callback is a local object handed to fetchUserInfo rather than a binder from
            // another process, so it has no binder.
            @Override
            public IBinder asBinder() {
                return null;
            }

            @Override
            public void onUserInfoFetched(int[] uids, AppUserInfoMap[] infos) throws RemoteException {
                SdkLog.d(TAG, "syncMyUserInfo succeed:" + Arrays.toString(uids) + " ->" + Arrays.toString(infos));
                // The own record is updated only when both arrays are non-empty and the first uid
                // equals the configured uid. A reply for another uid, or an empty reply, still
                // reaches l as success.
                if (uids != null && uids.length > 0 && infos != null && infos.length > 0 && uids[0] == AppUserManager.this.userConfig.getUid()) {
                    BuddyListenerHolder.getInstance(AppUserManager.this.context).updateMyUserInfo(AppUserManager.this.userConfig, infos[0]);
                }
                if (l != null) {
                    l.onSuccess();
                }
            }

            @Override
            public void onFetchFailed(int code) throws RemoteException {
                SdkLog.d(TAG, "syncMyUserInfo failed:" + code);
                if (l != null) {
                    l.onError(code);
                }
            }
        }, true);
    }

    /**
     * Sends a user-info request for the uids and columns and stores a PendingUserInfo whose
     * checkBuddy comes from the caller. The response arrives on 518941 and handleGetUserInfoRes
     * finds the entry by the response's resCode.
     */
    public void fetchUserInfo(List<Integer> uids, ArrayList<String> infoColumns, UserInfoCallback callback, boolean checkBuddy) {
        if (SdkLog.DEBUG) {
            SdkLog.v(TAG, "AppUserMgr:fetchUserInfo:" + uids);
        }
        // This loop only logs, at debug level, when the list contains uid 11013; it does not
        // change the request.
        for (Integer intValue : uids) {
            int uid = intValue.intValue();
            if (uid == 11013) {
                SdkLog.d(TAG, "fetchUserInfo:" + uid);
            }
        }
        final int seqId = this.protoClient.nextSeqId();
        UserListInfo pUserList = new UserListInfo();
        pUserList.seqNo = this.userConfig.getAppId();
        pUserList.appId = this.userConfig.getUid();
        // The sequence id travels in status, the app id in seqNo and the uid in appId.
        pUserList.status = seqId;
        pUserList.uids = uids;
        pUserList.names = infoColumns;
        PendingUserInfo info = new PendingUserInfo();
        info.seqId = seqId;
        info.listener = new UserInfoListenerAdapter(callback);
        info.checkBuddy = checkBuddy;
        synchronized (this.pendingUserInfoRequests) {
            this.pendingUserInfoRequests.put(Integer.valueOf(seqId), info);
        }
        this.protoClient.send(ProtoCodec.encode(518685, pUserList), 518941);
        // A timeout reports error 13 to the listener and then StatEvent (6, 1, 518685). Both
        // happen only if the entry was still pending.
        this.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PendingUserInfo info;
                synchronized (AppUserManager.this.pendingUserInfoRequests) {
                    info = AppUserManager.this.pendingUserInfoRequests.remove(Integer.valueOf(seqId));
                }
                if (info != null) {
                    if (info.listener != null) {
                        info.listener.onError(13);
                    }
                    StatEvent ev = new StatEvent(6, 1, 518685);
                    AppUserManager.this.statReporter.report(ev);
                }
            }
        }, NetworkTimeouts.REQUEST_TIMEOUT);
    }

    /**
     * Requests one page of the buddy list and waits on 517405 for handleGetBuddyRes. page is sent
     * as startIndex and pageSize as count. The given listener is stored directly, because callers
     * wrap either kind of callback themselves.
     */
    private void fetchBuddyList(ArrayList<String> infoColumns, int defGroupId, int page, int pageSize, UserInfoListenerAdapter listener, boolean checkBuddy) {
        if (SdkLog.DEBUG) {
            SdkLog.i(TAG, "AppUserMgr#fetchBuddyList infoColumns=" + ((infoColumns != null && !infoColumns.isEmpty()) ? infoColumns.toString() : "null"));
        }
        final int seqId = this.protoClient.nextSeqId();
        // The connection state is captured at send time, so a timeout on a request sent while
        // disconnected calls the listener but reports no StatEvent.
        final boolean reportStat = this.protoClient.isConnected();
        PAppGetBuddyReq reqInfo = new PAppGetBuddyReq();
        reqInfo.myUid = this.userConfig.getAppId();
        reqInfo.groupType = defGroupId;
        reqInfo.seqId = seqId;
        reqInfo.infoColumns = infoColumns;
        reqInfo.startIndex = page;
        reqInfo.count = pageSize;
        PendingUserInfo info = new PendingUserInfo();
        info.seqId = seqId;
        info.listener = listener;
        info.checkBuddy = checkBuddy;
        synchronized (this.pendingUserInfoRequests) {
            this.pendingUserInfoRequests.put(Integer.valueOf(seqId), info);
        }
        this.protoClient.send(ProtoCodec.encode(517149, reqInfo), 517405);
        this.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PendingUserInfo info;
                synchronized (AppUserManager.this.pendingUserInfoRequests) {
                    info = AppUserManager.this.pendingUserInfoRequests.remove(Integer.valueOf(seqId));
                }
                if (info != null) {
                    if (info.listener != null) {
                        info.listener.onError(13);
                    }
                    if (reportStat) {
                        StatEvent ev = new StatEvent(8, 1, 517149);
                        AppUserManager.this.statReporter.report(ev);
                    }
                }
            }
        }, NetworkTimeouts.REQUEST_TIMEOUT);
    }

    /**
     * Fetches from group id equal to the configured uid, with start index 0 and count 0.
     */
    private void fetchBuddyListWithListener(ArrayList<String> infoColumns, UserInfoCallback callback, boolean checkBuddy) {
        fetchBuddyList(infoColumns, this.userConfig.getUid(), 0, 0, new UserInfoListenerAdapter(callback), checkBuddy);
    }

    /**
     * Fetches buddies with null columns and checkBuddy false, so handleGetBuddyRes never replaces
     * the stored buddy list for this call.
     */
    @Override
    public void addIdListCallback(UserInfoCallback callback) {
        fetchBuddyListWithListener(null, callback, false);
    }

    /**
     * flag picks the column set: 0 → dataColumns, 1 → nickNameColumns, 2 → accountColumns; every
     * branch uses checkBuddy false. Any other flag returns without sending anything or calling the
     * callback, so a caller passing 3 waits forever.
     */
    @Override
    public void setUserRange(int flag, int defGroupId, int page, int pageSize, BuddyListListener callback) {
        switch (flag) {
            case 0:
                fetchBuddyList(ContactColumns.dataColumns, defGroupId, page, pageSize, new UserInfoListenerAdapter(callback), false);
                return;
            case 1:
                fetchBuddyList(ContactColumns.nickNameColumns, defGroupId, page, pageSize, new UserInfoListenerAdapter(callback), false);
                return;
            case 2:
                fetchBuddyList(ContactColumns.accountColumns, defGroupId, page, pageSize, new UserInfoListenerAdapter(callback), false);
                return;
            default:
                return;
        }
    }

    /**
     * Searches users by nickname text with timestamp 0 and waits on 51741 for handleSearchUserRes,
     * which finds the entry by the response's appId. checkBuddy is false, so search hits are never
     * written into BuddyListenerHolder. A timeout reports a StatEvent only if the link was up when
     * the request was sent.
     */
    @Override
    public void fetchUserList(String text, UserInfoCallback callback) {
        if (SdkLog.DEBUG) {
            SdkLog.d(TAG, "AppUMgr#searchUsers,key=" + text);
        }
        final int seqId = this.protoClient.nextSeqId();
        final boolean reportStat = this.protoClient.isConnected();
        UserNameInfo nameInfo = new UserNameInfo();
        nameInfo.resCode = this.userConfig.getAppId();
        nameInfo.seqNo = seqId;
        nameInfo.nickName = text;
        nameInfo.timestamp = 0;
        PendingUserInfo info = new PendingUserInfo();
        info.seqId = seqId;
        info.listener = new UserInfoListenerAdapter(callback);
        info.checkBuddy = false;
        synchronized (this.pendingUserInfoRequests) {
            this.pendingUserInfoRequests.put(Integer.valueOf(seqId), info);
        }
        this.protoClient.send(ProtoCodec.encode(51485, nameInfo), 51741);
        this.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PendingUserInfo info;
                synchronized (AppUserManager.this.pendingUserInfoRequests) {
                    info = AppUserManager.this.pendingUserInfoRequests.remove(Integer.valueOf(seqId));
                }
                if (info != null && info.listener != null) {
                    info.listener.onError(13);
                }
                if (info != null && reportStat) {
                    StatEvent ev = new StatEvent(6, 1, 51485);
                    AppUserManager.this.statReporter.report(ev);
                }
            }
        }, NetworkTimeouts.REQUEST_TIMEOUT);
    }

    /**
     * Sends an ExtraInfoRequest with platform 1, the phone and a null token. requestUserName sends
     * the same message type with platform 4, a null phone and a token. Both wait on 137245 and are
     * answered by handleUserBindInfoRes through pendingRequests, keyed by the response's value
     * field.
     */
    @Override
    public void requestUserAvatar(String phone, IResultListener callback) {
        int seqId = this.protoClient.nextSeqId();
        ExtraInfoRequest res = new ExtraInfoRequest();
        res.uid = this.userConfig.getAppId();
        res.platform = 1;
        res.phone = phone;
        res.token = null;
        res.status = seqId;
        PendingCallback callbackInfo = new PendingCallback();
        callbackInfo.seqId = seqId;
        callbackInfo.callback = callback;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(seqId), callbackInfo);
        }
        this.protoClient.send(ProtoCodec.encode(136989, res), 137245);
        if (SdkLog.DEBUG) {
            SdkLog.i(TAG, "sending bind request, userName:" + phone + "seqId:" + seqId);
        }
        this.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PendingCallback callback;
                synchronized (AppUserManager.this.pendingRequests) {
                    callback = AppUserManager.this.pendingRequests.remove(Integer.valueOf(seqId));
                }
                if (!(callback == null || callback.callback == null)) {
                    try {
                        callback.callback.onError(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                if (callback != null) {
                    StatEvent ev = new StatEvent(6, 1, 136989);
                    AppUserManager.this.statReporter.report(ev);
                }
            }
        }, NetworkTimeouts.REQUEST_TIMEOUT);
    }

    /**
     * Token variant of requestUserAvatar: platform 4, a null phone, and the same timeout handling
     * with error 13 and StatEvent (6, 1, 136989).
     */
    @Override
    public void requestUserName(String userToken, IResultListener callback) {
        int seqId = this.protoClient.nextSeqId();
        ExtraInfoRequest res = new ExtraInfoRequest();
        res.uid = this.userConfig.getAppId();
        res.platform = 4;
        res.phone = null;
        res.token = userToken;
        res.status = seqId;
        PendingCallback callbackInfo = new PendingCallback();
        callbackInfo.seqId = seqId;
        callbackInfo.callback = callback;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(seqId), callbackInfo);
        }
        this.protoClient.send(ProtoCodec.encode(136989, res), 137245);
        if (SdkLog.DEBUG) {
            SdkLog.i(TAG, "sending unbind email request, seqId:" + seqId);
        }
        this.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PendingCallback callback;
                synchronized (AppUserManager.this.pendingRequests) {
                    callback = AppUserManager.this.pendingRequests.remove(Integer.valueOf(seqId));
                }
                if (!(callback == null || callback.callback == null)) {
                    try {
                        callback.callback.onError(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                if (callback != null) {
                    StatEvent ev = new StatEvent(6, 1, 136989);
                    AppUserManager.this.statReporter.report(ev);
                }
            }
        }, NetworkTimeouts.REQUEST_TIMEOUT);
    }

    /**
     * Switches on the response URI to unmarshal and handle each response. The buffer is set to
     * little-endian before any read, and broadcast packets have their header skipped first. On an
     * unmarshal failure the branch logs and returns, so the pending entry stays until its timeout
     * reports error 13.
     */
    @Override
    public void onData(int uri, ByteBuffer data, boolean isBroadcast) {
        data.order(ByteOrder.LITTLE_ENDIAN);
        if (isBroadcast) {
            ProtoCodec.skipHeader(data);
        }
        if (uri == 52253) {
            PAppUpdatePasswordRes res = new PAppUpdatePasswordRes();
            try {
                res.unmarshall(data);
            } catch (InvalidProtocolData e) {
                SdkLog.e(TAG, "AppUserInfoMgr unmarshall PAppUpdatePasswordRes fail", e);
                return;
            }
            handleUpdatePassRes(res);
        } else if (uri == 518429) {
            PCSAppUpdateUserInfoRes updateRes = new PCSAppUpdateUserInfoRes();
            try {
                updateRes.unmarshall(data);
            } catch (InvalidProtocolData e2) {
                SdkLog.e(TAG, "AppUserInfoMgr unmarshall PCS_AppUpdateUserInfoRes fail", e2);
                return;
            }
            handleUpdateUserInfoRes(updateRes);
        } else if (uri == 518941) {
            PAppGetUserInfoRes appUserInfoRes = new PAppGetUserInfoRes();
            try {
                appUserInfoRes.unmarshall(data);
            } catch (InvalidProtocolData e3) {
                SdkLog.e(TAG, "AppUserInfoMgr unmarshall PCS_AppGetUserInfoRes fail", e3);
                return;
            }
            handleGetUserInfoRes(appUserInfoRes);
        } else if (uri == 517405) {
            PAppGetBuddyRes appBuddyRes = new PAppGetBuddyRes();
            try {
                appBuddyRes.unmarshall(data);
            } catch (InvalidProtocolData e4) {
                SdkLog.e(TAG, "AppUserInfoMgr unmarshall PCS_AppGetBuddyRes fail", e4);
                return;
            }
            handleGetBuddyRes(appBuddyRes);
        } else if (uri == 51741) {
            PSearchUserInfoRes searchRes = new PSearchUserInfoRes();
            try {
                searchRes.unmarshall(data);
            } catch (InvalidProtocolData e5) {
                SdkLog.e(TAG, "AppUserInfoMgr unmarshall PSearchUserInfoRes fail", e5);
                return;
            }
            handleSearchUserRes(searchRes);
        } else if (uri == 137245) {
            UserAuthResultInfo userRes = new UserAuthResultInfo();
            try {
                userRes.unmarshall(data);
            } catch (InvalidProtocolData e6) {
                SdkLog.e(TAG, "AppUserInfoMgr unmarshall PCS_AppUpdateUserBindInfoRes fail", e6);
                return;
            }
            handleUserBindInfoRes(userRes);
        } else if (uri == 137757) {
            PUpdateTelGetPINRes pinRes = new PUpdateTelGetPINRes();
            try {
                pinRes.unmarshall(data);
            } catch (InvalidProtocolData e7) {
                SdkLog.e(TAG, "AppUserInfoMgr unmarshall PUpdateTelGetPINRes fail", e7);
                return;
            }
            handleUpdateTelGetPinRes(pinRes);
        } else if (uri == 138269) {
            PUpdateTelephoneRes telRes = new PUpdateTelephoneRes();
            try {
                telRes.unmarshall(data);
            } catch (InvalidProtocolData e8) {
                SdkLog.e(TAG, "AppUserInfoMgr unmarshall PUpdateTelephoneRes fail", e8);
                return;
            }
            handleUpdateTelephoneRes(telRes);
        } else if (uri == 525085) {
            PCS_UpdateBuddyRemarkRes remarkRes = new PCS_UpdateBuddyRemarkRes();
            try {
                remarkRes.unmarshall(data);
            } catch (InvalidProtocolData e9) {
                SdkLog.e(TAG, "AppUserInfoMgr unmarshall PUpdateBuddyRemarkRes fail", e9);
                return;
            }
            handleUpdateBuddyRemarkRes(remarkRes);
        } else if (uri == 774401) {
            PNotifyUnbindPhone push = new PNotifyUnbindPhone();
            try {
                push.unmarshall(data);
            } catch (InvalidProtocolData e10) {
                SdkLog.e(TAG, "AppUserInfoMgr unmarshall PNotifyUnbindPhone fail", e10);
                return;
            }
            handleNotifyUnbindPhone(push);
        } else if (uri == 526365) {
            PCS_GetInviteCodeConsumCountRes inviteCodeRes = new PCS_GetInviteCodeConsumCountRes();
            try {
                inviteCodeRes.unmarshall(data);
            } catch (InvalidProtocolData e11) {
                SdkLog.e(TAG, "AppUserInfoMgr unmarshall PCS_GetInviteCodeConsumCountRes fail", e11);
                return;
            }
            handleGetInviteCodeRes(inviteCodeRes);
        } else if (uri == 527645) {
            PCS_GetAuthTokenRes authTokenRes = new PCS_GetAuthTokenRes();
            try {
                authTokenRes.unmarshall(data);
            } catch (InvalidProtocolData e12) {
                SdkLog.e(TAG, "AppUserInfoMgr unmarshall PCS_GetAuthTokenRes fail", e12);
                return;
            }
            handleAuthTokenRes(authTokenRes);
        } else if (uri == 695069) {
            PCS_ImpeachRes impeachRes = new PCS_ImpeachRes();
            try {
                impeachRes.unmarshall(data);
            } catch (InvalidProtocolData e13) {
                SdkLog.e(TAG, "AppUserInfoMgr unmarshall PCS_ImpeachRes fail", e13);
                return;
            }
            handleImpeachRes(impeachRes);
        } else if (uri == 38795) {
            PCS_PredictNameRes predictNameRes = new PCS_PredictNameRes();
            try {
                predictNameRes.unmarshall(data);
            } catch (InvalidProtocolData e14) {
                SdkLog.e(TAG, "AppUserInfoMgr unmarshall PCS_PredictNameRes fail", e14);
                return;
            }
            handlePredictNameRes(predictNameRes);
        } else if (uri == 528669) {
            // This URI unregisters itself before parsing, so only the first such response is
            // handled. It also catches any Exception, not just InvalidProtocolData.
            this.protoClient.unregisterHandler(528669, this);
            PUploadPostFeedbackRes feedbackRes = new PUploadPostFeedbackRes();
            try {
                feedbackRes.unmarshall(data);
            } catch (Exception e15) {
                SdkLog.e(TAG, "parse postFeedback fail", e15);
                return;
            }
            handleFeedbackRes(feedbackRes);
        } else if (uri == OfflineNotifyPush.uri) {
            // The online-time response is unmarshalled inside its handler rather than here.
            handleQueryOnlineTimeRes(data);
        }
    }

    /**
     * The response's appId carries the echoed sequence id and seqNo the result code. The account's
     * cached key is cleared on every response, before the lookup and whatever the outcome. A
     * result of 200 is success. Any other code goes to onError and is reported unless it is 420,
     * 453 or 401. For example, 500 gives onError(500) plus StatEvent (6, 2, 51997, 500), while 401
     * gives only onError(401).
     */
    private void handleUpdatePassRes(PAppUpdatePasswordRes res) {
        if (SdkLog.DEBUG) {
            SdkLog.d(TAG, "handleUpdatePassRes:seq=" + res.appId + ",resCode=" + res.seqNo);
        }
        PendingCallback callbackInfo;
        synchronized (this.pendingRequests) {
            callbackInfo = this.pendingRequests.remove(Integer.valueOf(res.appId));
        }
        this.svcClient.getAccountInfo().setCachedKey(null);
        if (callbackInfo != null && callbackInfo.callback != null) {
            if (res.seqNo == 200) {
                try {
                    callbackInfo.callback.onSuccess();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    callbackInfo.callback.onError(res.seqNo);
                    // The StatEvent is built after onError inside the same try, so if onError
                    // throws a RemoteException no failure is reported.
                    if (!(res.seqNo == 420 || res.seqNo == 453 || res.seqNo == 401)) {
                        StatEvent ev = new StatEvent(6, 2, 51997, res.seqNo);
                        this.statReporter.report(ev);
                    }
                } catch (RemoteException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * mode 0 is success. Any nonzero mode reaches the listener as the fixed code 12 rather than
     * the mode itself. The StatEvent carries the real mode and is skipped for 420 and 453.
     */
    private void handleUpdateUserInfoRes(PCSAppUpdateUserInfoRes res) {
        if (SdkLog.DEBUG) {
            SdkLog.d(TAG, "handleUpdateUserInfoRes=" + res.seqId + ",resCode=" + res.mode);
        }
        PendingCallback callbackInfo;
        synchronized (this.pendingRequests) {
            callbackInfo = this.pendingRequests.remove(Integer.valueOf(res.seqId));
        }
        if (callbackInfo != null && callbackInfo.callback != null) {
            if (res.mode == 0) {
                try {
                    callbackInfo.callback.onSuccess();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    callbackInfo.callback.onError(12);
                    if (!(res.mode == 420 || res.mode == 453)) {
                        StatEvent ev = new StatEvent(6, 2, 518173, res.mode);
                        this.statReporter.report(ev);
                    }
                } catch (RemoteException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * The entry is removed on the calling thread, while the cache update and the listener call run
     * later on the database handler. Every cache branch needs a pending entry, so a response that
     * arrives after its timeout stores nothing. No result code is checked. The listener always
     * gets mode 0 and total 0 after the cache update in the same runnable.
     */
    private void handleGetUserInfoRes(final PAppGetUserInfoRes res) {
        if (SdkLog.DEBUG) {
            SdkLog.d(TAG, "handleGetUserInfoRes:" + res.resCode + ", " + res.toString());
        }
        final PendingUserInfo pending;
        synchronized (this.pendingUserInfoRequests) {
            pending = this.pendingUserInfoRequests.remove(Integer.valueOf(res.resCode));
        }
        ThreadHandlers.getDbHandler().post(new Runnable() {
            @Override
            public void run() {
                if (pending != null && pending.checkOfficial) {
                    BuddyListenerHolder.getInstance(AppUserManager.this.context).replaceUserInfos(res.userInfos);
                } else if (pending != null && pending.checkCache) {
                    BuddyListenerHolder.getInstance(AppUserManager.this.context).updateOfficialUserInfos(res.userInfos);
                } else if (pending != null && pending.checkBuddy) {
                    BuddyListenerHolder.getInstance(AppUserManager.this.context).updateUserInfos(AppUserManager.this.userConfig, res.userInfos);
                }
                if (!(pending == null || pending.listener == null)) {
                    pending.listener.onResult(res.userInfos, 0, 0);
                }
            }
        });
    }

    /**
     * The entry is keyed by the response's seqId. The stored buddy list is replaced only when
     * resCode is 0, mode is 0 and the entry has checkBuddy set. On success the listener gets the
     * list with its mode and total; on failure it gets resCode as the error. For example, resCode
     * 0 with mode 1 calls the listener but leaves the stored list alone.
     */
    private void handleGetBuddyRes(PAppGetBuddyRes res) {
        if (SdkLog.DEBUG) {
            SdkLog.d(TAG, "handleGetBuddyRes:" + res.seqId + "," + res.resCode + "," + res.buddyList);
        }
        PendingUserInfo pending;
        synchronized (this.pendingUserInfoRequests) {
            pending = this.pendingUserInfoRequests.remove(Integer.valueOf(res.seqId));
        }
        if (pending != null && res.resCode == 0) {
            switch (res.mode) {
                case 0:
                    if (pending.checkBuddy) {
                        BuddyListenerHolder.getInstance(this.context).updateBuddyList(res.buddyList);
                        break;
                    }
                    break;
                default:
                    break;
            }
        }
        if (!(pending == null || pending.listener == null)) {
            if (res.resCode == 0) {
                pending.listener.onResult(res.buddyList, res.mode, res.total);
            } else {
                pending.listener.onError(res.resCode);
            }
        }
    }

    /**
     * The entry is keyed by the response's appId. fetchUserList stores checkBuddy false, so for
     * its entries only the listener runs, with mode 0 and total 0. As in handleGetUserInfoRes, no
     * result code is checked before passing the infos on.
     */
    private void handleSearchUserRes(PSearchUserInfoRes res) {
        if (SdkLog.DEBUG) {
            SdkLog.d(TAG, "handleSearchUserRes:" + res.name + "->" + res.userInfos);
        }
        PendingUserInfo pending;
        synchronized (this.pendingUserInfoRequests) {
            pending = this.pendingUserInfoRequests.remove(Integer.valueOf(res.appId));
        }
        if (pending != null && pending.checkBuddy) {
            BuddyListenerHolder.getInstance(this.context).updateUserInfos(this.userConfig, res.userInfos);
        }
        if (!(pending == null || pending.listener == null)) {
            pending.listener.onResult(res.userInfos, 0, 0);
        }
    }

    /**
     * The response's value field holds the sequence id and type holds the result code. 200 is
     * success. Any other code goes to onError and is reported unless it is 409, 420 or 453. As in
     * the password handler, a RemoteException from onError skips the report.
     */
    private void handleUserBindInfoRes(UserAuthResultInfo res) {
        if (SdkLog.DEBUG) {
            SdkLog.d(TAG, "handleUserBindInfoRes, resCode:" + res.type + ",seqId:" + res.value);
        }
        PendingCallback pendingCallback;
        synchronized (this.pendingRequests) {
            pendingCallback = this.pendingRequests.remove(Integer.valueOf(res.value));
        }
        if (pendingCallback != null && pendingCallback.callback != null) {
            try {
                if (res.type == 200) {
                    pendingCallback.callback.onSuccess();
                } else {
                    pendingCallback.callback.onError(res.type);
                    if (!(res.type == 409 || res.type == 420 || res.type == 453)) {
                        StatEvent ev = new StatEvent(6, 2, 136989, res.type);
                        this.statReporter.report(ev);
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests a PIN for the given number with platform 1 and extra 1 fixed, and waits on 137757.
     * The response carries no lookup key here; handleUpdateTelGetPinRes simply takes whatever
     * callback is in the single slot. A timeout takes the slot, reports error 13 and StatEvent (6,
     * 1, 137501).
     */
    @Override
    public void bindUserListener(long phone, IResultListenerEx callback) throws RemoteException {
        UserLongInfo res = new UserLongInfo();
        res.uid = phone;
        res.seqNo = this.userConfig.getAppId();
        res.appId = this.protoClient.nextSeqId();
        res.platform = 1;
        res.extra = 1;
        this.protoClient.send(ProtoCodec.encode(137501, res), 137757);
        this.pendingPinCallback.set(callback);
        this.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                IResultListenerEx pinCallback = AppUserManager.this.pendingPinCallback.getAndSet(null);
                if (pinCallback != null) {
                    try {
                        pinCallback.onError(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    StatEvent ev = new StatEvent(6, 1, 137501);
                    AppUserManager.this.statReporter.report(ev);
                }
            }
        }, NetworkTimeouts.REQUEST_TIMEOUT);
    }

    /**
     * resCode 200 passes the response's extra and 0 to onResultEx. Any other code goes to onError
     * and is reported unless it is 409, 522, 400, 420 or 453.
     */
    private void handleUpdateTelGetPinRes(PUpdateTelGetPINRes res) {
        if (SdkLog.DEBUG) {
            SdkLog.d(TAG, "handleUpdateTelGetPinRes " + res.toString());
        }
        IResultListenerEx pinCallback = this.pendingPinCallback.getAndSet(null);
        if (pinCallback != null) {
            try {
                if (res.resCode == 200) {
                    pinCallback.onResultEx(res.extra, 0);
                } else {
                    pinCallback.onError(res.resCode);
                    if (!(res.resCode == 409 || res.resCode == 522 || res.resCode == 400 || res.resCode == 420 || res.resCode == 453)) {
                        StatEvent ev = new StatEvent(6, 2, 137501, res.resCode);
                        this.statReporter.report(ev);
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a telephone update with the given uid, the phone value in extra and devId in flag, and
     * waits on 138269. As with the PIN slot, the callback is stored after sending and is
     * overwritten by a later call. A timeout calls onError(13, null).
     */
    @Override
    public void sendUserEvent(long uid, int phone, byte devId, TokenCallback callback) throws RemoteException {
        LongByteIntInfo res = new LongByteIntInfo();
        res.uid = uid;
        res.seqNo = this.userConfig.getAppId();
        res.platform = this.userConfig.getUid();
        res.appId = this.protoClient.nextSeqId();
        res.extra = phone;
        res.flag = devId;
        this.protoClient.send(ProtoCodec.encode(138013, res), 138269);
        this.pendingTelCallback.set(callback);
        this.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TokenCallback telCallback = AppUserManager.this.pendingTelCallback.getAndSet(null);
                if (telCallback != null) {
                    try {
                        telCallback.onError(13, null);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    StatEvent ev = new StatEvent(6, 1, 138013);
                    AppUserManager.this.statReporter.report(ev);
                }
            }
        }, NetworkTimeouts.REQUEST_TIMEOUT);
    }

    /**
     * seqNo is the result code. The debug log masks platform with 0xFFFFFFFF to print it unsigned,
     * so -1 prints as 4294967295. On failure the response's extra goes to onError with the code.
     * The report skips 409, 400, 420, 453, 521 and 524.
     */
    private void handleUpdateTelephoneRes(PUpdateTelephoneRes res) {
        if (SdkLog.DEBUG) {
            SdkLog.d(TAG, "handleUpdateTelephoneRes resCode = " + res.seqNo + ", uid = " + (res.platform & 4294967295L));
        }
        TokenCallback telCallback = this.pendingTelCallback.getAndSet(null);
        if (telCallback != null) {
            try {
                if (res.seqNo == 200) {
                    telCallback.onSuccess();
                } else {
                    telCallback.onError(res.seqNo, res.extra);
                    if (!(res.seqNo == 409 || res.seqNo == 400 || res.seqNo == 420 || res.seqNo == 453 || res.seqNo == 521 || res.seqNo == 524)) {
                        StatEvent ev = new StatEvent(6, 2, 138013, res.seqNo);
                        this.statReporter.report(ev);
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests every column in ContactColumns.allColumns through fetchUserNames, so results land
     * in updateOfficialUserInfos.
     */
    public void fetchOfficialUserList(UserInfoCallback callback) {
        if (SdkLog.DEBUG) {
            SdkLog.d(TAG, "fetchOfficialUserList.");
        }
        fetchUserNames(ContactColumns.allColumns.toArray(new String[ContactColumns.allColumns.size()]), callback);
    }

    /**
     * Sends a buddy remark update for uid with the sequence id in appId, and waits on 525085 for
     * handleUpdateBuddyRemarkRes. The log masks uid with 0xFFFFFFFF, so negative ids print as
     * unsigned values.
     */
    @Override
    public void updateUserName(int uid, String name, IResultListener callback) {
        int seqId = this.protoClient.nextSeqId();
        PCS_UpdateBuddyRemarkReq res = new PCS_UpdateBuddyRemarkReq();
        res.appId = seqId;
        res.uid = uid;
        res.seqNo = this.userConfig.getAppId();
        res.nickName = name;
        PendingCallback callbackInfo = new PendingCallback();
        callbackInfo.seqId = seqId;
        callbackInfo.callback = callback;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(seqId), callbackInfo);
        }
        this.protoClient.send(ProtoCodec.encode(524829, res), 525085);
        if (SdkLog.DEBUG) {
            SdkLog.i(TAG, "updating buddy remark,uid:" + (4294967295L & ((long) uid)) + ",remark:" + name);
        }
        this.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PendingCallback callback;
                synchronized (AppUserManager.this.pendingRequests) {
                    callback = AppUserManager.this.pendingRequests.remove(Integer.valueOf(seqId));
                }
                if (!(callback == null || callback.callback == null)) {
                    try {
                        callback.callback.onError(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                if (callback != null) {
                    StatEvent ev = new StatEvent(6, 1, 524829);
                    AppUserManager.this.statReporter.report(ev);
                }
            }
        }, NetworkTimeouts.REQUEST_TIMEOUT);
    }

    /**
     * The entry is looked up by the response's resCode field, and the result code is read from
     * seqNo. Every non-200 result is reported, with no excluded codes. The report sits outside the
     * try, so it still happens if onError throws.
     */
    private void handleUpdateBuddyRemarkRes(PCS_UpdateBuddyRemarkRes res) {
        if (SdkLog.DEBUG) {
            SdkLog.d(TAG, "handleUpdateBuddyRemarkRes resCode:" + res.seqNo + ",uid:" + (4294967295L & res.appId));
        }
        PendingCallback callbackInfo;
        synchronized (this.pendingRequests) {
            callbackInfo = this.pendingRequests.remove(Integer.valueOf(res.resCode));
        }
        if (callbackInfo != null && callbackInfo.callback != null) {
            if (res.seqNo == 200) {
                try {
                    callbackInfo.callback.onSuccess();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    callbackInfo.callback.onError(res.seqNo);
                } catch (RemoteException e2) {
                    e2.printStackTrace();
                }
                StatEvent ev = new StatEvent(6, 2, 524829, res.seqNo);
                this.statReporter.report(ev);
            }
        }
    }

    /**
     * Acts only when the pushed value in timestamp is nonzero and equals the stored phone number;
     * a push of 0 is always ignored. It then clears the phone number and flag bit 0x10 (the mask
     * -17 is ~0x10), uploads a null push token if a push manager exists, writes kick flag 30 and
     * broadcasts the kickoff intent.
     */
    private void handleNotifyUnbindPhone(PNotifyUnbindPhone res) {
        SdkLog.i(TAG, "handleNotifyUnbindPhone:" + res.timestamp);
        if (res.timestamp != 0 && this.userConfig.getPhoneNo() == res.timestamp) {
            this.userConfig.setPhoneNo(0);
            // clear flag bit 0x10
            this.userConfig.setFlags(this.userConfig.getFlags() & -17);
            PushTokenUploader pushService = YYService.getPushManager();
            if (pushService != null) {
                pushService.uploadToken(null);
            }
            YYClient.writeKickFlag(this.context, 30);
            this.context.sendBroadcast(new Intent("net.call2me.action.KICKOFF"));
        }
    }

    /**
     * Requests the invite code for the stored phone number and waits on 526365. A timeout gives
     * onFetchFailed(13) with no StatEvent.
     */
    @Override
    public void addSessionListener(FetchInviteCodeListener callback) {
        int seqId = this.protoClient.nextSeqId();
        GetInviteCodeRequest reqInfo = new GetInviteCodeRequest();
        reqInfo.telNo = this.userConfig.getPhoneNo();
        reqInfo.myUid = this.userConfig.getAppId();
        reqInfo.seqId = seqId;
        PendingInviteCode pending = new PendingInviteCode();
        pending.callback = callback;
        pending.seqId = seqId;
        synchronized (this.pendingInviteRequests) {
            this.pendingInviteRequests.put(Integer.valueOf(seqId), pending);
        }
        this.protoClient.send(ProtoCodec.encode(526109, reqInfo), 526365);
        if (SdkLog.DEBUG) {
            SdkLog.i(TAG, "#fetching my invite code seqId(" + ((long) seqId & 4294967295L) + ") telNo(" + reqInfo.telNo + ")");
        }
        this.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PendingInviteCode pending;
                synchronized (AppUserManager.this.pendingInviteRequests) {
                    pending = AppUserManager.this.pendingInviteRequests.remove(Integer.valueOf(seqId));
                }
                if (pending != null && pending.callback != null) {
                    try {
                        pending.callback.onFetchFailed(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, NetworkTimeouts.REQUEST_TIMEOUT);
    }

    /**
     * A null or empty invite code counts as failure and passes resCode to onFetchFailed, whatever
     * that code is. Any non-empty code is delivered together with remain, without resCode being
     * checked.
     */
    private void handleGetInviteCodeRes(PCS_GetInviteCodeConsumCountRes res) {
        if (SdkLog.DEBUG) {
            SdkLog.i(TAG, "#handle invite code:" + res.inviteCode + ",remain:" + res.remain + ",res:" + res.resCode + ",seqId:" + res.seqId + ",telno:" + res.telNo);
        }
        PendingInviteCode pending;
        synchronized (this.pendingInviteRequests) {
            pending = this.pendingInviteRequests.remove(Integer.valueOf(res.seqId));
        }
        if (pending != null && pending.callback != null) {
            if (TextUtils.isEmpty(res.inviteCode)) {
                try {
                    pending.callback.onFetchFailed(res.resCode);
                    return;
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return;
                }
            }
            try {
                pending.callback.onInviteCodeFetched(res.inviteCode, res.remain);
            } catch (RemoteException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Requests an auth token for the app id and waits on 527645. A timeout gives error 13 and
     * StatEvent (10, 1, 527389).
     */
    @Override
    public void addContactListener(IGetAuthTokenListener listener) {
        int seqId = this.protoClient.nextSeqId();
        GetAuthTokenRequest reqInfo = new GetAuthTokenRequest();
        reqInfo.myUid = this.userConfig.getAppId();
        reqInfo.seqId = seqId;
        PendingAuthToken pending = new PendingAuthToken();
        pending.seqId = seqId;
        pending.callback = listener;
        synchronized (this.pendingAuthRequests) {
            this.pendingAuthRequests.put(Integer.valueOf(seqId), pending);
        }
        this.protoClient.send(ProtoCodec.encode(527389, reqInfo), 527645);
        if (SdkLog.DEBUG) {
            SdkLog.i(TAG, "#get authToken. seqId(" + ((long) seqId & 4294967295L));
        }
        this.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PendingAuthToken pending;
                synchronized (AppUserManager.this.pendingAuthRequests) {
                    pending = AppUserManager.this.pendingAuthRequests.remove(Integer.valueOf(seqId));
                }
                if (pending != null && pending.callback != null) {
                    try {
                        pending.callback.onError(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                if (pending != null) {
                    StatEvent ev = new StatEvent(10, 1, 527389);
                    AppUserManager.this.statReporter.report(ev);
                }
            }
        }, NetworkTimeouts.REQUEST_TIMEOUT);
    }

    /**
     * Same request URI, response URI and map as addContactListener, but the message also carries
     * the package name and signature. Its timeout gives error 13 and reports no StatEvent.
     */
    @Override
    public void addContactListenerWithKey(String pkg, String signature, IGetAuthTokenListener listener) {
        int seqId = this.protoClient.nextSeqId();
        GetAuthTokenWithSignRequest reqInfo = new GetAuthTokenWithSignRequest();
        reqInfo.myUid = this.userConfig.getAppId();
        reqInfo.seqId = seqId;
        reqInfo.packageName = pkg;
        reqInfo.signature = signature;
        PendingAuthToken pending = new PendingAuthToken();
        pending.seqId = seqId;
        pending.callback = listener;
        synchronized (this.pendingAuthRequests) {
            this.pendingAuthRequests.put(Integer.valueOf(seqId), pending);
        }
        this.protoClient.send(ProtoCodec.encode(527389, reqInfo), 527645);
        if (SdkLog.DEBUG) {
            SdkLog.i(TAG, "#get authToken. seqId(" + ((long) seqId & 4294967295L) + ", pkg(" + reqInfo.packageName + "), signature(" + signature + ")");
        }
        this.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PendingAuthToken pending;
                synchronized (AppUserManager.this.pendingAuthRequests) {
                    pending = AppUserManager.this.pendingAuthRequests.remove(Integer.valueOf(seqId));
                }
                if (pending != null && pending.callback != null) {
                    try {
                        pending.callback.onError(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, NetworkTimeouts.REQUEST_TIMEOUT);
    }

    /**
     * The debug log prints "***" in place of any non-empty token. An empty or null token gives
     * onError(1), ignoring status. Otherwise the listener gets the sequence id, the token and the
     * status.
     */
    public void handleAuthTokenRes(PCS_GetAuthTokenRes res) {
        if (SdkLog.DEBUG) {
            SdkLog.i(TAG, "#handle authToken:" + (TextUtils.isEmpty(res.authToken) ? "empty" : "***") + ", status(" + res.status + ")");
        }
        PendingAuthToken pending;
        synchronized (this.pendingAuthRequests) {
            pending = this.pendingAuthRequests.remove(Integer.valueOf(res.seqId));
        }
        if (pending != null && pending.callback != null) {
            if (TextUtils.isEmpty(res.authToken)) {
                try {
                    pending.callback.onError(1);
                    return;
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return;
                }
            }
            try {
                pending.callback.onTokenReceived(res.seqId, res.authToken, res.status);
            } catch (RemoteException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * resultFlag 0 is success. Any other value goes to onError and is always reported, even when
     * onError throws.
     */
    public void handleImpeachRes(PCS_ImpeachRes res) {
        if (SdkLog.DEBUG) {
            SdkLog.d(TAG, "handleImpeachRes resCode:" + res.resultFlag);
        }
        PendingCallback pendingCallback;
        synchronized (this.pendingRequests) {
            pendingCallback = this.pendingRequests.remove(Integer.valueOf(res.seqId));
        }
        if (pendingCallback != null && pendingCallback.callback != null) {
            if (res.resultFlag == 0) {
                try {
                    pendingCallback.callback.onSuccess();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    pendingCallback.callback.onError(res.resultFlag);
                } catch (RemoteException e2) {
                    e2.printStackTrace();
                }
                StatEvent ev = new StatEvent(6, 2, 695069, res.resultFlag);
                this.statReporter.report(ev);
            }
        }
    }

    /**
     * Fetches only the "data3" column for the given uids, with checkBuddy false.
     */
    @Override
    public void fetchUserIds(int[] uids, UserInfoCallback callback) {
        List<Integer> ids = new ArrayList();
        for (int id : uids) {
            ids.add(Integer.valueOf(id));
        }
        ArrayList<String> names = new ArrayList();
        names.add("data3");
        fetchUserInfo(ids, names, callback, false);
    }

    /**
     * Fetches the caller's columns for the uids without touching buddy data; fieldKey must not be
     * null because Collections.addAll reads it directly.
     */
    @Override
    public void fetchUsersByIds(int[] uids, String[] fieldKey, UserInfoCallback callback) {
        List<Integer> ids = new ArrayList();
        ArrayList<String> names = new ArrayList();
        for (int id : uids) {
            ids.add(Integer.valueOf(id));
        }
        Collections.addAll(names, fieldKey);
        fetchUserInfo(ids, names, callback, false);
    }

    /**
     * Sends a report request with type, reason and remark, and waits on 695069 for
     * handleImpeachRes through pendingRequests. The uid goes in myUid and the app id in tail. A
     * timeout gives error 13 and StatEvent (6, 1, 694813).
     */
    @Override
    public void updateUserTags(int type, int reason, String remark, int[] extraUids, String[] extraNames, IResultListener callback) {
        int i = 0;
        if (SdkLog.DEBUG) {
            SdkLog.v(TAG, "AppUMgr:impeach:" + type + "reason:" + Integer.toHexString(reason) + " remark=" + remark + "extraMsg.size=" + (extraNames == null ? 0 : extraNames.length));
        }
        final int seqId = this.protoClient.nextSeqId();
        PCS_ImpeachReq req = new PCS_ImpeachReq();
        req.seqId = seqId;
        req.myUid = this.userConfig.getUid();
        req.type = type;
        req.reason = reason;
        req.remarks = remark;
        req.tail = this.userConfig.getAppId();
        // Extra entries are added only when both arrays are non-null and of equal length;
        // otherwise none are sent and no error is raised. For example, two uids with one name
        // sends the request with no extras.
        if (extraUids != null && extraNames != null && extraUids.length == extraNames.length) {
            for (; i < extraUids.length; i++) {
                req.extraMsg.add(new ResultCodeMessage(extraUids[i], extraNames[i]));
            }
        }
        PendingCallback pendingCallback = new PendingCallback();
        pendingCallback.seqId = seqId;
        pendingCallback.callback = callback;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(seqId), pendingCallback);
        }
        this.protoClient.send(ProtoCodec.encode(694813, req), 695069);
        this.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PendingCallback callback;
                synchronized (AppUserManager.this.pendingRequests) {
                    callback = AppUserManager.this.pendingRequests.remove(Integer.valueOf(seqId));
                }
                if (!(callback == null || callback.callback == null)) {
                    try {
                        callback.callback.onError(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                if (callback != null) {
                    StatEvent ev = new StatEvent(6, 1, 694813);
                    AppUserManager.this.statReporter.report(ev);
                }
            }
        }, NetworkTimeouts.REQUEST_TIMEOUT);
    }

    /**
     * Predicts a name for the phone number. Unlike the map-based methods, the sequence id and the
     * timeout come from requestQueue. The response arrives on 38795 for handlePredictNameRes. The
     * timeout calls onCodeResult(13) only if the stored listener is a StringResultListener.
     */
    @Override
    public void bindUserCallback(long userPhone, StringResultListener listener) {
        RequestManager.RequestInfo requestInfo = this.requestQueue.newRequest();
        requestInfo.listener = listener;
        PredictNameRequest request = new PredictNameRequest();
        request.seqId = requestInfo.seqId;
        request.uid = this.userConfig.getUid();
        request.phoneNumber = userPhone;
        ByteBuffer data = ProtoCodec.encode(38539, request);
        this.protoClient.send(data, 38795);
        this.requestQueue.startTimeout(requestInfo, new RequestManager.TimeoutCallback() {
            @Override
            public void onTimeout(RequestManager.RequestInfo info) {
                if (info.listener instanceof StringResultListener) {
                    StringResultListener callback = (StringResultListener) info.listener;
                    try {
                        callback.onCodeResult(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The request is found through takeRequest by seqId; a null result or a listener of another
     * type means nothing is called. resCode 0 and 1 both deliver the name; for example, resCode 1
     * still calls onStringResult. Any other code goes to onCodeResult.
     */
    private void handlePredictNameRes(PCS_PredictNameRes res) {
        SdkLog.i("mark", "handlePredictNameRes:" + res.resCode + "," + res.name);
        RequestManager.RequestInfo requestInfo = this.requestQueue.takeRequest(res.seqId);
        if (requestInfo != null && (requestInfo.listener instanceof StringResultListener)) {
            StringResultListener callback = (StringResultListener) requestInfo.listener;
            if (res.resCode == 0 || res.resCode == 1) {
                try {
                    callback.onStringResult(res.name);
                    return;
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return;
                }
            }
            try {
                callback.onCodeResult(res.resCode);
            } catch (RemoteException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Queries the offline time for uid through requestQueue, sending under SeqUidRequest.uri with
     * OfflineNotifyPush.uri as the response URI, which registerHandlers subscribed. A timeout
     * calls onFailure(13) if the listener has the expected type.
     */
    @Override
    public void setUserStatus(int uid, IQueryNotOnLineTimeListener listener) {
        RequestManager.RequestInfo requestInfo = this.requestQueue.newRequest();
        requestInfo.listener = listener;
        SeqUidRequest request = new SeqUidRequest();
        request.seqId = requestInfo.seqId;
        request.reqUid = uid;
        request.appId = this.userConfig.getAppId();
        SdkLog.v("onlinetime", "AppUserInfoMananger  queryNotOnLineTime() msg : " + request.toString());
        ByteBuffer data = ProtoCodec.encode(SeqUidRequest.uri, request);
        SdkLog.v("onlinetime", "AppUserInfoMananger  queryNotOnLineTime() reqUri : " + SeqUidRequest.uri + " resUri : " + OfflineNotifyPush.uri);
        this.protoClient.send(data, OfflineNotifyPush.uri);
        this.requestQueue.startTimeout(requestInfo, new RequestManager.TimeoutCallback() {
            @Override
            public void onTimeout(RequestManager.RequestInfo info) {
                if (info.listener instanceof IQueryNotOnLineTimeListener) {
                    IQueryNotOnLineTimeListener callback = (IQueryNotOnLineTimeListener) info.listener;
                    try {
                        callback.onFailure(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Unmarshals the response itself, because onData passes it the raw buffer. The catch around
     * the callback takes any Exception, including RemoteException, and logs it with the same
     * unmarshall message.
     */
    private void handleQueryOnlineTimeRes(ByteBuffer data) {
        OfflineNotifyPush res = new OfflineNotifyPush();
        try {
            res.unmarshall(data);
        } catch (InvalidProtocolData e) {
            SdkLog.e(TAG, "AppUserInfoMgr unmarshall handleQueryNoOnLineTimeRes fail", e);
            return;
        }
        SdkLog.v("onlinetime", "AppUserInfoMananger  handleQueryNoOnLineTimeRes() res : " + res.toString());
        RequestManager.RequestInfo requestInfo = this.requestQueue.takeRequest(res.seqId);
        if (requestInfo != null && (requestInfo.listener instanceof IQueryNotOnLineTimeListener)) {
            IQueryNotOnLineTimeListener callback = (IQueryNotOnLineTimeListener) requestInfo.listener;
            try {
                callback.onTimeReceived(res.notOnlineTime, res.reqUid);
            } catch (Exception e2) {
                SdkLog.e(TAG, "AppUserInfoMgr unmarshall handleQueryNoOnLineTimeRes fail", e2);
            }
        }
    }

    /**
     * Looks the request up in requestQueue by seqId and passes responseCode to it only if its
     * listener is a FeedbackCallback.
     */
    private void handleFeedbackRes(PUploadPostFeedbackRes res) {
        RequestManager.RequestInfo requestInfo = this.requestQueue.takeRequest(res.seqId);
        if (requestInfo != null && (requestInfo.listener instanceof FeedbackCallback)) {
            FeedbackCallback callback = (FeedbackCallback) requestInfo.listener;
            try {
                callback.onResult(res.responseCode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
