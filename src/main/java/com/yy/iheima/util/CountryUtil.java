package com.yy.iheima.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.yy.sdk.util.SdkLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

/**
 * The country list for number entry and where the device is. Each country is a ContactItem2
 * with key = ISO region ("US"), name = its name in the current language, phone = its calling code
 * ("1"), and, in the list with flags, extra = the region's flag emoji.
 */
public final class CountryUtil {

    private static final String TAG = "CountryUtil";

    /** The countries offered ahead of the full list: the North American plan's main regions. */
    private static final String[] FEATURED = {"US", "CA"};

    private CountryUtil() {
    }

    private static ContactItem2 build(String iso, boolean withFlag) {
        int code = PhoneNumberUtil.getInstance().getCountryCodeForRegion(iso);
        if (code == 0) {
            return null;
        }
        String name = new Locale("", iso).getDisplayCountry();
        if (TextUtils.isEmpty(name)) {
            name = iso;
        }
        ContactItem2 item = new ContactItem2(iso, name, String.valueOf(code));
        if (withFlag) {
            item.extra = flagOf(iso);
        }
        return item;
    }

    private static String flagOf(String iso) {
        int first = 0x1F1E6 + (iso.charAt(0) - 'A');
        int second = 0x1F1E6 + (iso.charAt(1) - 'A');
        return new String(Character.toChars(first)) + new String(Character.toChars(second));
    }

    private static ArrayList<ContactItem2> load(boolean withFlags) {
        ArrayList<ContactItem2> list = new ArrayList<ContactItem2>();
        for (String iso : new TreeSet<String>(PhoneNumberUtil.getInstance().getSupportedRegions())) {
            ContactItem2 item = build(iso, withFlags);
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }

    public static ArrayList<ContactItem2> getCountries(Context context) {
        return load(false);
    }

    public static ArrayList<ContactItem2> getCountriesWithFlags(Context context) {
        return load(true);
    }

    /** The featured countries, as a new list the caller may change. */
    public static List<ContactItem2> getCountriesAlt(Context context) {
        ArrayList<ContactItem2> list = new ArrayList<ContactItem2>();
        for (String iso : FEATURED) {
            ContactItem2 item = build(iso, false);
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }

    /** The country with the ISO code (any case); null when there is none. */
    public static ContactItem2 findCountryByCode(Context context, String iso) {
        if (TextUtils.isEmpty(iso)) {
            return null;
        }
        String key = iso.toUpperCase(Locale.US);
        if (!PhoneNumberUtil.getInstance().getSupportedRegions().contains(key)) {
            return null;
        }
        return build(key, false);
    }

    /** The newest last known location of any provider; null when none or not permitted. */
    public static Location getLastLocation(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        Location best = null;
        try {
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            SdkLog.warn(TAG, "no location permission");
        }
        return best;
    }

    /** The address of the last known location; null when unknown. */
    public static Address getAddressByLocation(Context context) {
        Location location = getLastLocation(context);
        if (location == null || !Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> list = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (list != null && !list.isEmpty()) {
                return list.get(0);
            }
        } catch (Exception e) {
            SdkLog.warn(TAG, "geocode fail: " + e);
        }
        return null;
    }
}
