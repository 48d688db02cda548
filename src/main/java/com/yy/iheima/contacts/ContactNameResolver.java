/*
 * Picks the name to show for a contact. A non-blank system contact name wins, then a non-blank
 * display name, then the phone itself when it is all digits, and otherwise a formatted number. The
 * two shorter overloads fill in defaults and all lead into the six-argument form.
 */
package com.yy.iheima.contacts;

import android.content.Context;

import com.cmcm.geo.PhoneNumberFormatter;
import com.yy.iheima.util.StringUtil;

public class ContactNameResolver {
    /**
     * Same as the full form, with the default text on and no fallback number.
     */
    public static String resolveName(Context context,
            String sysContactName,
            String phone,
            String displayName) {
        return resolveName(context, sysContactName, phone, displayName, true);
    }

    public static String resolveName(Context context,
            String sysContactName,
            String phone,
            String displayName, boolean export) {
        return resolveName(context, sysContactName, phone, displayName, export, null);
    }

    public static String resolveName(Context context,
            String sysContactName,
            String phone,
            String displayName,
            boolean useDefaultText,
            String orgPhone) {
        if (StringUtil.isBlank(sysContactName)) {
            if (!StringUtil.isBlank(displayName)) {
                sysContactName = displayName;
            } else {
                if (PhoneNumberFormatter.isDigitsOnly(phone)) {
                    // name is a number
                    sysContactName = phone;
                } else {
                    // A blank phone is replaced by orgPhone first. Only when orgPhone is blank too
                    // does the string resource stand in, and with a null context the empty string
                    // is formatted instead.
                    if (StringUtil.isBlank(phone) && !StringUtil.isBlank(orgPhone)) {
                        phone = "" + orgPhone;
                    } else if (useDefaultText && StringUtil.isBlank(phone)) {
                        // default name text resource
                        phone = context != null ? context.getString(2131231653) : "";
                    }
                    sysContactName = PhoneNumberFormatter.formatNumber(phone, context);
                }
            }
        }

        return sysContactName;
    }
}
