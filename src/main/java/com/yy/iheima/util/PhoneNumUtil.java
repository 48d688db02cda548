package com.yy.iheima.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.cmcm.base.storage.context.AppContextHolder;
import com.yy.sdk.util.SdkLog;

import java.util.Locale;

/**
 * Phone number helpers on libphonenumber. A stored ("formatted") phone is the calling code and
 * national number as digits with no '+', e.g. "16505551234"; numbers without a calling code are
 * read in the user's home region (SIM, then network, then locale country, else "US").
 */
public final class PhoneNumUtil {

    private static final String TAG = "PhoneNumUtil";

    private static volatile String homeIso;

    private PhoneNumUtil() {
    }

    // ---- home region ----

    /** Calling code (e.g. "1") of the user's home region. */
    public static String getCountryCode(Context context) {
        return String.valueOf(PhoneNumberUtil.getInstance().getCountryCodeForRegion(homeRegion(context)));
    }

    /** ISO code (e.g. "US") of the user's home region. */
    private static String homeRegion(Context context) {
        String iso = homeIso;
        if (iso == null) {
            iso = detectIso(context);
            homeIso = iso;
        }
        return iso;
    }

    private static String detectIso(Context context) {
        String iso = null;
        if (context != null) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    iso = tm.getSimCountryIso();
                    if (TextUtils.isEmpty(iso)) {
                        iso = tm.getNetworkCountryIso();
                    }
                }
            } catch (Exception e) {
                SdkLog.warn(TAG, "read country iso fail: " + e);
            }
        }
        if (TextUtils.isEmpty(iso)) {
            iso = Locale.getDefault().getCountry();
        }
        if (TextUtils.isEmpty(iso)) {
            iso = "US";
        }
        return iso.toUpperCase(Locale.US);
    }

    public static void initCurrentAreaCode(Context context) {
        homeRegion(context);
    }

    /** Loads libphonenumber's metadata for the home region ahead of first use. */
    public static void initAreaCodeData(Context context) {
        PhoneNumberUtil.getInstance().getCountryCodeForRegion(homeRegion(context));
    }

    public static void reloadCountry(Context context) {
        homeIso = detectIso(context);
    }

    public static void updatePhoneNum(Context context) {
        reloadCountry(context);
    }

    private static Context appContext() {
        return AppContextHolder.getContext();
    }

    // ---- parsing ----

    private static String digits(String phone) {
        if (phone == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(phone.length());
        for (int i = 0; i < phone.length(); i++) {
            char c = phone.charAt(i);
            if (c >= '0' && c <= '9') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Parses the number; "+" or "00" numbers as international, others in the home region. */
    private static Phonenumber.PhoneNumber parse(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return null;
        }
        String p = phone.trim();
        if (p.startsWith("00")) {
            p = "+" + p.substring(2);
        }
        try {
            return PhoneNumberUtil.getInstance().parse(p, homeRegion(context));
        } catch (NumberParseException e) {
            return null;
        }
    }

    /** Parses a number that already carries its calling code, with or without '+'/'00'. */
    private static Phonenumber.PhoneNumber parseInternational(String phone) {
        String d = phone == null ? "" : phone.trim();
        if (d.startsWith("00")) {
            d = d.substring(2);
        }
        d = digits(d);
        if (d.length() == 0) {
            return null;
        }
        try {
            return PhoneNumberUtil.getInstance().parse("+" + d, "ZZ");
        } catch (NumberParseException e) {
            return null;
        }
    }

    private static String toDigits(Phonenumber.PhoneNumber number) {
        return number.getCountryCode() + PhoneNumberUtil.getInstance().getNationalSignificantNumber(number);
    }

    // ---- formatting to the stored form ----

    /** The stored form of the number; its bare digits when it cannot be parsed. */
    public static String formatPhone(Context context, String phone) {
        Phonenumber.PhoneNumber number = parse(context, phone);
        if (number == null) {
            return digits(phone);
        }
        return toDigits(number);
    }

    public static String formatPhone(String phone) {
        return formatPhone(appContext(), phone);
    }

    public static String formatPhone(long phone) {
        return String.valueOf(phone);
    }

    public static String normalizePhone(Context context, String phone) {
        return formatPhone(context, phone);
    }

    public static String normalizePhone(String phone, Context context) {
        return formatPhone(context, phone);
    }

    public static String normalizePhone(String phone) {
        return formatPhone(appContext(), phone);
    }

    /** The national number, without its calling code (a chat's number beside its country code). */
    public static String normalizeNumber(Context context, String phone) {
        return toLocalNumber(context, phone);
    }

    public static String normalize(String phone) {
        return formatPhone(appContext(), phone);
    }

    public static String formatNumber(Context context, String phone) {
        return formatPhone(context, phone);
    }

    public static String formatPhoneNumber(Context context, String phone) {
        return formatPhone(context, phone);
    }

    public static String getFormattedPhone(Context context, String phone) {
        return formatPhone(context, phone);
    }

    public static String formatE164(Context context, String phone) {
        return formatPhone(context, phone);
    }

    /** The stored form of a number libphonenumber holds possible; null otherwise. */
    public static String getValidPhoneNumber(Context context, String phone) {
        Phonenumber.PhoneNumber number = parse(context, phone);
        if (number == null || !PhoneNumberUtil.getInstance().isPossibleNumber(number)) {
            return null;
        }
        return toDigits(number);
    }

    /** "+1 650-555-1234" style; the input unchanged when it cannot be parsed. */
    public static String formatInternational(String phone) {
        Phonenumber.PhoneNumber number = parse(appContext(), phone);
        if (number == null) {
            return phone;
        }
        return PhoneNumberUtil.getInstance().format(number, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
    }

    /** National format for home-region numbers, international for others. */
    public static String formatForDisplay(Context context, String phone) {
        Phonenumber.PhoneNumber number = parse(context, phone);
        if (number == null) {
            return phone;
        }
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        boolean home = util.getCountryCodeForRegion(homeRegion(context)) == number.getCountryCode();
        return util.format(number, home ? PhoneNumberUtil.PhoneNumberFormat.NATIONAL
                : PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
    }

    /** The national significant number (no calling code); the digits when it cannot be parsed. */
    public static String toLocalNumber(Context context, String phone) {
        Phonenumber.PhoneNumber number = parse(context, phone);
        if (number == null) {
            return digits(phone);
        }
        return PhoneNumberUtil.getInstance().getNationalSignificantNumber(number);
    }

    // ---- numeric keys ----

    /** The stored form as a number; 0 when there are no digits. */
    public static long toPhoneKey(String phone) {
        String d = digits(phone);
        if (d.length() == 0 || d.length() > 18) {
            return 0L;
        }
        return Long.parseLong(d);
    }

    public static long toLong(String phone) {
        return toPhoneKey(phone);
    }

    public static long parseNumberToLong(String phone) {
        return toPhoneKey(phone);
    }

    public static String parsePhone(String phone) {
        return String.valueOf(toPhoneKey(phone));
    }

    public static String toPhoneString(long phone) {
        return String.valueOf(phone);
    }

    public static String fromLong(long phone) {
        return String.valueOf(phone);
    }

    // ---- checks ----

    /** Text made of digits and the usual separators, with at least 3 digits. */
    public static boolean isPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        int count = 0;
        for (int i = 0; i < phone.length(); i++) {
            char c = phone.charAt(i);
            if (c >= '0' && c <= '9') {
                count++;
            } else if ("+-() .".indexOf(c) < 0) {
                return false;
            }
        }
        return count >= 3;
    }

    public static boolean isPhoneNum(String phone) {
        return isPhoneNumber(phone);
    }

    public static boolean isValidPhone(String phone) {
        return isPhoneNumber(phone) && toPhoneKey(phone) != 0L;
    }

    /** libphonenumber holds the number valid (read in the home region unless it is international). */
    public static boolean isValidNumber(Context context, String phone) {
        Phonenumber.PhoneNumber number = parse(context, phone);
        return number != null && PhoneNumberUtil.getInstance().isValidNumber(number);
    }

    public static boolean isValidPhoneNumber(Context context, String phone) {
        return isValidNumber(context, phone);
    }

    public static boolean isSamePhone(String a, String b) {
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b)) {
            return false;
        }
        return TextUtils.equals(formatPhone(appContext(), a), formatPhone(appContext(), b));
    }

    /** The number's calling code is 1 (US and the rest of the North American plan). */
    public static boolean isUsNumber(Context context, String phone) {
        return "1".equals(getCallingCode(context, phone));
    }

    public static boolean isUSPhoneNumber(Context context, String phone) {
        return isUsNumber(context, phone);
    }

    /** The number's calling code differs from the home region's. */
    public static boolean isInternational(Context context, String phone) {
        Phonenumber.PhoneNumber number = parse(context, phone);
        if (number == null) {
            return false;
        }
        return number.getCountryCode() != PhoneNumberUtil.getInstance().getCountryCodeForRegion(homeRegion(context));
    }

    // ---- calling codes and regions ----

    /** Calling code (e.g. "1") of the number, read in the home region; null if unparsable. */
    public static String getCallingCode(Context context, String phone) {
        Phonenumber.PhoneNumber number = parse(context, phone);
        return number == null ? null : String.valueOf(number.getCountryCode());
    }

    public static String getCountryCallingCode(Context context, String phone) {
        return getCallingCode(context, phone);
    }

    /** Calling code of a number that carries one ("+44...", "0044..." or "44..."). */
    public static String getCallingCode(String phone) {
        Phonenumber.PhoneNumber number = parseInternational(phone);
        return number == null ? null : String.valueOf(number.getCountryCode());
    }

    /** Calling code (e.g. "1") of the number; null if unparsable. */
    public static String getCountryCode(Context context, String phone) {
        return getCallingCode(context, phone);
    }

    public static String getPhoneCountryCode(Context context, String phone) {
        return getCountryCode(context, phone);
    }

    /** (calling code, e.g. "1", national number); null if unparsable. */
    public static Pair<String, String> parsePhoneNumber(Context context, String phone) {
        Phonenumber.PhoneNumber number = parse(context, phone);
        if (number == null) {
            return null;
        }
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        return new Pair<String, String>(String.valueOf(number.getCountryCode()), util.getNationalSignificantNumber(number));
    }

    /** ("+" calling code, national number) of a number that carries its calling code; null if not. */
    public static Pair<String, String> parseRegionInfo(Context context, String phone) {
        return splitCountryCode(context, phone);
    }

    /** ("+" calling code, e.g. "+1", national number) of a number that carries its calling code; null if not. */
    public static Pair<String, String> splitCountryCode(Context context, String phone) {
        Phonenumber.PhoneNumber number = parseInternational(phone);
        if (number == null) {
            return null;
        }
        return new Pair<String, String>("+" + number.getCountryCode(),
                PhoneNumberUtil.getInstance().getNationalSignificantNumber(number));
    }

    public static Pair<String, String> stripCountryCode(Context context, String phone) {
        return splitCountryCode(context, phone);
    }

    /** Display name of the phone's contact in the system address book; null when none. */
    public static String getContactName(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return null;
        }
        Cursor cursor = null;
        try {
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
            cursor = context.getContentResolver().query(uri,
                    new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            SdkLog.warn(TAG, "query contact name fail: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
