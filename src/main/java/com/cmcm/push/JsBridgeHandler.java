package com.cmcm.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.alterel.security.util.MD5Util;
import com.cmcm.biz.ad.bean.AdMeta;
import com.cmcm.biz.ad.bean.EncourageCacheData;
import com.cmcm.biz.ad.manager.AdManager;
import com.cmcm.biz.ad.reward.EncourageClickHandler;
import com.cmcm.biz.newad.core.RewardDialogManager;
import com.cmcm.biz.newad.encourage.EncourageRewardUtil;
import com.cmcm.v.netutil.IntentUtils;
import com.cmcm.v.netutil.NetworkUtils;
import com.cmcm.infoc.report.AdPosDataReport;
import com.cmcm.infoc.report.InfocCmFreecallsAd;
import com.cmcm.infoc.report.NewPrankReport;
import com.cmcm.infoc.report.ReportCodes;
import com.cmcm.infoc.util.DeviceInfoUtil;
import com.cmcm.invite.ShareUtil;
import com.cmcm.invite.activty.InviteFriendsActivity;
import com.cmcm.push.model.BaseModel;
import com.cmcm.push.model.EncourageADInfoModel;
import com.cmcm.push.model.Kuso;
import com.cmcm.push.model.UserInfoModel;
import com.cmcm.push.sdk.util.PushPreferences;
import com.cmcm.reward.dialog.RewardDialogFactory;
import com.cmcm.util.PackageUtil;
import com.cmcm.util.PhoneNumberParser;
import com.google.gson.Gson;
import com.google.i18n.phonenumbers.Phonenumber;
import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.message.KusoMsgHelper;
import com.yy.iheima.contact.AllContactActivity;
import com.yy.iheima.mainpage.MainPage;
import com.yy.iheima.outlets.AccountOutlets;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.settings.RatingGuideToast;
import com.yy.iheima.settings.feedback.FeedbackActivity;
import com.yy.iheima.util.CreditFormatter;
import com.yy.sdk.cmcm.error.DeviceInfo;
import com.yy.sdk.cmcm.user.api.ApiConfig;
import com.yy.sdk.config.SDKUserData;
import com.yy.sdk.outlet.DialbackOutlet;
import com.yy.sdk.synconfig.SyncSettings;
import com.yy.sdk.util.AppUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds the host Activity, used as context for every intent, dialog and device query, plus the ad
 * cached between the two ad requests and an optional callback.
 */
public class JsBridgeHandler {
    private Activity activity;
    /**
     * Filled lazily by sendEncourageAdInfo and reused until downloadEncourageAd clears it, so
     * repeated info requests describe the same ad.
     */
    private AdMeta adMeta;
    /**
     * May be null; finish and close requests are silently dropped until setListener is called.
     */
    private JsBridgeCallback listener;

    /**
     * onCloseAndShowAd serves closeAndShowNotEncourageAD and onFinishRequested serves
     * finishActivity; the host decides what each does.
     */
    public interface JsBridgeCallback {
        void onCloseAndShowAd();

        void onFinishRequested();
    }

    public JsBridgeHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean handleUrl(WebView view, String url) {
        boolean handled = true;
        if (url.startsWith("jsbridge://getUserInfo")) {
            sendUserInfo(view);
        } else if (url.startsWith("jsbridge://callGp?url=")) {
            handled = openGooglePlay(url);
        } else if (url.startsWith("jsbridge://startShare")) {
            openInviteFriends();
        } else if (url.startsWith("jsbridge://showEncourageAD")) {
            showEncourageAd();
        } else if (url.startsWith("jsbridge://showNotEncourageAD")) {
            showNotEncourageAd();
        } else if (url.startsWith("jsbridge://finishActivity")) {
            finishActivity();
        } else if (url.startsWith("jsbridge://toHome")) {
            goHome();
        } else if (url.startsWith("jsbridge://getVersionCode")) {
            getVersionCode();
        } else if (url.startsWith("jsbridge://getEncourageADInfo")) {
            sendEncourageAdInfo(view);
        } else if (url.startsWith("jsbridge://downloadEncourageAD")) {
            downloadEncourageAd();
        } else if (url.startsWith("jsbridge://closeAndShowNotEncourageAD")) {
            closeAndShowNotEncourageAd();
        } else if (url.startsWith("jsbridge://openFacebook?url=")) {
            openFacebook(url);
        } else {
            if (url.startsWith("jsbridge://shareToFacebook?")) {
                shareContent(view, url);
            } else if (url.startsWith("jsbridge://showRedPackage")) {
                showRedPacket(url);
            } else if (url.startsWith("jsbridge://openDefaultWebView?url=")) {
                openDefaultWebView(url);
            } else if (url.startsWith("jsbridge://openWelfareCard")) {
                showWelfareCard();
            } else {
                if (url.startsWith("jsbridge://feedback/app?item=")) {
                    openFeedback(url);
                } else if (url.startsWith("jsbridge://prank/getSendNumber")) {
                    sendSenderNumber(view);
                } else if (url.startsWith("jsbridge://prank/selectContact")) {
                    // Only opens the contact picker; the picked numbers come back later through
                    // sendSelectedContacts.
                    AllContactActivity.Companion.startMultiSelect(this.activity);
                } else if (url.startsWith("jsbridge://prank/sendList?data=")) {
                    sendPrankList(url);
                } else {
                    // Unmatched URLs, including non-jsbridge ones, leave the result false so the
                    // URL is reported as not consumed.
                    handled = false;
                }
            }
        }
        return handled;
    }

    /**
     * The text after the prefix is URL-decoded and parsed as JSON. Each target number is
     * normalised and validated before messages go out. Any exception, such as bad JSON or an
     * unparsable number, ends processing silently and skips the report.
     */
    private void sendPrankList(String url) {
        String strData = url.replace("jsbridge://prank/sendList?data=", "");
        try {
            Kuso.MsgVessel data = new Gson().fromJson(URLDecoder.decode(strData, "UTF-8"), Kuso.MsgVessel.class);
            if (data.target != null) {
                for (String phone : data.target) {
                    // A leading "+" is dropped before the length checks, so "+14155550100" is
                    // judged as 11 digits starting with 1.
                    if (phone.startsWith("+")) {
                        phone = phone.substring(1);
                    }
                    int len = phone.length();
                    // Accept 5 to 11 digits; 11-digit numbers must already carry the leading "1"
                    if (len < 5 || len > 11 || (len == 11 && !phone.startsWith("1"))) {
                        Log.w("HandleJsActivity", "invalid phone: " + phone);
                    } else {
                        // Numbers shorter than 11 digits without a leading 1 get one prepended:
                        // "+4155550100" becomes "4155550100", then "14155550100". A 10-digit
                        // number already starting with 1 is sent unchanged.
                        if (len != 11 && !phone.startsWith("1")) {
                            phone = "1" + phone;
                        }
                        // Every accepted target gets the same message list and report code.
                        KusoMsgHelper.sendKusoMessages(Long.valueOf(Long.parseLong(phone)), data.msg_list, data.report_code);
                    }
                }
                // The count reported is the size of the whole target list, rejected numbers
                // included, narrowed to a byte.
                NewPrankReport.reportPrank((byte) data.report_code, (byte) data.target.size());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Replies with the number held by SyncSettings under req_path "prank/getSendNumber" and error
     * 0.
     */
    private void sendSenderNumber(WebView view) {
        BaseModel<Kuso.SenderModel> baseModel = new BaseModel();
        Kuso.SenderModel senderModel = new Kuso.SenderModel();
        senderModel.phone = SyncSettings.getNumber();
        baseModel.error = 0;
        baseModel.req_path = "prank/getSendNumber";
        baseModel.data = senderModel;
        String json = new Gson().toJson(baseModel);
        // The JSON is placed inside a single-quoted JavaScript string literal, so the page
        // callback receives it as a string to parse.
        view.loadUrl("javascript:onWhatsCallCallback('" + json + "')");
    }

    /**
     * Public entry that wraps the given contacts in the same envelope used by the other replies,
     * tagged "prank/selectContact".
     */
    public void sendSelectedContacts(WebView view, Kuso.MultiContacts data) {
        BaseModel<Kuso.MultiContacts> baseModel = new BaseModel();
        baseModel.error = 0;
        baseModel.req_path = "prank/selectContact";
        baseModel.data = data;
        String json = new Gson().toJson(baseModel);
        view.loadUrl("javascript:onWhatsCallCallback('" + json + "')");
    }

    /**
     * The text after "item=" is mapped to a feedback kind by the activity's companion and passed
     * under its intent key; any failure is printed and nothing opens.
     */
    private void openFeedback(String url) {
        try {
            String item = url.replace("jsbridge://feedback/app?item=", "");
            Intent intent = new Intent(MyApplication.getAppContext(), FeedbackActivity.class);
            int itemType = FeedbackActivity.Companion.getKindForType(item);
            intent.putExtra(FeedbackActivity.Companion.getIntentKey(), itemType);
            this.activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only records a true flag in the "show_time_info" preferences; nothing is displayed here.
     */
    private void showWelfareCard() {
        new PushPreferences(this.activity, "show_time_info").putBoolean("welfare_donate_show", true);
    }

    private void showRedPacket(String url) {
        RewardDialogFactory.show(this.activity, 10, Integer.valueOf(url.replace("jsbridge://showRedPackage?credit=", "")).intValue());
    }

    /**
     * Decodes the target URL and opens it with ACTION_VIEW. If decoding fails the raw text is used
     * as is.
     */
    private void openFacebook(String url) {
        String facebookArticlePath = url.replace("jsbridge://openFacebook?url=", "");
        try {
            facebookArticlePath = URLDecoder.decode(facebookArticlePath, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Open photo links in the Facebook app when it is installed
        if (PackageUtil.isFacebookInstalled(this.activity) && facebookArticlePath.startsWith("https://www.facebook.com/")) {
            String photoId = extractPhotoId(facebookArticlePath);
            if (photoId != null) {
                facebookArticlePath = "fb://photo/" + photoId;
            }
        }
        // Launch failures, such as no app handling the URI, are swallowed and the boolean result
        // is ignored.
        startActivitySafely(this.activity, new Intent("android.intent.action.VIEW", Uri.parse(facebookArticlePath)));
    }

    /**
     * Returns false instead of throwing when the launch fails for any reason.
     */
    public boolean startActivitySafely(Context context, Intent intent) {
        boolean isStartSuccess = true;
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            isStartSuccess = false;
        }
        return isStartSuccess;
    }

    /**
     * The query is read through Uri, which decodes the "url" and "text" parameters. Either one is
     * null when it is missing.
     */
    private void shareContent(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String facebookArticlePath = uri.getQueryParameter("url");
        ShareUtil.showFacebookShare(this.activity, facebookArticlePath, uri.getQueryParameter("text"));
    }

    /**
     * Switches the main page to its "sms" tab.
     */
    private void goHome() {
        MainPage.openTab(this.activity, "sms");
    }

    private void finishActivity() {
        if (this.listener != null) {
            this.listener.onFinishRequested();
        }
    }

    /**
     * Sets the ad source and reports position data before the dialog manager shows the ad, so both
     * are in place when it appears.
     */
    public void showNotEncourageAd() {
        AdManager.getInstance().setSource(InfocCmFreecallsAd.Source.FromBusinessHandleJs);
        AdPosDataReport.getInstance().setSource((byte) 4).report((byte) 1);
        RewardDialogManager.getInstance().showAd(this.activity, 1, true);
    }

    /**
     * Shows no ad itself; the listener owns closing the page and showing the ad.
     */
    public void closeAndShowNotEncourageAd() {
        if (this.listener != null) {
            this.listener.onCloseAndShowAd();
        }
    }

    private void showEncourageAd() {
        AdManager.getInstance().showEncourageAd(this.activity);
    }

    /**
     * The extras tag the launch with the handle-JS source and set the redirect-to-default-app
     * flag.
     */
    private void openInviteFriends() {
        Intent intent = new Intent(this.activity, InviteFriendsActivity.class);
        intent.putExtra("source_from_key", ReportCodes.SOURCE_HANDLE_JS);
        intent.putExtra("redirect_to_default_app_key", true);
        this.activity.startActivity(intent);
    }

    private boolean openGooglePlay(String url) {
        boolean isHandled = false;
        String gpUrl = url.replace("jsbridge://callGp?url=", "");
        if (!TextUtils.isEmpty(gpUrl)) {
            try {
                String link = URLDecoder.decode(gpUrl, "UTF-8");
                Uri mPlay = Uri.parse(link);
                String scheme = "";
                String host = "";
                if (mPlay != null) {
                    scheme = mPlay.getScheme();
                    host = mPlay.getHost();
                }
                // Only Play Store links are handled here
                if (!scheme.equals("market") && !host.startsWith("play.google.com")) {
                    return isHandled;
                }
                // The intent is pinned to the store app's main activity and started only when that
                // app is installed; otherwise nothing opens.
                if (RatingGuideToast.isMarketInstalled(this.activity)) {
                    Intent i = new Intent("android.intent.action.VIEW", Uri.parse(link));
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setClassName("com.android.vending", "com.google.android.finsky.activities.MainActivity");
                    IntentUtils.startActivitySafely(this.activity, i);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // Reached after caught exceptions as well, so any non-empty link that reaches the try
            // counts as handled unless rejected by the filter above.
            isHandled = true;
        }
        return isHandled;
    }

    /**
     * The decoded URL is opened with a plain ACTION_VIEW intent, leaving the choice of app to the
     * system; errors are printed.
     */
    private void openDefaultWebView(String url) {
        String webUrl = url.replace("jsbridge://openDefaultWebView?url=", "");
        if (!TextUtils.isEmpty(webUrl)) {
            try {
                webUrl = URLDecoder.decode(webUrl, "UTF-8");
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(webUrl));
                this.activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gathers account, device and credit details into one model and sends it to the page under
     * "getUserInfo". Any exception, including an unbound service, aborts before loadUrl, so the
     * page then gets no reply.
     */
    private void sendUserInfo(WebView view) {
        try {
            UserInfoModel userInfoModel = new UserInfoModel();
            userInfoModel.nickname = AccountOutlets.getNickname();
            userInfoModel.avatar = AccountOutlets.getAvatarUrl();
            userInfoModel.email = AccountOutlets.getEmail();
            userInfoModel.phone = AccountOutlets.getPhone();
            userInfoModel.apiver = "2.1";
            userInfoModel.cnl = ApiConfig.apiVersion;
            userInfoModel.cv = "multiapk" + AppUtil.getVersionCode(this.activity);
            userInfoModel.cmuid = AccountOutlets.getCmUid();
            String token = AccountOutlets.getToken();
            // The timestamp is in whole seconds, and token_tmp is the MD5 of the token followed by
            // that same value, which is also sent as tstamp.
            String tstamp = String.valueOf(System.currentTimeMillis() / 1000);
            userInfoModel.token_tmp = MD5Util.getStringMD5(token + tstamp);
            userInfoModel.tstamp = tstamp;
            Phonenumber.PhoneNumber phone = PhoneNumberParser.parse(userInfoModel.phone);
            // When the stored phone cannot be parsed, a fixed country-code string is sent in place
            // of the parsed calling code.
            if (phone == null) {
                userInfoModel.country_code = "0028";
            } else {
                userInfoModel.country_code = String.valueOf(phone.getCountryCode());
            }
            userInfoModel.pkg_name = this.activity.getPackageName();
            userInfoModel.appver = DeviceInfo.getAppVersion(this.activity);
            userInfoModel.mcc = DeviceInfo.getMcc(this.activity);
            userInfoModel.mnc = DeviceInfo.getMnc(this.activity);
            userInfoModel.channel = String.valueOf(1001);
            userInfoModel.xaid = DeviceInfo.getAndroidId(this.activity);
            userInfoModel.bigouid = AccountOutlets.getUid() + "";
            userInfoModel.lang = DeviceInfo.getLanguage();
            userInfoModel.osver = Build.VERSION.RELEASE;
            userInfoModel.osname = "";
            userInfoModel.net = NetworkUtils.getNetworkType(this.activity) + "";
            SDKUserData userData = new SDKUserData(this.activity);
            // A uid of 0 in SDKUserData is reported as "Not_logged_in"; any other uid is sent as
            // its decimal text.
            if (userData.uid == 0) {
                userInfoModel.uname = "Not_logged_in";
            } else {
                userInfoModel.uname = userData.uid + "";
            }
            userInfoModel.is_tablet = DeviceInfoUtil.isTablet(this.activity) ? "1" : "0";
            userInfoModel.brand = Build.BRAND;
            userInfoModel.model = Build.MODEL;
            userInfoModel.dpi = DeviceInfoUtil.getDensityDpi(this.activity) + "";
            String totalCredits = CreditFormatter.toCredits(CreditFormatter.total(DialbackOutlet.getDialbackCount(), DialbackOutlet.resetDialback()));
            // An empty formatted total is sent as "0" so the field is never blank.
            if (TextUtils.isEmpty(totalCredits)) {
                userInfoModel.total_credits = "0";
            } else {
                userInfoModel.total_credits = totalCredits;
            }
            BaseModel<UserInfoModel> baseModel = new BaseModel();
            baseModel.error = 0;
            baseModel.req_path = "getUserInfo";
            baseModel.data = userInfoModel;
            String json = new Gson().toJson(baseModel);
            view.loadUrl("javascript:onWhatsCallCallback('" + json + "')");
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private void getVersionCode() {
    }

    /**
     * Reports whether a paying ad is ready and how many credits it gives. exists is 1 only when
     * the ad check passes, the cached ad holds EncourageCacheData, and its offer yields credits
     * above zero. Otherwise the page gets exists 0 and credits 0.
     */
    private void sendEncourageAdInfo(WebView view) {
        try {
            int exists = 0;
            int credits = 0;
            BaseModel<EncourageADInfoModel> baseModel = new BaseModel();
            EncourageADInfoModel data = new EncourageADInfoModel();
            if (AdManager.getInstance().hasTypeOneAd(2)) {
                // Fetched only when nothing is cached, so the ad later clicked by
                // downloadEncourageAd is the one described here.
                if (this.adMeta == null) {
                    this.adMeta = AdManager.getInstance().fetchDefaultAdMeta();
                }
                if (!(this.adMeta == null || !(this.adMeta.getAdCacheData() instanceof EncourageCacheData))) {
                    EncourageCacheData adCacheData = (EncourageCacheData) this.adMeta.getAdCacheData();
                    if (adCacheData.getFyberOffer() != null) {
                        // The first offer type takes precedence when both are present. The
                        // second's payout is parsed from text before conversion.
                        credits = EncourageRewardUtil.getAdReward(adCacheData.getFyberOffer().getPayout(), EncourageRewardUtil.EncourageAdType.FYBER);
                    } else if (adCacheData.getIronSourceInfo() != null) {
                        credits = EncourageRewardUtil.getAdReward(CreditFormatter.parsePayout(adCacheData.getIronSourceInfo().getPayout()), EncourageRewardUtil.EncourageAdType.SUPERSONIC);
                    }
                }
                // The ad only counts as available when it pays out credits
                if (credits > 0) {
                    exists = 1;
                }
            }
            data.exists = exists;
            data.credits = credits;
            baseModel.error = 0;
            baseModel.req_path = "getEncourageADInfo";
            baseModel.data = data;
            String json = new Gson().toJson(baseModel);
            view.loadUrl("javascript:onWhatsCallCallback('" + json + "')");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clicks the cached ad and then clears the cache, so the next info request fetches a fresh ad.
     * If handleClick throws, the cache is kept and the result is false; handleUrl ignores this
     * result.
     */
    private boolean downloadEncourageAd() {
        boolean isSuccess = true;
        try {
            EncourageClickHandler.handleClick(this.adMeta);
            this.adMeta = null;
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Replaces any earlier callback; passing null disables finish and close handling.
     */
    public void setListener(JsBridgeCallback listener) {
        this.listener = listener;
    }

    /**
     * Uses matches(), so the whole URL must fit and the id is the digits after "/photos/". A
     * trailing query such as "?type=3" prevents a match and yields null.
     */
    private static String extractPhotoId(String facebookArticlePath) {
        Matcher m = Pattern.compile("(http|https)://www.facebook.com/(\\S+)/photos/(\\d+)", 32).matcher(facebookArticlePath);
        if (m.matches()) {
            return m.group(3);
        }
        return null;
    }
}
