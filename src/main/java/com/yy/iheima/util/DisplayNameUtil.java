/*
 * Turns message records, numbers and phone strings into display names and subtitles, trying
 * sources in a fixed order: message fields, the phone book, a privacy nickname store and finally
 * number formatting. Contact-name lookups go to ContactNameResolver, and getNameForNumber gives it
 * a phone-book name as the fallback default. One shared instance, reached through getInstance,
 * holds the application context set by init. The static helpers take their context as an argument
 * instead.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.cmcm.geo.PhoneNumberFormatter;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.content.PrivacyContactDao;
import com.yy.iheima.contacts.ContactNameResolver;
import com.yy.iheima.contacts.phonebook.PhoneBookUtil;
import com.yy.iheima.datatypes.MessageInfo;
import com.yy.iheima.R;

public class DisplayNameUtil {
    /**
     * Lazily created singleton instance.
     */
    private static volatile DisplayNameUtil instance = null;
    private static String tag = "NameAndAvatarUtils";
    public static int MODE_DEFAULT = 0;
    public static int MODE_ALTERNATE = 1;
    /**
     * Monitor for the double-checked creation in getInstance; instance is volatile so a thread
     * that skips the lock still sees a fully built object.
     */
    private static byte[] lock = new byte[0];

    private Context appContext;

    public DisplayNameUtil() {
    }

    /**
     * Only the first caller to find instance null under the lock creates it; every later call
     * returns that same object.
     */
    public static DisplayNameUtil getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DisplayNameUtil();
                }
            }
        }
        return instance;
    }

    public void init(Context ctx) {
        // Stores the application context rather than the given one, and hands that context to
        // PhoneBookUtil's own init.
        appContext = ctx.getApplicationContext();
        PhoneBookUtil.getInstance().init(appContext);
    }

    public static String getDisplayName(Context ctx, MessageInfo mi) {
        String name = "";
        // A null message yields the empty string.
        if (mi == null) {
            return name;
        }
        // uid wins over md5; only when both are empty does the lookup fall back to treating
        // thumbPath as a phone number.
        if (!TextUtils.isEmpty(mi.uid)) {
            name = mi.uid;
        } else if (!TextUtils.isEmpty(mi.md5)) {
            name = mi.md5;
        }
        if (TextUtils.isEmpty(name)) {
            name = ContactInfoUtils.getNameByPhone(ctx, mi.thumbPath);
            if (TextUtils.isEmpty(name)) {
                // The decimal text of this constant minus its first digit is searched for anywhere
                // in thumbPath; a match gives the same cloud-message title that getNameForNumber
                // returns for the full constant.
                if (!TextUtils.isEmpty(mi.thumbPath) && mi.thumbPath.contains(String.valueOf(16017917500L).substring(1))) {
                    name = ctx.getResources().getString(R.string.my_cloud_msg_title);
                } else {
                    // Reached only when the phone book has no name; the nickname store comes next
                    // and plain number formatting is the last resort.
                    name = PrivacyContactDao.getNickNameByPhone(ctx, mi.thumbPath);
                    if (TextUtils.isEmpty(name)) {
                        name = PhoneNumberFormatter.formatNumber(mi.thumbPath, ctx);
                    }
                }
            }
        }
        return name;
    }

    ////////////////////////////////////////////////////////////////////////////
    // Display name and sub name for contact
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Finds the contact's display name
     */
    public static String getContactName(Context ctx, String uid, String phone, String defaultName) {
        return ContactNameResolver.resolveName(ctx, uid, phone, defaultName);
    }

    /**
     * Finds the contact's display name, passing the trim flag and raw phone on to the resolver
     */
    public static String getContactNameDetailed(Context ctx, String uid, String phone, String defaultName, boolean trim, String rawPhone) {
        return ContactNameResolver.resolveName(ctx, uid, phone, defaultName, trim, rawPhone);
    }

    public static String getSubtitle(Context ctx, MessageInfo mi) {
        StringBuilder sb = new StringBuilder();
        // mi must not be null here. A subtitle is built only when thumbPath is set, endTs is 0 and
        // retries is above 1; otherwise the result is empty.
        if (!TextUtils.isEmpty(mi.thumbPath) && mi.endTs == 0) {
            if (mi.retries > 1) {
                sb.append("(");
                String label = ContactLabelUtil.getLabelText(ctx, mi.count);
                if (!TextUtils.isEmpty(label)) {
                    sb.append(label);
                    sb.append(")");
                } else {
                    // Drops the "(" already appended, so an empty label gives "" rather than a
                    // lone bracket, while a label L gives "(L)".
                    sb.setLength(0);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Get the display name for a number
     */
    public static String getNameForNumber(Context ctx, long number) {
        // Two fixed numbers map straight to string resources and skip contact lookup.
        if (1000000L == number) {
            return ctx.getResources().getString(R.string.guide_welcome_promote_name);
        }
        if (16017917500L == number) {
            return ctx.getResources().getString(R.string.my_cloud_msg_title);
        }
        String originalString = String.valueOf(number);
        // Any other number has its decimal text looked up in the phone book, and that name becomes
        // the resolver's default; uid and phone are null, trimming is on, and the raw number
        // passed is the same text, since getRawNumber returns its input.
        return getContactNameDetailed(ctx, null, null, ContactInfoUtils.getNameByPhone(ctx, originalString), true, getRawNumber(ctx, originalString));
    }

    /**
     * Get the display form of a phone number, taking its country code into account
     */
    public static String getNameForPhone(Context ctx, String phone) {
        // The pair holds the country code first and the remaining digits second; when it is null
        // the whole phone goes to the general formatter.
        Pair pair = PhoneNumUtil.splitCountryCode(ctx, phone);
        String num;
        if (pair != null) {
            String cc = (String) pair.first;
            num = (String) pair.second;
            // Example: code "+1" with 10 remaining digits takes the US format; with 9 digits it
            // falls through to formatNumber on the full string.
            if ("+1".equals(cc) && num.length() == 10) {
                return PhoneNumberFormatter.formatUsNumber(num);
            } else if ("+287".equals(cc)) {
                // Numbers under this code come back as the bare remaining digits, without the code
                // or any formatting.
                return num;
            }
        }
        num = PhoneNumberFormatter.formatNumber(phone, ctx);
        return num;
    }

    public static String getRawNumber(Context context, String s) {
        // Returns its input unchanged.
        return s;
    }
}
