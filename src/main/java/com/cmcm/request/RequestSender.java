/*
 * Builds and dispatches server requests: each public method creates one request object, fills its
 * fields from its arguments and hands it to sendRequest. sendRequest sets the request up and
 * starts it on a ThreadPoolUtil worker thread. Before a request starts, its callback is wrapped in
 * MainThreadCallback, which checks each result code. For codes 5, 6 and 403 it reports the account
 * state through handleKickOff and logs the session out, and in every case it then posts the
 * caller's callback to the main thread through mainHandler. Callers therefore get results on the
 * main thread, except when the request is null: then the callback runs at once on the calling
 * thread with code 1001.
 */
package com.cmcm.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cmcm.request.biz.bind.ChangeBindRequest;
import com.cmcm.request.biz.bind.FacebookBindRequest;
import com.cmcm.request.biz.bind.FacebookOAuthRequest;
import com.cmcm.request.biz.bind.GoogleBindRequest;
import com.cmcm.request.biz.account2.BurnerProposalRequest;
import com.cmcm.request.biz.account2.ExperienceBindRequest;
import com.cmcm.request.biz.im.IMReadStatusRequestParamBean;
import com.cmcm.request.biz.im.IMReadStatusRequest;
import com.cmcm.request.biz.im.ImageUploadConfirmRequest;
import com.cmcm.request.biz.im.ImageUploadRequest;
import com.cmcm.request.biz.user.MissionInfoRequest;
import com.cmcm.request.biz.user.UserInfoGetRequest;
import com.cmcm.request.biz.user.UserInfoReportRequest;
import com.cmcm.request.biz.user.UserProfileGetRequest;
import com.cmcm.request.biz.account.BindRequest;
import com.cmcm.request.biz.account.ForgotMailRequest;
import com.cmcm.request.biz.account.ReloginRequest;
import com.cmcm.request.biz.account.SendMailRequest;
import com.cmcm.request.biz.account.SignInRequest;
import com.cmcm.request.biz.account.SignUpRequest;
import com.cmcm.request.biz.account.VerifyMailRequest;
import com.cmcm.request.biz.blacklist.BlacklistAllRequest;
import com.cmcm.request.biz.blacklist.BlacklistCheckRequest;
import com.cmcm.request.biz.blacklist.BlacklistEditRequest;
import com.cmcm.request.biz.contacts.ContactsAddRequest;
import com.cmcm.request.biz.contacts.ContactsDeleteRequest;
import com.cmcm.request.biz.contacts.ContactsModifyRequest;
import com.cmcm.request.biz.contacts.ContactsSearchRequest;
import com.cmcm.request.biz.number.CallActiveRequest;
import com.cmcm.request.biz.number.CallConfirmRequest;
import com.cmcm.request.biz.number.MessageConfirmRequest;
import com.cmcm.request.biz.number.NexmoEventRequest;
import com.cmcm.request.biz.number.RingConfirmRequest;
import com.cmcm.request.biz.number.SipReportRequest;
import com.cmcm.request.biz.invite.InviteStatusRequest;
import com.cmcm.request.biz.luckim.LuckyImInfoRequest;
import com.cmcm.request.biz.luckim.LuckyImReceiveRequest;
import com.cmcm.request.biz.luckim.LuckyImSendRequest;
import com.cmcm.request.biz.luckim.LuckyImStatusRequest;
import com.cmcm.request.biz.mission.AdCreditsRequest;
import com.cmcm.request.biz.mission.MissionConfirm4RemainRequest;
import com.cmcm.request.biz.mission.MissionConfirm4Request;
import com.cmcm.request.biz.mission.MissionConfirm6Request;
import com.cmcm.request.biz.mission.MissionConfirm6RemainRequest;
import com.cmcm.request.biz.mission2.CrowdsourcingIsNiceRequest;
import com.cmcm.request.biz.mission2.EncourageQueryMeRequest;
import com.cmcm.request.biz.mission2.FormCreditsRequest;
import com.cmcm.request.biz.mission2.MissionAdCreditsRequest;
import com.cmcm.request.biz.mission2.MissionConfirmFiveRequest;
import com.cmcm.request.biz.mission2.MissionConfirmTwoRequest;
import com.cmcm.request.biz.mission2.MissionEncourageAddRequest;
import com.cmcm.request.biz.mission2.MissionInstalledRequest;
import com.cmcm.request.biz.mission2.MissionSignRequest;
import com.cmcm.request.biz.mission2.MissionSignStatusRequest;
import com.cmcm.request.biz.mission2.SupersonicListRequest;
import com.cmcm.request.biz.redirect.RedirectActiveRequest;
import com.cmcm.request.biz.redirect.RedirectInfoRequest;
import com.cmcm.request.biz.redirect.RedirectSwitchRequest;
import com.cmcm.request.biz.redirect.RedirectUpdateRequest;
import com.cmcm.request.biz.relation.RelationSyncRequest;
import com.cmcm.request.biz.relation.RelationUploadRequest;
import com.cmcm.request.biz.status.BigoCheckRequest;
import com.cmcm.request.biz.status.ReportRequest;
import com.cmcm.request.biz.status.UserStatusRequest;
import com.cmcm.request.biz.wallet.BalanceRequest;
import com.cmcm.request.biz.wallet.LuckyEntranceRequest;
import com.cmcm.request.oauth.GoogleOauthRequest;
import com.cmcm.request.oauth.OAuthRequest;
import com.cmcm.session.SessionUtil;
import com.cmcm.util.ConfigHolder;
import com.cmcm.util.ThreadPoolUtil;
import com.cmcm.base.storage.context.AppContextHolder;
import com.yy.iheima.outlets.AccountOutlets;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.cmcm.user.request.ActiveReportRequest;
import com.yy.sdk.cmcm.user.request.IpAllowRequest;
import com.yy.sdk.cmcm.user.request.NetworkConfigurator;
import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.util.SdkLog;

import java.util.List;

/**
 * One instance can serve any number of requests; it holds no per-request state, only the Context
 * and the main-thread Handler.
 */
public class RequestSender {

    private static final String LOG_TAG = RequestSender.class.getSimpleName();
    /**
     * Passed unchanged into every request constructor and never replaced after construction.
     */
    private Context context;
    /**
     * Bound to the main Looper when the sender is created, so anything posted through it runs on
     * the main thread, whichever thread built this sender or delivers the response.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Stores the Context without checking it; whatever is given here is handed on to every
     * request.
     */
    public RequestSender(Context context){
        this.context = context;
    }

    /**
     * Every public method goes through here, and it passes requireSsl as false, so for these
     * requests the socket-factory branch in dispatchRequest is skipped.
     */
    private void sendRequest(NetworkConfigurator request, ResponseCallback callback){
        dispatchRequest(request, callback, false);
    }

    /**
     * The null check runs on the caller's thread; all other setup and the start of the request run
     * later on a pool thread, so the caller returns at once.
     */
    private void dispatchRequest(final NetworkConfigurator request, final ResponseCallback callback, final boolean requireSsl){
        // A null request is rejected immediately. The raw callback is invoked directly with code
        // 1001, not through MainThreadCallback, so this result is neither posted to the main
        // thread nor checked for kick-off codes.
        if (request == null) {
            SdkLog.error(LOG_TAG, "handleRequest iRequest = null");
            callback.onServerResponse(1001, "the IRequest is null");
            return;
        }

        // Setting up and starting the request happen on a ThreadPoolUtil worker, not on the thread
        // that called the public method.
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // Taken only when requireSsl is true; it installs the factory from
                // SslSocketFactoryProvider before the request is initialized.
                if (requireSsl) {
                    request.setSslSocketFactory(SslSocketFactoryProvider.getSocketFactory());
                }
                // A fresh wrapper is made for each request, so kick-off handling and main-thread
                // delivery apply to each response. The request is never given the caller's
                // callback directly.
                request.setCallback(new MainThreadCallback(callback));

                // Called last, after the socket factory and callback are set, so the request is
                // fully configured before it is initialized.
                request.initialize();
            }
        });
    }

    /**
     * Sends a BurnerProposalRequest that carries only the Context.
     */
    public void requestDefault(ResponseCallback callback) {
        BurnerProposalRequest request = new BurnerProposalRequest(context);
        sendRequest(request, callback);
    }
    /**
     * Copies the five strings onto the ExperienceBindRequest fields of the same names, then sends
     * it.
     */
    public void requestBizFields(String entranceCode, String bizTicket,
                                 String bizSign, String inviterUsername,
                                 String inviterTag, ResponseCallback callback){
        ExperienceBindRequest request = new ExperienceBindRequest(context);
        request.entranceCode = entranceCode;
        request.bizTicket = bizTicket;
        request.bizSign = bizSign;
        request.inviterUsername = inviterUsername;
        request.inviterTag = inviterTag;
        sendRequest(request, callback);
    }

    /**
     * The assignment order differs from the parameter order, but each argument goes to the
     * FacebookBindRequest field with its own name.
     */
    public void requestFacebookBind(String phoneCC, String phoneNumber, String countryCode,
                                    String fbAccessToken, ResponseCallback callback){
        FacebookBindRequest request = new FacebookBindRequest(context);
        request.phoneNumber = phoneNumber;
        request.countryCode = countryCode;
        request.fbAccessToken = fbAccessToken;
        request.phoneCC = phoneCC;
        sendRequest(request, callback);
    }
    /**
     * Same shape as requestFacebookBind, but it fills a GoogleBindRequest and carries the Google
     * id token in idTokenString.
     */
    public void requestUserFields(String phoneCC, String phoneNumber, String countryCode,
                                  String idTokenString, ResponseCallback callback){
        GoogleBindRequest request = new GoogleBindRequest(context);
        request.phoneNumber = phoneNumber;
        request.countryCode = countryCode;
        request.idTokenString = idTokenString;
        request.phoneCC = phoneCC;
        sendRequest(request, callback);
    }

    /**
     * The Facebook access token is stored as fbToken on the FacebookOAuthRequest.
     */
    public void requestFacebookOAuth(String fbAccessToken, ResponseCallback callback) {
        FacebookOAuthRequest request = new FacebookOAuthRequest(context);
        request.fbToken = fbAccessToken;
        sendRequest(request, callback);
    }
    /** Trades a Google id token and server auth code for the account (/textone/google/oauth). */
    public void requestGoogleOAuth(String idToken, String serverAuthCode, ResponseCallback callback) {
        GoogleOauthRequest request = new GoogleOauthRequest(context);
        request.gleToken = idToken;
        request.authToken = serverAuthCode;
        sendRequest(request, callback);
    }

    /**
     * Builds ChangeBindRequest with false and carries a Facebook token in fbToken.
     * requestInviteFieldsWithFlag is the variant built with true that carries gleToken instead;
     * both set the other seven fields the same way.
     */
    public void requestInviteFields(String cmuid, String token, String fbToken, String oldPhone,
                                    String newPhone, String oldPwd, String newPwd, String code, ResponseCallback callback){
        ChangeBindRequest request = new ChangeBindRequest(context, false);
        request.fbToken = fbToken;
        request.oldPhone = oldPhone;
        request.newPhone = newPhone;
        request.oldPwd = oldPwd;
        request.newPwd = newPwd;
        request.code = code;
        request.cmuid = cmuid;
        request.token = token;
        sendRequest(request, callback);
    }

    /**
     * The host argument fills cmuid and assetId fills token on the OAuthRequest.
     */
    public void requestPair(String host, String assetId, ResponseCallback callback) {
        OAuthRequest request = new OAuthRequest(context);
        request.cmuid = host;
        request.token = assetId;
        sendRequest(request, callback);
    }
    /**
     * ChangeBindRequest built with true; fbToken is left unset here, and gleToken is set in its
     * place.
     */
    public void requestInviteFieldsWithFlag(String cmuid, String token, String gleToken, String oldPhone,
                                            String newPhone, String oldPwd, String newPwd, String code, ResponseCallback callback){
        ChangeBindRequest request = new ChangeBindRequest(context, true);
        request.gleToken = gleToken;
        request.oldPhone = oldPhone;
        request.newPhone = newPhone;
        request.oldPwd = oldPwd;
        request.newPwd = newPwd;
        request.code = code;
        request.cmuid = cmuid;
        request.token = token;
        sendRequest(request, callback);
    }

    /**
     * The username argument fills cmUid and the cmuid argument fills token on the
     * LuckyEntranceRequest.
     */
    public void requestPairAlt(String username, String cmuid, ResponseCallback callback) {
        LuckyEntranceRequest request = new LuckyEntranceRequest(context);
        request.cmUid = username;
        request.token = cmuid;
        sendRequest(request, callback);
    }

    /**
     * Sends an IpAllowRequest and drops its result. The no-op callback is still wrapped in
     * MainThreadCallback, so a 5, 6 or 403 result still triggers kick-off handling and session
     * logout.
     */
    public void logoutUser(){
        sendRequest(new IpAllowRequest(context), new ResponseCallback(){
            @Override
            public void onServerResponse(int resCode, Object response) {
                //do nothing
            }
        });
    }

    /**
     * Sends an ActiveReportRequest and ignores its result, with the same kick-off behaviour as
     * logoutUser because of the wrapper.
     */
    public void loginUser(){
        sendRequest(new ActiveReportRequest(context), new ResponseCallback(){
            @Override
            public void onServerResponse(int resCode, Object response) {
                //do nothing
            }
        });
    }

    /**
     * Reached only from MainThreadCallback on codes 5, 6 or 403. It gathers the account state into
     * one message, logs it as an error and forwards it through ConfigHolder. It runs on whatever
     * thread delivered the response, before the caller's callback is posted.
     */
    private void handleKickOff(int resultCode){
        // These defaults stay in place for any value not read. If AccountOutlets throws
        // YYServiceUnboundException partway through, values read before the throw are kept. For
        // example, a throw from getCmUid leaves currentToken and bigouid set, while cmuid,
        // accessToken and phone stay null and isCookieValid stays false.
        String currentToken = null;
        int bigouid = 0;
        String cmuid = null;
        String accessToken = null;
        boolean isCookieValid = false;
        String phone = null;
        try {
            currentToken = AccountOutlets.getToken();
            bigouid = AccountOutlets.getBigoUid();
            cmuid = AccountOutlets.getCmUid();
            accessToken = AccountOutlets.getAccessToken();
            isCookieValid = AccountOutlets.isCookieValid();
            phone = AccountOutlets.getPhone();
        }catch (YYServiceUnboundException e){
            //ignore this
        }

        // The token and the access token pass through maskSecret, so the message shows *** or null
        // for them; bigouid, cmuid, the cookie flag and phone appear as read.
        String msg = "===onKickOff=== cm server token error, resultCode = " + resultCode + ", current token = " + maskSecret(currentToken) + ", bigouid = "
                + bigouid + ", cmuid = " + cmuid + ", accessToken = " + maskSecret(accessToken) + ", isCookieValid = " + isCookieValid + ", phone = " + phone;
        SdkLog.error(LOG_TAG, msg);

        // When no ConfigHolder instance exists, the message is only logged; otherwise it is also
        // sent with the constant 32, the result code and the same text.
        if(ConfigHolder.getInstance() != null)  {
            ConfigHolder.getInstance().notifyIntIntText(32, resultCode, msg);
        }
    }

    // tokens only show whether they are set, so they do not end up in logs or reports
    private static String maskSecret(String secret) {
        return secret == null ? null : "***";
    }


    /**
     * The int named duration fills points and id4 fills packageName on MissionConfirmTwoRequest;
     * username goes to cmUid and cmuid goes to token.
     */
    public void requestVersionedItem(String username, String cmuid, String bigouid, String callId,
                                     String id, int duration, String id4, ResponseCallback callback){
        MissionConfirmTwoRequest request = new MissionConfirmTwoRequest(context);
        request.cmUid = username;
        request.token = cmuid;
        request.bigouId = bigouid;
        request.mid = callId;
        request.txid = id;
        request.points = duration;
        request.packageName = id4;
        sendRequest(request, callback);
    }

    /**
     * Same seven-field mapping as requestVersionedItem; only the request class,
     * MissionConfirmFiveRequest, differs.
     */
    public void requestVersionedItemAlt(String username, String cmuid, String bigouid, String callId,
                                        String id, int duration, String id4, ResponseCallback callback){
        MissionConfirmFiveRequest request = new MissionConfirmFiveRequest(context);
        request.cmUid = username;
        request.token = cmuid;
        request.bigouId = bigouid;
        request.mid = callId;
        request.txid = id;
        request.points = duration;
        request.packageName = id4;
        sendRequest(request, callback);
    }

    /**
     * Mapping for MissionEncourageAddRequest: id goes to offerId, id4 to gaid and id6 to txid, and
     * the int is stored as points.
     */
    public void requestTypedItem(String username, String cmuid, String bigouid, String callId,
                                 String id, String id4, String id6, int duration, ResponseCallback callback){
        MissionEncourageAddRequest request = new MissionEncourageAddRequest(context);
        request.cmUid = username;
        request.token = cmuid;
        request.bigouId = bigouid;
        request.mid = callId;
        request.offerId = id;
        request.gaid = id4;
        request.txid = id6;
        request.points = duration;
        sendRequest(request, callback);
    }

    /**
     * balance becomes credits and id becomes txid on FormCreditsRequest, next to the usual cmUid,
     * token and bigouId.
     */
    public void requestIntItem(String username, String cmuid, String bigouid, int balance,
                               String id, ResponseCallback callback){
        FormCreditsRequest request = new FormCreditsRequest(context);
        request.cmUid = username;
        request.token = cmuid;
        request.bigouId = bigouid;
        request.credits = balance;
        request.txid = id;
        sendRequest(request, callback);
    }

    /**
     * LuckyImStatusRequest and the LuckyImReceiveRequest in requestTripleAlt share one mapping: id
     * to luckyImId, callId to cmuid and id4 to token.
     */
    public void requestTriple(String id, String callId, String id4, ResponseCallback callback){
        LuckyImStatusRequest request = new LuckyImStatusRequest(context);
        request.luckyImId = id;
        request.cmuid = callId;
        request.token = id4;
        sendRequest(request, callback);
    }

    /**
     * Identical to requestTriple except for the request class.
     */
    public void requestTripleAlt(String id, String callId, String id4, ResponseCallback callback){
        LuckyImReceiveRequest request = new LuckyImReceiveRequest(context);
        request.luckyImId = id;
        request.cmuid = callId;
        request.token = id4;
        sendRequest(request, callback);
    }


    /**
     * The number argument fills bigouid on MissionInfoRequest.
     */
    public void requestNamedItem(String cmuid, String token, String number, ResponseCallback callback){
        MissionInfoRequest request = new MissionInfoRequest(context);
        request.cmuid = cmuid;
        request.token = token;
        request.bigouid = number;
        sendRequest(request, callback);
    }


    /**
     * Fills the three identity fields of MissionSignRequest; requestMissionSignStatus sets the
     * same three fields on MissionSignStatusRequest.
     */
    public void requestStringItem(String username, String cmuid, String bigouid, ResponseCallback callback){
        MissionSignRequest request = new MissionSignRequest(context);
        request.cmUid = username;
        request.token = cmuid;
        request.bigouId = bigouid;
        sendRequest(request, callback);

    }

    /**
     * The list reference itself is stored in statusList; this method makes no copy of it. The
     * username argument goes to cmuid and cmuid goes to token.
     */
    public void requestReadStatus(String username, String cmuid, List<IMReadStatusRequestParamBean> list, ResponseCallback callback){
        IMReadStatusRequest request = new IMReadStatusRequest(context);
        request.cmuid = username;
        request.token = cmuid;
        request.statusList = list;
        sendRequest(request, callback);
    }

    /**
     * username, cmuid and bigouid go to the cmuid, token and bigouid fields of
     * UserInfoReportRequest.
     */
    public void requestUserInfoReport(String username, String cmuid, String bigouid, ResponseCallback callback){
        UserInfoReportRequest request = new UserInfoReportRequest(context);
        request.cmuid = username;
        request.token = cmuid;
        request.bigouid = bigouid;
        sendRequest(request, callback);
    }

    /**
     * The long bigouidOfUser goes to reqBigouid, kept apart from the string bigouid that is also
     * set.
     */
    public void requestUserInfoGet(long bigouidOfUser, String username, String cmuid, String bigouid, ResponseCallback callback) {
        UserInfoGetRequest request = new UserInfoGetRequest(context);
        request.reqBigouid = bigouidOfUser;
        request.bigouid = bigouid;
        request.token = cmuid;
        request.cmuid = username;
        sendRequest(request, callback);
    }

    /**
     * Mapping by position: bigouid fills channel, bizTicket fills bigouId and inviterUsername
     * fills phone on BalanceRequest.
     */
    public void requestBalance(String username, String cmuid, String bigouid, String bizTicket,
                               String inviterUsername, ResponseCallback callback){
        BalanceRequest request = new BalanceRequest(context);
        request.cmUid = username;
        request.token = cmuid;
        request.channel = bigouid;
        request.bigouId = bizTicket;
        request.phone = inviterUsername;
        sendRequest(request, callback);
    }
    /**
     * Uses setters rather than fields; the four strings go in order to cmuid, token, cnl and phone
     * on UserStatusRequest.
     */
    public void requestAccountFields(String phoneCC, String phoneNumber, String countryCode,
                                     String verifyCode, ResponseCallback callback){
        UserStatusRequest request = new UserStatusRequest(context);
        request.setCmuid(phoneCC);
        request.setToken(phoneNumber);
        request.setCnl(countryCode);
        request.setPhone(verifyCode);
        sendRequest(request, callback);
    }

    /**
     * Sends a BigoCheckRequest that carries only the Context.
     */
    public void requestUserInfo(ResponseCallback callback){
        sendRequest(new BigoCheckRequest(context), callback);
    }

    /**
     * Same three-field mapping as requestStringItem, on MissionSignStatusRequest.
     */
    public void requestMissionSignStatus(String username, String cmuid, String bigouid, ResponseCallback callback) {
        MissionSignStatusRequest request = new MissionSignStatusRequest(context);
        request.cmUid = username;
        request.token = cmuid;
        request.bigouId = bigouid;
        sendRequest(request, callback);
    }

    /**
     * The fields are filled crosswise: the cmuid argument goes to bigouid, bigouid to token and
     * token to cmuid on UserProfileGetRequest.
     */
    public void requestInvitedFriendsStatus(String cmuid, String bigouid, String token, ResponseCallback callback) {
        UserProfileGetRequest request = new UserProfileGetRequest(context);
        request.bigouid = cmuid;
        request.token = bigouid;
        request.cmuid = token;
        sendRequest(request, callback);
    }
    /**
     * The only sender here that writes a verbose log line before sending. The bigouid argument
     * fills token and phone fills bigouid.
     */
    public void requestFriendStatus(String cmuid, String bigouid, String phone, ResponseCallback callback) {
        InviteStatusRequest request = new InviteStatusRequest(context);
        request.cmuid = cmuid;
        request.token = bigouid;
        request.bigouid = phone;
        SdkLog.verbose("InviteFriends", "getInvitedFriendsStatus");
        sendRequest(request, callback);
    }

    /**
     * The int type becomes size on SupersonicListRequest, and number becomes bigouId.
     */
    public void requestCountedItem(int type, String username, String cmuid, String number, ResponseCallback callback){
        SupersonicListRequest request = new SupersonicListRequest(context);
        request.cmUid = username;
        request.token = cmuid;
        request.bigouId = number;
        request.size = type;
        sendRequest(request, callback);
    }


    /**
     * id becomes packageName and duration becomes points on MissionInstalledRequest.
     */
    public void requestCodedItem(String username, String cmuid, String bigouid, String id, int duration,
                                 ResponseCallback callback){
        MissionInstalledRequest request = new MissionInstalledRequest(context);
        request.cmUid = username;
        request.token = cmuid;
        request.bigouId = bigouid;
        request.packageName = id;
        request.points = duration;
        sendRequest(request, callback);
    }

    /**
     * All eleven values go across as strings, by position: transactionStatus to action,
     * messageType to type, stringTime to adType, id4 to credits, stringMessage to spare and
     * stringMessageLength to extra.
     */
    public void requestLongFields(String id, String username, String cmuid, String bigouid, String callId, String transactionStatus, String messageType,
                                  String stringTime, String id4, String stringMessage, String stringMessageLength, ResponseCallback callback){
        MissionAdCreditsRequest request = new MissionAdCreditsRequest(context);
        request.txid = id;
        request.cmUid = username;
        request.token = cmuid;
        request.bigouId = bigouid;
        request.mid = callId;
        request.action = transactionStatus;
        request.type = messageType;
        request.adType = stringTime;
        request.credits = id4;
        request.spare = stringMessage;
        request.extra = stringMessageLength;
        sendRequest(request, callback);

    }


    /**
     * number fills bigouId on EncourageQueryMeRequest, beside cmUid and token.
     */
    public void requestEncourageQuery(String username, String cmuid, String number, ResponseCallback callback) {
        EncourageQueryMeRequest request = new EncourageQueryMeRequest(context);
        request.cmUid = username;
        request.token = cmuid;
        request.bigouId = number;
        sendRequest(request, callback);
    }

    /**
     * Mapping for MissionConfirm4Request: duration to noDuration, value to lastShowDur, flag to
     * boxReward, key and key2 to ckFakenum and ckMacro, value2 to ckRoot and key3 to geo.
     */
    public void requestComplexItem(int duration, String cmuid, String token, String data,
                                   int value, boolean flag, String key, String key2,
                                   int value2, String key3, ResponseCallback callback){
        MissionConfirm4Request request = new MissionConfirm4Request(context);
        request.noDuration = duration;
        request.cmuid = cmuid;
        request.token = token;
        request.bigouid = data;
        request.lastShowDur = value;
        request.boxReward = flag;
        request.ckFakenum = key;
        request.ckMacro = key2;
        request.ckRoot = value2;
        request.geo = key3;
        sendRequest(request, callback);
    }


    /**
     * Same check fields as requestComplexItem, without noDuration, lastShowDur and boxReward.
     * requestPagedItem uses this exact mapping on MissionConfirm6Request.
     */
    public void requestFlaggedItem(String cmuid, String token, String data, String key, String key2, int value, String key3, ResponseCallback callback){
        MissionConfirm4RemainRequest request = new MissionConfirm4RemainRequest(context);
        request.cmuid = cmuid;
        request.token = token;
        request.bigouid = data;
        request.ckFakenum = key;
        request.ckMacro = key2;
        request.ckRoot = value;
        request.geo = key3;
        sendRequest(request, callback);
    }

    /**
     * duration fills type and type fills credits; adType and action go through setters rather than
     * direct fields.
     */
    public void requestRangeItem(String cmuid, String token, int duration, int type, int adType, int action, ResponseCallback callback){
        AdCreditsRequest request = new AdCreditsRequest(context);
        request.type = duration;
        request.credits = type;
        request.cmuid = cmuid;
        request.token = token;
        request.setAdType(adType);
        request.setAction(action);
        sendRequest(request, callback);
    }

    /**
     * Identical mapping to requestFlaggedItem; only the request class differs.
     */
    public void requestPagedItem(String cmuid, String token, String data, String key, String key2, int value, String key3, ResponseCallback callback){
        MissionConfirm6Request request = new MissionConfirm6Request(context);
        request.cmuid = cmuid;
        request.token = token;
        request.bigouid = data;
        request.ckFakenum = key;
        request.ckMacro = key2;
        request.ckRoot = value;
        request.geo = key3;
        sendRequest(request, callback);
    }


    /**
     * Here key goes to ckMacro and key2 to ckFakenum, the reverse of requestFlaggedItem and
     * requestPagedItem; no bigouid or geo is set.
     */
    public void requestScoredItem(String cmuid, String token, String key, String key2, int value, ResponseCallback callback){
        MissionConfirm6RemainRequest request = new MissionConfirm6RemainRequest(context);
        request.ckMacro = key;
        request.ckFakenum = key2;
        request.ckRoot = value;
        request.token = token;
        request.cmuid = cmuid;
        sendRequest(request, callback);
    }
    /**
     * Sets cmUid, token and bigouId on CrowdsourcingIsNiceRequest, with the usual argument shift.
     */
    public void requestCrowdsourcingNice(String username, String cmuid, String bigouid, ResponseCallback callback) {
        CrowdsourcingIsNiceRequest request = new CrowdsourcingIsNiceRequest(context);
        request.cmUid = username;
        request.token = cmuid;
        request.bigouId = bigouid;
        sendRequest(request, callback);
    }


    /**
     * The two lists are turned into arrays before the request is sent, so addPhones and delPhones
     * hold arrays, not the caller's lists.
     */
    public void requestListItems(String phone, String token, String cmuid, String bigouid,
                                 List<String> insertList, List<String> deleteList, ResponseCallback callback){
        RelationUploadRequest request = new RelationUploadRequest(context);
        request.phone = phone;
        request.token = token;
        request.cmuid = cmuid;
        request.bigouid = bigouid;
        // A null list leaves addPhones unset, and an empty list gives a zero-length array. The
        // presized array lets toArray fill it in place.
        if(insertList != null){
            request.addPhones = insertList.toArray(new String[insertList.size()]);
        }
        // Same handling for deletions: null leaves delPhones unset, and an empty list gives an
        // empty array.
        if (deleteList != null){
            request.delPhones = deleteList.toArray(new String[deleteList.size()]);
        }

        sendRequest(request, callback);
    }

    /**
     * anchor and balance go to anchor and limit, and id goes to token on RelationSyncRequest.
     */
    public void requestNumberedItem(String phone, String cmuid, int anchor, int balance,
                                    String id, ResponseCallback callback){
        RelationSyncRequest request = new RelationSyncRequest(context);
        request.cmuid = cmuid;
        request.phone = phone;
        request.token = id;
        request.anchor = anchor;
        request.limit = balance;
        sendRequest(request, callback);
    }

    /**
     * balance becomes amount and message becomes memo; id is stored as bigouidReceiver.
     */
    public void requestRankedItem(String cmuid, String id, String id4, int balance, String message,
                                  ResponseCallback callback){
        LuckyImSendRequest request = new LuckyImSendRequest(context);
        request.cmuid = cmuid;
        request.bigouidReceiver = id;
        request.token = id4;
        request.memo = message;
        request.amount = balance;
        sendRequest(request, callback);
    }

    /**
     * Only cmuid and token are set; id goes to token.
     */
    public void requestNamedPair(String cmuid, String id, ResponseCallback callback){
        LuckyImInfoRequest request = new LuckyImInfoRequest(context);
        request.cmuid = cmuid;
        request.token = id;
        sendRequest(request, callback);
    }


    /**
     * The constructor takes the values in the order messageId, callId, username, the reverse of
     * this method's parameters.
     */
    public void requestFriendAlias(String username, String callId, String messageId, ResponseCallback callback){
        CallActiveRequest request = new CallActiveRequest(context, messageId, callId, username);
        sendRequest(request, callback);
    }

    /**
     * The call id and flag go straight to the CallConfirmRequest constructor.
     */
    public void requestToggle(String callId, boolean flag, ResponseCallback callback){
        CallConfirmRequest request = new CallConfirmRequest(context, callId, flag);
        sendRequest(request, callback);
    }

    /**
     * The callback comes before the int here, unlike the other senders; duration is handed to
     * RingConfirmRequest.
     */
    public void requestSizedItem(String callId, ResponseCallback callback, int duration){
        RingConfirmRequest request = new RingConfirmRequest(context, callId, duration);
        sendRequest(request, callback);
    }

    /**
     * All four values go to the NexmoEventRequest constructor in parameter order.
     */
    public void requestNexmoEvent(String callId, String phone, String messageId, int flag, ResponseCallback callback){
        NexmoEventRequest request = new NexmoEventRequest(context, callId, phone, messageId, flag);
        sendRequest(request, callback);
    }

    /**
     * The four strings go to the SipReportRequest constructor in parameter order.
     */
    public void requestProfileFields(String cmuid, String bigouid, String token,
                                     String status, ResponseCallback callback){
        SipReportRequest request = new SipReportRequest(context, cmuid, bigouid, token, status);
        sendRequest(request, callback);
    }

    /**
     * The four ints go to the ReportRequest constructor in parameter order.
     */
    public void requestQuadItem(int status, int number, int currentIndex,
                                int page, ResponseCallback callback){
        ReportRequest request = new ReportRequest(context, status, number, currentIndex, page);
        sendRequest(request, callback);
    }

    /**
     * The single id is the only value given to MessageConfirmRequest.
     */
    public void requestSingleItem(String id, ResponseCallback callback){
        MessageConfirmRequest request = new MessageConfirmRequest(context, id);
        sendRequest(request, callback);
    }

    /**
     * Sends a RedirectInfoRequest with only the Context.
     */
    public void requestContacts(ResponseCallback callback){
        RedirectInfoRequest request = new RedirectInfoRequest(context);
        sendRequest(request, callback);
    }

    /**
     * requestBoolItemAlt takes the same arguments but builds RedirectUpdateRequest instead of
     * RedirectActiveRequest.
     */
    public void requestBoolItem(boolean flag, String id, String password, ResponseCallback callback){
        RedirectActiveRequest request = new RedirectActiveRequest(context, flag, id, password);
        sendRequest(request, callback);
    }

    public void requestBoolItemAlt(boolean flag, String id, String password, ResponseCallback callback){
        RedirectUpdateRequest request = new RedirectUpdateRequest(context, flag, id, password);
        sendRequest(request, callback);
    }

    /**
     * true sends the status string "on" and false sends "off".
     */
    public void requestSwitch(boolean isWifiLocating, ResponseCallback callback){
        RedirectSwitchRequest request = new RedirectSwitchRequest(context);
        request.status = isWifiLocating?"on":"off";
        sendRequest(request, callback);
    }


    /**
     * The int type goes to the ImageUploadRequest constructor.
     */
    public void requestIdItem(int type, ResponseCallback callback){
        ImageUploadRequest request = new ImageUploadRequest(context, type);
        sendRequest(request, callback);
    }

    /**
     * The file-name list is handed to the ImageUploadConfirmRequest constructor as it is.
     */
    public void requestStringList(List<String> fileNames, ResponseCallback callback){
        ImageUploadConfirmRequest request = new ImageUploadConfirmRequest(context, fileNames);
        sendRequest(request, callback);
    }

    /**
     * Sets phone and the blocked flag on BlacklistEditRequest.
     */
    public void requestFlaggedName(boolean blocked, String phone, ResponseCallback callback){
        BlacklistEditRequest request = new BlacklistEditRequest(context);
        request.phone = phone;
        request.blocked = blocked;
        sendRequest(request, callback);
    }

    /**
     * Sends a BlacklistCheckRequest for one phone.
     */
    public void requestNamedOnly(String phone, ResponseCallback callback){
        BlacklistCheckRequest request = new BlacklistCheckRequest(context);
        request.phone = phone;
        sendRequest(request, callback);
    }

    /**
     * Sends a BlacklistAllRequest with no extra fields.
     */
    public void requestBareItem(ResponseCallback callback){
        BlacklistAllRequest request = new BlacklistAllRequest(context);
        sendRequest(request, callback);
    }

    /**
     * The email goes to the VerifyMailRequest constructor.
     */
    public void requestKeyedItem(String email, ResponseCallback callback){
        VerifyMailRequest request = new VerifyMailRequest(context, email);
        sendRequest(request, callback);
    }

    /**
     * The code and password go to the SignInRequest constructor in that order.
     */
    public void requestKeyedPair(String code, String password, ResponseCallback callback){
        SignInRequest request = new SignInRequest(context, code, password);
        sendRequest(request, callback);
    }

    /**
     * The four profile strings go to the SignUpRequest constructor in parameter order.
     */
    public void requestSignUp(String nickname, String gender, String avatar,
                              String language, ResponseCallback callback){
        SignUpRequest request = new SignUpRequest(context, nickname, gender, avatar, language);
        sendRequest(request, callback);
    }

    public void requestSoloItem(String email, ResponseCallback callback){
        ForgotMailRequest request = new ForgotMailRequest(context, email);
        sendRequest(request, callback);
    }

    /**
     * The three strings go to the ReloginRequest constructor in parameter order.
     */
    public void requestFriendTags(String nickname, String gender, String password, ResponseCallback callback){
        ReloginRequest request = new ReloginRequest(context, nickname, gender, password);
        sendRequest(request, callback);
    }

    public void requestInviteCode(String email, ResponseCallback callback){
        SendMailRequest request = new SendMailRequest(context, email);
        sendRequest(request, callback);
    }

    /**
     * The five strings go to the BindRequest constructor in parameter order.
     */
    public void requestSextItem(String screenName, String recaptchaToken, String avatar, String email, String password, ResponseCallback callback){
        BindRequest request = new BindRequest(context, screenName, recaptchaToken, avatar, email, password);
        sendRequest(request, callback);
    }

    public void requestPlainItem(ResponseCallback callback){
        ContactsSearchRequest request = new ContactsSearchRequest(context);
        sendRequest(request, callback);
    }

    /**
     * The country code and invite list go to the ContactsAddRequest constructor.
     */
    public void requestListNamed(String countryCode, List<String> inviteList, ResponseCallback callback){
        ContactsAddRequest request = new ContactsAddRequest(context, countryCode, inviteList);
        sendRequest(request, callback);
    }

    /**
     * The group id is the only value given to ContactsDeleteRequest.
     */
    public void requestLongItem(long groupId, ResponseCallback callback){
        ContactsDeleteRequest request = new ContactsDeleteRequest(context, groupId);
        sendRequest(request, callback);
    }

    /**
     * Group id, title and invite list go to the ContactsModifyRequest constructor in that order.
     */
    public void requestLongListItem(long groupId, String title, List<String> inviteList, ResponseCallback callback){
        ContactsModifyRequest request = new ContactsModifyRequest(context, groupId, title, inviteList);
        sendRequest(request, callback);
    }



    /**
     * Wraps the caller's callback. It checks for session-ending codes on the thread that delivers
     * the response, then re-posts the result to the main thread. It is an inner class so it can
     * reach handleKickOff and mainHandler of the enclosing sender.
     */
    private class MainThreadCallback implements ResponseCallback{

        /**
         * May be null; then only the kick-off handling runs and nothing is posted.
         */
        private ResponseCallback delegate = null;
        public MainThreadCallback(ResponseCallback originCallback){
            this.delegate = originCallback;
        }

        @Override
        public void onServerResponse(final int resultCode, final Object response){
            // server token errors end the session
            if (resultCode == 5 ||
                    resultCode == 6 ||
                    resultCode == 403) {
                // Defaults used when the response is not an ApiResponse, including null: no
                // message is shown and the text is empty.
                boolean showMessage = false;
                String message = "";
                if(response instanceof ApiResponse) {
                    showMessage = ((ApiResponse) response).isShowMessage();
                    message = ((ApiResponse) response).getMessage();
                }

                // handleKickOff runs before logout is requested, so its report reads account
                // values ahead of the logout call. SessionUtil.logout is given the application
                // Context from AppContextHolder, not this sender's Context.
                handleKickOff(resultCode);
                SessionUtil.logout(AppContextHolder.getContext(), resultCode, showMessage, message);
            }

            // Posted even after a kick-off, so the caller still sees codes 5, 6 and 403.
            // resultCode and response are final so that the Runnable can capture them.
            if(delegate != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        delegate.onServerResponse(resultCode, response);
                    }
                });
            }
        }
    }
}
