/*
 * Picks an avatar for a phone number and a name. It normalizes the number and looks up a contact
 * in ContactPool. It returns the contact photo if one is found, otherwise a letter badge from the
 * name, otherwise a default circle icon. The lookup time is logged on each path.
 */
package com.cmcm.util;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.yy.iheima.MyApplication;
import com.yy.iheima.contacts.phonebook.ContactPool;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.util.SdkLog;

public class UserIconUtil {

    /**
     * Keeps digits, plus a '+' only while nothing has been kept yet. For example, " +1 (650)
     * 555-0100" becomes "+16505550100" and "86+123" becomes "86123"; empty input gives null.
     */
    private static String normalizeDigits(String number) {

        if (TextUtils.isEmpty(number)) {
            return null;
        }
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < number.length(); i++) {
            char ch = number.charAt(i);
            if (ch == '+' && buffer.length() == 0) {
                buffer.append(ch);
            } else if (Character.isDigit(ch)) {
                buffer.append(ch);
            }
        }
        return buffer.toString();
    }

    public static Drawable getUserIcon(String phone, String name) {
        long s = System.currentTimeMillis();

        if (phone != null) {
            phone = normalizeDigits(phone);
        }

        // A number that PhoneNumUtil treats as international gets a leading '+' if normalization
        // left none.
        if (PhoneNumUtil.isInternational(MyApplication.getAppContext(), phone) && phone != null) {
            if (!phone.startsWith("+")) {
                phone = "+" + phone;
            }
        }
        long contactId = ContactPool.getInstance().getContactIdByPhone(phone);
        // Both 0 and -1 count as not found and trigger a second lookup by formatted phone.
        if (contactId == 0 || contactId == -1) {
            contactId = ContactPool.getInstance().getContactIdByFormatPhone(phone);
        }


        Drawable drawable;
        // Two photo lookups are tried in turn, and the first non-null result is returned.
        if (contactId > 0) {
            drawable = ContactPool.getInstance().getPhoto(contactId);
            if (drawable != null) {
                SdkLog.debug("UserIconUtil", "found phone in contact, " +
                        "cost " + (System.currentTimeMillis() - s) + "ms");
                return drawable;
            }

            drawable = ContactPool.getInstance().getPhoto(contactId, null);
            if (drawable != null) {
                SdkLog.debug("UserIconUtil", "found phone in contact, " +
                        "cost " + (System.currentTimeMillis() - s) + "ms");
                return drawable;
            }
        }
        SdkLog.debug("UserIconUtil", "found no photo in contact, " +
                "cost " + (System.currentTimeMillis() - s) + "ms");

        // Reached when no contact or no photo was found.
        drawable = getLetterIcon(name);
        return drawable;
    }

    /**
     * "+alice" gives an 'A' badge. "+", an empty string, or a name starting with a digit or a
     * non-Latin letter gives the default circle icon.
     */
    public static Drawable getLetterIcon(String name) {
        if (!TextUtils.isEmpty(name)) {
            // skip start '+'
            if (name.startsWith("+")) {
                name = name.substring(1);
            }
            if (!TextUtils.isEmpty(name)) {
                char first = name.charAt(0);
                if (isLatinLetter(first)) {
                    return new CharBadgeDrawable(Character.toUpperCase(first));
                }
            }
        }
        return CircleIconDrawable.create(MyApplication.getAppContext());
    }
    public static Drawable getDefaultIcon() {
        return CircleIconDrawable.create(MyApplication.getAppContext());
    }
    public static Drawable getPlaceholderIcon() {
        return new AdBadgeDrawable();
    }

    /**
     * Accepts ASCII letters only; accented and other letters return false.
     */
    public static boolean isLatinLetter(char ch) {
        return ('A' <= ch && ch <= 'Z') || ('a' <= ch && ch <= 'z');
    }
}
