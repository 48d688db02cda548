/*
 * Builds invitation text and links and opens invitation screens. getInviteText picks a builder by
 * origin code. Each builder fills the origin into the invite URL template and appends the user's
 * uid, and most put a share message in front. getShareMessage fills a cloud-config template with
 * the user's call minutes and an estimated value, falling back to the cloud "default" text and
 * then to a local string resource. inviteViaSms opens a multi-friend picker with a fixed link, and
 * showFacebookInvite shows the Facebook app invite dialog with a link carrying the current uid.
 */
package com.yy.iheima.invite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cmcm.util.config.CloudConfigManager;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.yy.iheima.contact.add.InviteMultiFriendsActicity;
import com.yy.iheima.outlets.AccountOutlets;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.call.CallDurationQuery;
import com.yy.sdk.config.SDKUserData;

import java.util.Locale;

public class InviteShareHelper {

    /**
     * The %s slot takes the origin code and callers append the uid after "uid=": origin "014" with
     * uid 42 gives the template with "014" ending in "uid=42".
     */
    private static final String INVITE_URL = " http://invite.example/shb/%s?uid=";


    private static void shareVia(Context context, String from) {
        // Passes a fixed link with code "001" rather than INVITE_URL, and no uid is appended, so
        // the extra ends at "uid=".
        openInviteActivity(context, from, "http://invite.example/shb/001?uid=");
    }

    private static void openInviteActivity(Context context, String from, String inviteUrl) {
        // Only "sms" starts an activity; any other value does nothing.
        if ("sms".equals(from)) {
            Intent intent = new Intent(context, InviteMultiFriendsActicity.class);
            intent.putExtra("ExtraInviteUrl", inviteUrl);
            context.startActivity(intent);
        }
    }

    public static void inviteViaSms(Context context) {
        shareVia(context, "sms");
    }

    /**
     * Routing: "005" uses a resource prefix, "014" and "017" add the call-for-free tag, "002"
     * gives a bare link with no message, and anything else gets share message plus link.
     */
    public static String getInviteText(Context context, String origin) {
        final SDKUserData userData = new SDKUserData(context);
        final long uid = userData.uid;

        // A String switch throws on null, so null and empty origins are mapped to "111" first,
        // which takes the default branch.
        if (TextUtils.isEmpty(origin)) {
            origin = "111";
        }

        switch (origin) {
            case "005":
                return buildCustomLink(context, uid, origin);
            case "014":
            case "017":
                return buildCallForFreeLink(context, uid, origin);
            case "002":
                return buildBaseLink(context, uid);
            default:
                return buildDefaultLink(context, uid, origin);
        }
    }

    public static String buildBaseLink(Context context, long uid) {
        // Always uses code "002" and adds no message text.
        return String.format(INVITE_URL, "002") + uid;
    }

    private static String buildCustomLink(Context context, long uid, String origin) {
        String prefix = context.getResources().getString(2131231487);
        return prefix + buildUrl(origin) + uid;
    }


    private static String buildCallForFreeLink(Context context, long uid, String origin) {
        String message = getShareMessage(context);
        // The tag is joined to the message with no separator, and the link follows it directly.
        message = message + "#call4free#";
        return message + buildUrl(origin) + uid;
    }

    private static String buildDefaultLink(Context context, long uid, String origin) {
        String message = getShareMessage(context);
        return message + buildUrl(origin) + uid;
    }

    private static String buildUrl(String origin) {
        return String.format(INVITE_URL, origin);
    }

    /**
     * Multiplied by whole call minutes: 25 minutes gives 3.0.
     */
    private static final float VALUE_PER_MINUTE = 0.12f;

    /**
     * Fills the cloud "custom" template with the estimated value and minutes,
     * falling back to the "default" text and then to the local resource.
     */
    private static String getShareMessage(Context context) {
        // The "custom" template is formatted with a string (the trimmed value) and then an int
        // (the minutes).
        String share = CloudConfigManager.getInstance().getShareValue("custom");
        if (!TextUtils.isEmpty(share)) {
            int minutes = getCallMinutes(context);
            float estimatedValue = getEstimatedValue(context);
            // Below 1.0 the default text is used; at 0.12 per minute that means 8 minutes (0.96)
            // falls back and 9 minutes (1.08) uses the template.
            if (estimatedValue >= 1.0f) {
                try {
                    share = String.format(share, formatNumber(estimatedValue), minutes);
                } catch (Exception e) {
                    share = CloudConfigManager.getInstance().getShareValue("default");
                }
            } else {
                share = CloudConfigManager.getInstance().getShareValue("default");
            }
        } else {
            share = CloudConfigManager.getInstance().getShareValue("default");
        }
        // The default cloud text may also be empty, so the local resource is the last fallback.
        if (TextUtils.isEmpty(share)) {
            share = context.getResources().getString(2131232067);
        }
        return share;
    }

    private static int getCallMinutes(Context context) {
        int callTime = CallDurationQuery.getCallDuration(context);
        // Integer division drops the remainder: 119 gives 1.
        return callTime / 60;
    }

    private static float getEstimatedValue(Context context) {
        // Calls getCallMinutes, so the duration is queried a second time.
        return getCallMinutes(context) * VALUE_PER_MINUTE;
    }

    /**
     * @return the number with two decimals and trailing zeros removed
     */
    private static String formatNumber(float estimatedValue) {
        // Trims trailing zeros and a bare decimal separator: 1.20 gives "1.2", 3.00 gives "3".
        return String.format("%.2f", estimatedValue).replaceAll("[.,]?0*$", "");
    }

    public static void showFacebookInvite(Activity activity) {
        // Stays 0 when the service is unbound, so the link then carries shareUserId=0.
        int uid = 0;
        try {
            uid = AccountOutlets.getCurrentUid();
        } catch (YYServiceUnboundException e) {
            /* ignore */
        }
        String facebookAppId = "YOUR_FACEBOOK_APP_ID";
        String appLinkUrl = String.format(Locale.getDefault(), "https://fb.me/" + facebookAppId + "?shareUserId=%d&channel=1073", uid);

        // When the dialog cannot be shown, the method returns without any feedback.
        if (AppInviteDialog.canShow()) {
            AppInviteContent content = new AppInviteContent.Builder()
                .setApplinkUrl(appLinkUrl)
                .setPreviewImageUrl("http://invite.example/client_cloud_res/wsc/common/picture/promotion/freecall_001.png")
                .build();
            AppInviteDialog.show(activity, content);
        }
    }
}
