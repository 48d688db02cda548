/*
 * Resolves phone numbers and region codes into region codes, localized country names, calling
 * codes and flag bitmaps, mostly through libphonenumber after rewriting each number into a
 * 00-prefixed form. Country names come from the ContactItem2 list. They are rebuilt through
 * ThreadUtil at construction and again on each locale-change broadcast, and each rebuild replaces
 * the whole map at once. Region codes, flags and remote region lookups are cached in maps that
 * nothing in this class ever empties. queryRegion sends the 00 form and the current language to a
 * remote endpoint and hands a display string to a callback.
 */
package com.cmcm.country;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.y.x;
import com.cmcm.country.bean.RegionBean;
import com.cmcm.geo.CountryLookup;
import com.cmcm.util.IoUtils;
import com.google.gson.Gson;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.yy.iheima.MyApplication;
import com.yy.iheima.outlets.AccountOutlets;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.ContactItem2;
import com.yy.iheima.util.ItemListLoader;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.util.ThreadUtil;
import com.yy.sdk.util.DeviceInfo;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class RegionResolver {
    private static RegionResolver instance = null;
    private LocaleChangeReceiver localeReceiver = null;
    private Context context = null;
    /**
     * Replaced whole rather than edited, and volatile, so a reader sees either the previous
     * complete map or the new one; null until the first load finishes.
     */
    private volatile Map<String, String> countryNames = null;
    /**
     * Keyed by the number exactly as passed to formatPhoneNumber, so "+44..." and "0044..." are
     * cached separately.
     */
    private Map<String, String> numberFormatCache = null;
    /**
     * Keyed by region code plus the reserved key DEFAULT; a bitmap that decodes to null is stored
     * as null and returned from the cache on later calls.
     */
    private Map<String, Bitmap> flagCache = null;
    /**
     * Keyed by the raw number, not the phone label, so a cache hit may be shown with a different
     * label; only lookups with a non-empty region are stored.
     */
    private HashMap<String, RegionBean> regionCache = new HashMap<String, RegionBean>();

    class LocaleChangeReceiver extends BroadcastReceiver {
        LocaleChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().compareTo("android.intent.action.LOCALE_CHANGED") == 0) {
                // loadCountryNames builds a new map, so no name of the previous language is kept.
                // The reload runs on the thread that delivers the broadcast.
                RegionResolver.this.loadCountryNames();
            }
        }
    }

    /**
     * region is null whenever no display string could be built; time is 0 unless a RegionBean
     * supplied one.
     */
    public interface RegionCallback {
        void onResult(String region, long time);
    }

    private void loadNamesAsync() {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                RegionResolver.this.loadCountryNames();
            }
        });
    }

    /**
     * synchronized so the constructor's load and a locale reload build one map at a time. The
     * first item for a key wins, and items with an empty key or name are skipped, so a null list
     * publishes an empty map.
     */
    private synchronized void loadCountryNames() {
        Map<String, String> names = new HashMap();
        List<ContactItem2> items = ItemListLoader.create(MyApplication.getAppContext()).getItems();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                ContactItem2 item = items.get(i);
                if (!(item == null || TextUtils.isEmpty(item.key) || TextUtils.isEmpty(item.name) || names.containsKey(item.key))) {
                    names.put(item.key, item.name);
                }
            }
        }
        this.countryNames = names;
    }

    /**
     * Until the load started here finishes, getCountryName returns its fallback string for every
     * code.
     */
    private RegionResolver(Context ctx) {
        this.context = ctx;
        this.numberFormatCache = new HashMap();
        this.flagCache = new HashMap();
        loadNamesAsync();
    }

    public static RegionResolver getInstance() {
        if (instance == null) {
            instance = new RegionResolver(MyApplication.getAppContext().getApplicationContext());
        }
        return instance;
    }

    /**
     * A null context is ignored, the same receiver object is reused across calls, and a
     * registration failure is printed and swallowed.
     */
    public void registerLocaleReceiver(Context context) {
        if (context != null) {
            if (this.localeReceiver == null) {
                this.localeReceiver = new LocaleChangeReceiver();
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.LOCALE_CHANGED");
            try {
                context.registerReceiver(this.localeReceiver, filter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The field is kept after unregistering so a later register reuses the object; an unregister
     * failure, such as unregistering twice, is printed and swallowed.
     */
    public void unregisterLocaleReceiver(Context context) {
        if (this.localeReceiver != null) {
            try {
                context.unregisterReceiver(this.localeReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empty input, an empty 00 form or an empty language is reported at once as null and 0. The
     * label and region are joined by language: for phone "Tom" and region "Paris", zh yields
     * "TomParis" while en yields "Paris, Tom".
     */
    public void queryRegion(final String phone, final String number, final RegionCallback callback) {
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(number)) {
            notifyCallback(callback, null, 0);
            return;
        }
        String iNumber = toInternationalNumber(number);
        if (TextUtils.isEmpty(iNumber)) {
            notifyCallback(callback, null, 0);
            return;
        }
        final String language = Locale.getDefault().getLanguage();
        if (TextUtils.isEmpty(language)) {
            notifyCallback(callback, null, 0);
            return;
        }
        // A key mapped to null falls through to a fresh request.
        if (this.regionCache.containsKey(number)) {
            RegionBean bean = this.regionCache.get(number);
            if (bean != null) {
                if (TextUtils.equals(language, "zh")) {
                    notifyCallback(callback, phone + bean.getRegion(), bean.getTime());
                } else {
                    notifyCallback(callback, bean.getRegion() + ", " + phone, bean.getTime());
                }
                return;
            }
        }
        String url = "https://region-api.example/phone/region?phone=" + iNumber + "&lang=" + language;
        // Each override only forwards: the RegionBean overload to handleRegion, the String
        // overload to a null-and-0 callback, the JSONObject overload to parseRegion.
        x<RegionBean> request = new x<RegionBean>(url, new com.android.y.y<RegionBean>() {
            public void z(@Nullable RegionBean t) {
                handleRegion(t);
            }

            public void z(String errorMsg) {
                RegionResolver.this.notifyCallback(callback, null, 0);
            }

            public RegionBean z(JSONObject jsonObject) {
                return parseRegion(jsonObject);
            }

            // A Gson failure is printed and yields null, which handleRegion reports as null and 0.
            public RegionBean parseRegion(JSONObject jsonObject) {
                RegionBean response = null;
                try {
                    return new Gson().fromJson(jsonObject.toString(), RegionBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    return response;
                }
            }

            // A bean with an empty region still passes its time but is not cached, so the number
            // is requested again next time.
            public void handleRegion(@Nullable RegionBean region) {
                if (region == null) {
                    RegionResolver.this.notifyCallback(callback, null, 0);
                } else if (TextUtils.isEmpty(region.getRegion())) {
                    RegionResolver.this.notifyCallback(callback, null, region.getTime());
                } else {
                    if (TextUtils.equals(language, "zh")) {
                        RegionResolver.this.notifyCallback(callback, phone + region.getRegion(), region.getTime());
                    } else {
                        RegionResolver.this.notifyCallback(callback, region.getRegion() + ", " + phone, region.getTime());
                    }
                    RegionResolver.this.regionCache.put(number, region);
                }
            }
        }, RegionBean.class);
        com.android.y.w.z().z(request);
    }

    private void notifyCallback(RegionCallback callback, String region, long time) {
        if (callback != null) {
            callback.onResult(region, time);
        }
    }

    // Normalises a number to the "00"-prefixed international form.
    public String toInternationalNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        // "+0086138" and "+86138" both become "0086138", "86138" becomes "0086138", "0086138"
        // stays unchanged, and a national form such as "0138" becomes "000138".
        String zeros = "";
        if (number.startsWith("+00")) {
            zeros = "00";
            number = zeros + number.substring(3);
        } else if (number.startsWith("+")) {
            zeros = "00";
            number = zeros + number.substring(1);
        }
        if (!number.startsWith("00")) {
            return "00" + number;
        }
        return number;
    }

    /**
     * Under default region CN, whose international prefix is 00, the 00 form is read as country
     * code plus national number; parse failures and OutOfMemoryError give null.
     */
    public Phonenumber.PhoneNumber parsePhoneNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        String iNumber = toInternationalNumber(number);
        if (TextUtils.isEmpty(iNumber)) {
            return null;
        }
        try {
            return PhoneNumberUtil.getInstance().parse(iNumber, "CN");
        } catch (NumberParseException e) {
            return null;
        } catch (OutOfMemoryError e2) {
            return null;
        }
    }

    /**
     * Returns a region code such as "GB", not a display format. Only a code obtained without
     * exception is cached; an exception returns "" and an unparsable number returns null, neither
     * cached.
     */
    public String formatPhoneNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        if (this.numberFormatCache.containsKey(number)) {
            return this.numberFormatCache.get(number);
        }
        Phonenumber.PhoneNumber nu = parsePhoneNumber(number);
        if (nu != null) {
            String numberShow = "";
            try {
                numberShow = PhoneNumberUtil.getInstance().getRegionCodeForNumber(nu);
                this.numberFormatCache.put(number, numberShow);
                return numberShow;
            } catch (ArrayIndexOutOfBoundsException e) {
                return numberShow;
            } catch (OutOfMemoryError e2) {
                return numberShow;
            }
        }
        return null;
    }

    public String getLocationName(String number) {
        // The resource string is used for an empty number or one with no region code; otherwise
        // getCountryName supplies the name or its own fallback.
        String locationName = this.context.getResources().getString(2131231280);
        if (!TextUtils.isEmpty(number)) {
            number = formatPhoneNumber(number);
            if (!TextUtils.isEmpty(number)) {
                locationName = getCountryName(number);
            }
        }
        return locationName;
    }

    public String getLocationForNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return null;
        }
        phoneNumber = toInternationalNumber(phoneNumber);
        if (TextUtils.isEmpty(phoneNumber)) {
            return null;
        }
        // If the calling code maps to exactly one region, that region is returned; a shared code
        // such as 1, or a non-numeric one rejected by Integer.valueOf, falls through to
        // CountryLookup with the 00 form.
        String iInfo = PhoneNumUtil.getCallingCode(phoneNumber);
        if (!TextUtils.isEmpty(iInfo)) {
            try {
                List<String> regionCodes = PhoneNumberUtil.getInstance().getRegionCodesForCountryCode(Integer.valueOf(iInfo).intValue());
                if (regionCodes != null && regionCodes.size() == 1) {
                    return regionCodes.get(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return CountryLookup.findCountryCode(phoneNumber);
    }

    public Bitmap getFlag(String number) {
        if (TextUtils.isEmpty(number)) {
            return loadDefaultFlag();
        }
        String formatNumber = formatPhoneNumber(number);
        if (TextUtils.isEmpty(formatNumber)) {
            return loadDefaultFlag();
        }
        return loadFlag(formatNumber);
    }

    /**
     * The argument is treated as a region code, so "GB" gives "44"; libphonenumber returns 0 for
     * an unknown region, which yields "0".
     */
    public String getCountryCode(String number) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        String code = "";
        try {
            code = String.valueOf(PhoneNumberUtil.getInstance().getCountryCodeForRegion(number));
            return code;
        } catch (IllegalArgumentException e) {
            return code;
        }
    }

    public String getCountryName(String number) {
        String country = this.context.getResources().getString(2131231031);
        // Read once so the containment check and the lookup use the same map even if a reload
        // swaps it; keys are region codes.
        Map<String, String> names = this.countryNames;
        if (TextUtils.isEmpty(number) || names == null || !names.containsKey(number)) {
            return country;
        }
        return names.get(number);
    }

    /**
     * Flags are assets at flag/<region code>.png; a missing asset gives the default flag, and
     * finally closes the stream either way.
     */
    public Bitmap loadFlag(String number) {
        if (TextUtils.isEmpty(number)) {
            return loadDefaultFlag();
        }
        if (this.flagCache.containsKey(number)) {
            return this.flagCache.get(number);
        }
        AssetManager manager = this.context.getResources().getAssets();
        InputStream stream = null;
        try {
            stream = manager.open("flag/" + number + ".png");
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            this.flagCache.put(number, bitmap);
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return loadDefaultFlag();
        } finally {
            IoUtils.closeStream((Closeable) stream);
        }
    }

    /**
     * If the default asset cannot be opened, null is returned and nothing cached, so each later
     * call retries.
     */
    public Bitmap loadDefaultFlag() {
        if (this.flagCache.containsKey("DEFAULT")) {
            return this.flagCache.get("DEFAULT");
        }
        AssetManager manager = this.context.getResources().getAssets();
        InputStream stream = null;
        try {
            stream = manager.open("flag/DEFAULT.png");
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            this.flagCache.put("DEFAULT", bitmap);
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            IoUtils.closeStream((Closeable) stream);
        }
    }

    /**
     * localCode is a region code; a calling code found in phoneNumber wins, and only otherwise is
     * it derived from localCode.
     */
    public ContactItem2 buildRegionInfo(String localCode, String phoneNumber) {
        String iPhoneNumber = toInternationalNumber(phoneNumber);
        String districtCode = null;
        if (!TextUtils.isEmpty(iPhoneNumber)) {
            districtCode = PhoneNumUtil.getCallingCode(iPhoneNumber);
        }
        if (TextUtils.isEmpty(districtCode)) {
            return buildRegionInfoFromNumber(localCode);
        }
        return new ContactItem2(localCode, getCountryName(localCode), districtCode);
    }

    public ContactItem2 buildRegionInfoFromNumber(String localCode) {
        return new ContactItem2(localCode, getCountryName(localCode), getCountryCode(localCode));
    }

    /**
     * When the service is unbound or the own number yields no region code, the device's country
     * ISO is used.
     */
    public String getSelfLocation() {
        String locationInfo = null;
        try {
            locationInfo = formatPhoneNumber(AccountOutlets.getMyPhoneNumber());
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(locationInfo)) {
            return locationInfo;
        }
        return DeviceInfo.getCountryIso(this.context);
    }
}
