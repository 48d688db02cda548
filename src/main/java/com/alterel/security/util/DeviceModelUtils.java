/*
 * Identifies the running Android device and its environment. Most checks compare the lower-cased
 * Build.MODEL, MANUFACTURER or BRAND, read once when the class loads, against hard-coded model
 * fragments. They test either a single fragment or a set scanned by hasDeviceList, using substring
 * matching so that regional suffixes still match. Beyond model lookup, it checks a SIM country
 * code against India's mobile country codes, probes for an su binary by feeding ls commands to a
 * shell through run, judges whether the CPU is ARM from ABI properties and os.arch, and maps the
 * telephony phone type to a short name. All members are static, and sIsNote3 is the only mutable
 * field.
 */
package com.alterel.security.util;

import android.content.Context;
import android.os.Build;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import app.base.common.util.io.CloseUtils;
import app.base.common.util.io.ProcessUtils;

public class DeviceModelUtils {

    /**
     * isIndiaMCC compares against these with exact string equality, so "404" matches but "4040" or
     * " 404" does not.
     */
    public static final String MCC_INDIA = "404";
    public static final String MCC_INDIA1 = "405";
    public static final String MCC_INDIA2 = "406";

    /**
     * Fragments are lower case because they are matched against MODEL, which is lower-cased. Most
     * are tested with contains, so "sm-g900" also matches a model such as "sm-g900f".
     */
    private static final String ASUS_X003 = "x003";
    private static final String LENOVO_S580 = "s580";
    private static final String HUAWEI_Y625_PREFIX = "huawei y625";
    /**
     * Same text as the first entry of sHuaweiMate8List, so a device matching this constant is also
     * reported by isHuaweiMate8.
     */
    public static final String HUAWEI_MATE_8 = "huawei nxt-al10";
    private static final String KAVAK_Y625_PREFIX = "kavak y625";
    public static final String NEXUS_5 = "nexus 5";

    public static final String ONE_PULS_2 = "one a2003";
    public static final String ONE_PLUS_3 = "oneplus a3000";
    public static final String ONE_PLUS_3_1 = "oneplus a3003";
    private static final String HERO_K3 = "hero-k3";
    public static final String SAMNOTE4_EDGE_PREFIX = "sm-n915";
    public static final String SAMNOTE4_EDGE_PREFIX_2 = "sc-01g";
    public static final String SAMS6_EDGE_PREFIX = "sm-g925";
    public static final String SAMS6_EDGE_PREFIX_2 = "sc-04g";
    public static final String SAMS5_PREFIX = "sm-g900";
    public static final String SAMS5_2_PREFIX = "scl23";
    public static final String SAMS5_3_PREFIX = "sm-s902";
    public static final String SAMS5_4_PREFIX = "sm-g901";
    public static final String SAMS5_5_PREFIX = "sm-g906";
    public static final String SAMS5_MINI_PREFIX = "sm-g800";
    public static final String SAMNOTE4_PREFIX = "sm-n910";
    public static final String GTI8190N = "gt-i8190n";
    public static final String GTI9100G = "gt-i9100g";
    public static final String GTI9100 = "gt-i9100";
    public static final String SAMNOTE4_2_PREFIX = "sm-n916";
    public static final String SAMNOTE4_PREFIX_3 = "sc-05f";
    public static final String SAMS6_PREFIX = "sm-g920";
    public static final String SAMS6_PREFIX_2 = "sc-05g";

    public static final String SAMNOTE5_PREFIX = "sm-n920";

    public static final String SAMS6_EDGE_PLUS_PREFIX = "sm-g928";
    public static final String SAMA7_PREFIX = "sm-a710";
    public static final String SAMA5_PREFIX = "sm-a510";
    public static final String SAMA8_PREFIX = "sm-a800";
    public static final String SAM_ALPHA_PREFIX = "sm-g850";

    public static final String HTC_DESIRE_816 = "htc_d816x";
    public static final String HTC_A9_PREFIX = "htc_a9";
    public static final String HTC_A9_TYPE2_PREFIX = "htc one a9";
    public static final String HTC_A9_TYPE3_PREFIX = "2pq93";

    public static final String NEXUS_5X = "nexus 5x";
    public static final String NEXUS_6P = "nexus 6p";
    public static final String NEXUS_9 = "nexus 9";

    public static final String SAMS7_PREFIX = "sm-g930";

    public static final String SAMA9_PREFIX = "sm-a900";

    private static final String T235 = "sm-t235y";

    private static final String J110 = "sm-j110g";

    /**
     * Computed once during class initialization, so every check in the process sees the same
     * lower-cased value. Any literal compared against these three fields must itself be lower
     * case, or it can never match.
     */
    private static final String MODEL = Build.MODEL.toLowerCase();
    private static final String MANUFACTURER = Build.MANUFACTURER.toLowerCase();
    private static final String BRAND = Build.BRAND.toLowerCase();
    private static final String BRAND_LENOVO = "lenovo";
    private static final String BRAND_HUAWEI = "huawei";
    private static final String BRAND_HERO = "hero";
    private static final String BRAND_ASUS = "asus";
    private static final String BRAND_SAMSUNG = "samsung";

    private static final String CPU_X86 = "x86";
    private static final String CPU_MIPS = "mips";

    private static final String MCC_JAPAN = "440";
    private static final String MCC_JAPAN_1 = "441";

    private static final String XPERIA_X = "f512";
    private static final String XPERIA_XA = "f311";
    private static final String XPERIA_X_PERFORMANCE = "f813";

    /**
     * Each entry is a substring fragment, not a full model name, because the sets are scanned with
     * contains. HashSet iteration order is unspecified, but that does not matter here because any
     * single hit decides the result.
     */
    private static final HashSet<String> sXperiaZ1List = new HashSet<>(Arrays.asList("c6902", "l39h", "c6903", "c6906", "c6916", "c6943", "l39t", "so-01f", "sol23"));
    private static final HashSet<String> sXperiaZ5List = new HashSet<>(Arrays.asList("e6603", "e6633", "e6653", "e6683", "so-01h", "so-02h", "so-03h"));
    private static final HashSet<String> sXperiaZ5CompactList = new HashSet<>(Arrays.asList("e5803", "e5823"));
    private static final HashSet<String> sXperiaZ5PremiumList = new HashSet<>(Arrays.asList("e6833", "e6853", "e6883"));

    /**
     * getHuaweiMate8List returns this field itself rather than a copy, so changes a caller makes
     * would affect later isHuaweiMate8 and isHuawei results.
     */
    private static final HashSet<String> sHuaweiMate8List = new HashSet<>(Arrays.asList("huawei nxt-al10", "huawei nxt-l29", "nxt-dl00","nxt-cl00","nxt-tl00"));
    private static final HashSet<String> sHuaweiHonor7List = new HashSet<>(Arrays.asList("plk-l01", "plk-al10", "plk-tl01","plk-ul00","plk-cl00","plk-al00"));
    private static final HashSet<String> sLGG5List = new HashSet<>(Arrays.asList("vs987", "h850", "h820", "us992", "h830", "ls992", "f700"));
    private static final HashSet<String> sLGV10List = new HashSet<>(Arrays.asList("lg-h900", "h901", "h960", "f600", "vs990", "lg-h961n", "h962", "h968", "f600"));
    private static final HashSet<String> sHuaweiP9List = new HashSet<>(Arrays.asList("eva-l19", "eva-l09", "eva-l29"));
    private static final HashSet<String> sHuaweiP9PlusList = new HashSet<>(Arrays.asList("vie-l09", "vie-l29"));
    private static final HashSet<String> sHuaweiAscendMate8List = new HashSet<>(Arrays.asList("nxt-al01", "nxt-dl00","nxt-cl00","nxt-tl00"));
    private static final HashSet<String> sHuaweiAscendMate7List = new HashSet<>(Arrays.asList("mt7-cl00","mt7-tl00","mt7-j1","mt7-l09","mt7-ul00","mt7-tl10"));
    private static final HashSet<String> sHuaweiMateSList = new HashSet<>(Arrays.asList("crr-ul00","crr-cr00","tl00","crr-l09"));
    private static final HashSet<String> sHuaweiG7PlusList = new HashSet<>(Arrays.asList("rio-l02", "rio-l01", "rio-l03","rio-ul00","rio-tl00","rio-cl00","plk-al00"));
    private static final HashSet<String> sHuaweiHonor5XList = new HashSet<>(Arrays.asList("kiw-al10", "kiw-tl00", "kiw-cl10","kiw-cl10","kiw-ul00"));
    // MODEL is lower-cased, so the entries must be lower case too
    private static final HashSet<String> sXiaomiMI5List = new HashSet<>(Arrays.asList("mi 5"));
    /**
     * Single-entry sets still use substring matching, so "mi 5" is also true for a model such as
     * "mi 5s".
     */
    private static final HashSet<String> sXiaomiRedmiNote3List = new HashSet<>(Arrays.asList("redmi note 3"));
    private static final HashSet<String> sXiaomiRedmiNote4List = new HashSet<>(Arrays.asList("mi note lte"));
    private static final HashSet<String> sXiaomimiMaxList = new HashSet<>(Arrays.asList("mi max"));
    private static final HashSet<String> sElephoneP9000List = new HashSet<>(Arrays.asList("p9000"));
    private static final HashSet<String> sLenovoVibeK4NoteList = new HashSet<>(Arrays.asList("lenovo a7010", "lenovo p1c72", "lenovo p1c58"));
    private static final HashSet<String> sLenovoVibeX3LiteList = new HashSet<>(Arrays.asList("lenovo a7010a48"));
    private static final HashSet<String> sOppoR7PlusList = new HashSet<>(Arrays.asList("r7plusf"));
    private static final HashSet<String> sLeTvLe1sList = new HashSet<>(Arrays.asList("le x507", "letv x500", "letv x501"));
    private static final HashSet<String> sXperiaXList = new HashSet<>(Arrays.asList("f5121", "f5122"));
    private static final HashSet<String> sXperiaXPerfromanceList = new HashSet<>(Arrays.asList("f8131", "f8132"));
    private static final HashSet<String> sNextbitRobinList = new HashSet<>(Arrays.asList("robin"));
    private static final HashSet<String> sSamsungNote4List = new HashSet<>(Arrays.asList("sm-n910", "sm-n916", "sc-05f"));
    private static final HashSet<String> sSamsungS5List = new HashSet<>(Arrays.asList("sm-g900", "scl23", "sm-s902","sm-g901","sm-g906"));
    private static final HashSet<String> sSamsungS6List = new HashSet<>(Arrays.asList("sm-g920", "sc-05g"));
    private static final HashSet<String> sSamNote4EdgeList = new HashSet<>(Arrays.asList("sm-n915", "sc-01g"));
    private static final HashSet<String> sSamS6EdgeList = new HashSet<>(Arrays.asList("sm-g925", "sc-04g"));
    private static final HashSet<String> sSamsungS7List = new HashSet<>(Arrays.asList("sm-g930"));
    private static final HashSet<String> sSamsungTab4List = new HashSet<>(Arrays.asList("sm-t330", "sm-t331", "sm-t335"));
    private static final HashSet<String> sSamsungTabS2List = new HashSet<>(Arrays.asList("sm-t710", "sm-t715"));
    private static final HashSet<String> sSamsungTabE8List = new HashSet<>(Arrays.asList("sm-t377", "sm-t375"));
    private static final HashSet<String> sSamsungTabE9List = new HashSet<>(Arrays.asList("sm-t560", "sm-t561"));
    private static final HashSet<String> sSamsungTabS29List = new HashSet<>(Arrays.asList("sm-t810", "sm-t815"));
    private static final HashSet<String> sSamsungTabPro12List = new HashSet<>(Arrays.asList("sm-t900", "sm-t905"));
    private static final HashSet<String> sSamsungTabPro10List = new HashSet<>(Arrays.asList("sm-t520", "sm-t525"));
    private static final HashSet<String> sSamsungTabS8 = new HashSet<>(Arrays.asList("sm-t700", "sm-705"));
    private static final HashSet<String> sSamsungTabS0 = new HashSet<>(Arrays.asList("sm-t800", "sm-805", "sm-807t"));


    /**
     * Uses exact equality, unlike isNexus5X and the other Nexus checks. "nexus 5x" is therefore
     * not reported as a Nexus 5.
     */
    public static boolean isNexus5() {
        if (MODEL.equals(NEXUS_5)) {
            return true;
        }
        return false;
    }

    /**
     * Caches isNote3's answer; null means not yet computed. Two threads making the first call at
     * the same time may both compute it, but they store the same value.
     */
    private static Boolean sIsNote3 = null;

    public static boolean isNote3() {
        if(sIsNote3 == null) {
            // matches needs the whole string to match, hence the trailing .*. The (?i) flag is
            // required because MODEL is lower case while the pattern is written in upper case. For
            // example, "sm-n9005" matches, but "xsm-n900" does not.
            sIsNote3 = MODEL.matches("(?i)(SM-N900|SM-N750).*");
        }

        return sIsNote3;
    }


    /**
     * Scans the nine tablet sets in turn and returns true on the first set whose fragment occurs
     * in MODEL. It returns false only after every fragment in every set has missed.
     */
    public static boolean isSamsungTablet() {
        for (String model : sSamsungTab4List) {
            if (MODEL.contains(model))
                return true;
        }

        for (String model : sSamsungTabS2List) {
            if (MODEL.contains(model))
                return true;
        }

        for (String model : sSamsungTabE8List) {
            if (MODEL.contains(model))
                return true;
        }

        for (String model : sSamsungTabE9List) {
            if (MODEL.contains(model))
                return true;
        }

        for (String model : sSamsungTabS29List) {
            if (MODEL.contains(model))
                return true;
        }

        for (String model : sSamsungTabPro12List) {
            if (MODEL.contains(model))
                return true;
        }

        for (String model : sSamsungTabPro10List) {
            if (MODEL.contains(model))
                return true;
        }

        for (String model : sSamsungTabS8) {
            if (MODEL.contains(model))
                return true;
        }

        for (String model : sSamsungTabS0) {
            if (MODEL.contains(model))
                return true;
        }

        return false;
    }

    // S2的用这个，S的用isSamsungTabletSFingerPrint
    public static boolean isSamsungTabletS2FingerPrint() {
        // Checks only sSamsungTabS2List and sSamsungTabS29List, a subset of what isSamsungTablet
        // covers.
        for (String model : sSamsungTabS2List) {
            if (MODEL.contains(model))
                return true;
        }

        for (String model : sSamsungTabS29List) {
            if (MODEL.contains(model))
                return true;
        }

        return false;
    }

    /**
     * Checks the other two tablet sets, sSamsungTabS8 and sSamsungTabS0. A model matches at most
     * one of the two fingerprint checks unless it contains fragments from both groups.
     */
    public static boolean isSamsungTabletSFingerPrint() {
        for (String model : sSamsungTabS8) {
            if (MODEL.contains(model))
                return true;
        }

        for (String model : sSamsungTabS0) {
            if (MODEL.contains(model))
                return true;
        }

        return false;
    }

    public static boolean isSumsung() {
        // Reads the system property at each call instead of using the cached MANUFACTURER, and
        // compares it exactly. "Samsung" with a capital letter, or the default "unknown" when the
        // property is unset, gives false.
        String manufacturerVal = SystemProperties.get("ro.product.manufacturer", "unknown");
        return DeviceModelUtils.BRAND_SAMSUNG.equals(manufacturerVal);
    }

    public static boolean isSamsung() {
        // Alias that gives exactly the same result as isSumsung.
        return isSumsung();
    }

    public static boolean isSamsungS5() {
        return hasDeviceList(sSamsungS5List);
    }

    public static boolean isSamsungS5Mini() {
        // The S5 Mini prefix is not in sSamsungS5List, so isSamsungS5 is false for "sm-g800"
        // models and this check covers them instead.
        if (MODEL.contains(SAMS5_MINI_PREFIX)) {
            return true;
        }
        return false;
    }

    public static boolean isSamsungAplha() {
        if (MODEL.contains(SAM_ALPHA_PREFIX)) {
            return true;
        }
        return false;
    }

    public static boolean isSamsungNote4() {
        return hasDeviceList(sSamsungNote4List);
    }

    public static boolean isSamsungNote4U() {
        // Narrower than isSamsungNote4: only the "sm-n910" fragment counts here, not "sm-n916" or
        // "sc-05f".
        if (MODEL.contains(SAMNOTE4_PREFIX)) {
            return true;
        }
        return false;
    }

    public static boolean isSamsungNote4Edge() {
        return hasDeviceList(sSamNote4EdgeList);
    }

    public static boolean isSamsungS6() {
        return hasDeviceList(sSamsungS6List);
    }


    public static boolean isSamsungS6Edge() {
        return hasDeviceList(sSamS6EdgeList);
    }

    public static boolean isSamsungS7() {
        return hasDeviceList(sSamsungS7List);
    }

    public static boolean isSamsungNote5() {
        if (MODEL.contains(SAMNOTE5_PREFIX)) {
            return true;
        }
        return false;
    }

    public static boolean isSamsungS6EdgePlus() {
        if (MODEL.contains(SAMS6_EDGE_PLUS_PREFIX)) {
            return true;
        }
        return false;
    }

    public static boolean isSamsungA8() {
        if (MODEL.contains(SAMA8_PREFIX)) {
            return true;
        }
        return false;
    }

    public static boolean isSamsungA5() {
        if (MODEL.contains(SAMA5_PREFIX)) {
            return true;
        }
        return false;
    }

    public static boolean isSamsungA7() {
        if (MODEL.contains(SAMA7_PREFIX)) {
            return true;
        }
        return false;
    }

    public static boolean isSamsungA9() {
        if (MODEL.contains(SAMA9_PREFIX)) {
            return true;
        }
        return false;
    }

    public static boolean isHTC() {
        // Tests the brand rather than the model, so every model sold under a brand string
        // containing "htc" qualifies.
        if (BRAND.contains("htc")) {
            return true;
        }
        return false;
    }

    public static boolean isHTC816() {
        if (MODEL.contains(HTC_DESIRE_816)) {
            return true;
        }
        return false;
    }

    public static boolean isHTCA9() {
        // True if any one of the three fragments occurs. "htc_a9" covers models like "htc_a9u",
        // while the other two cover differently formatted model strings.
        return MODEL.contains(HTC_A9_PREFIX) ||
                MODEL.contains(HTC_A9_TYPE2_PREFIX) ||
                MODEL.contains(HTC_A9_TYPE3_PREFIX);
    }

    public static boolean isNexus5X() {
        // Because contains is used, a model such as "nexus 5x" passes here, whereas isNexus5
        // requires an exact match.
        if (MODEL.contains(NEXUS_5X)) {
            return true;
        }
        return false;
    }

    public static boolean isNexus6P() {
        if (MODEL.contains(NEXUS_6P)) {
            return true;
        }
        return false;
    }

    public static boolean isNexus9() {
        if (MODEL.contains(NEXUS_9)) {
            return true;
        }
        return false;
    }

    public static boolean isHuawei() {
        // A model containing "huawei" is enough. Otherwise the Mate 8 or Honor 7 set lists, or the
        // manufacturer-plus-model test in isAboveHuaweiP7, can still classify devices whose model
        // string omits the brand.
        return MODEL.contains(BRAND_HUAWEI) || isHuaweiMate8() ||
                isHuaweiHonor7() || isAboveHuaweiP7();
    }

    public static HashSet<String> getHuaweiMate8List() {
        return sHuaweiMate8List;
    }

    public static boolean isHuaweiMate8() {
        return hasDeviceList(sHuaweiMate8List);
    }

    public static HashSet<String> getHuaweiHonor7List() {
        return sHuaweiHonor7List;
    }

    public static boolean isHuaweiHonor7() {
        return hasDeviceList(sHuaweiHonor7List);
    }

    public static boolean isAboveHuaweiP7() {
        // Both conditions must hold. For example, manufacturer "huawei" with model "huawei p8
        // lite" is true, while a non-Huawei model containing "p9" is false because of the
        // manufacturer test.
        if (MANUFACTURER.contains(BRAND_HUAWEI) &&
                (MODEL.contains("p7") || MODEL.contains("p8") || MODEL.contains("p9") || MODEL.contains("nxt-al10"))) {
            return true;
        }
        return false;
    }

    public static boolean isHeroK3() {
        // MANUFACTURER and MODEL are already lower case, so these calls yield the same text. The
        // same pattern repeats in the checks below.
        String manufacturer = MANUFACTURER.toLowerCase();
        String model = MODEL.toLowerCase();
        // The manufacturer guard keeps an unrelated brand whose model happens to contain "hero-k3"
        // from matching.
        if (manufacturer.contains(BRAND_HERO)) {
            if (model.contains(HERO_K3)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHuaweiY625() {
        String manufacturer = MANUFACTURER.toLowerCase();
        String model = MODEL.toLowerCase();
        if (manufacturer.contains(BRAND_HUAWEI)) {
            if (model.contains(HUAWEI_Y625_PREFIX) || model.contains(KAVAK_Y625_PREFIX)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAsusX003() {
        String manufacturer = MANUFACTURER.toLowerCase();
        String model = MODEL.toLowerCase();
        if (manufacturer.contains(BRAND_ASUS)) {
            if (model.contains(ASUS_X003)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isLenovoS580() {
        String manufacturer = MANUFACTURER.toLowerCase();
        String model = MODEL.toLowerCase();
        // Same two-step test as the other manufacturer-guarded checks: the brand fragment in
        // MANUFACTURER first, then the model fragment.
        if (manufacturer.contains(BRAND_LENOVO)) {
            if (model.contains(LENOVO_S580)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSamSungJ110() {
        String manufacturer = MANUFACTURER.toLowerCase();
        String model = MODEL.toLowerCase();
        if (manufacturer.contains(BRAND_SAMSUNG)) {
            if (model.contains(J110)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSamSungT235() {
        String manufacturer = MANUFACTURER.toLowerCase();
        String model = MODEL.toLowerCase();
        if (manufacturer.contains(BRAND_SAMSUNG)) {
            if (model.contains(T235)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isLG() {
        // Reads Build.BRAND fresh and lower-cases it at each call instead of using the cached
        // BRAND. The result is the same because Build.BRAND does not change while the app runs.
        String brand = Build.BRAND.toLowerCase();
        if (brand.contains("lge")) {
            return true;
        }
        return false;
    }

    public static boolean isLGG5() {
        return hasDeviceList(sLGG5List);
    }

    public static boolean isLGV10() {
        return hasDeviceList(sLGV10List);
    }

    public static boolean isHauweiP9() {
        return hasDeviceList(sHuaweiP9List);
    }

    public static boolean isHuaweiP9Plus() {
        return hasDeviceList(sHuaweiP9PlusList);
    }

    public static boolean isHuaweiAscendMate8() {
         return hasDeviceList(sHuaweiMate8List);
    }

    public static boolean isHuaweiAscendMate7() {
        return hasDeviceList(sHuaweiAscendMate7List);
    }

    public static boolean isHuaweiMateS() {
        return hasDeviceList(sHuaweiMateSList);
    }

    public static boolean isHuaweiG7Plus() {
        return hasDeviceList(sHuaweiG7PlusList);
    }

    public static boolean isHuaweiHonor5x() {
        return hasDeviceList(sHuaweiHonor5XList);
    }

    public static boolean isXiaomiMI5() {
        return hasDeviceList(sXiaomiMI5List);

    }

    public static boolean isXiaomiRedmiNote3() {
        return hasDeviceList(sXiaomiRedmiNote3List);
    }

    public static boolean isXiaomiRedmiNote4() {
        return hasDeviceList(sXiaomiRedmiNote4List);
    }

    public static boolean isXiaomiMax() {
        return hasDeviceList(sXiaomimiMaxList);
    }

    public static boolean isElephoneP9000() {
        return hasDeviceList(sElephoneP9000List);
    }

    public static boolean isLenovoVibeK4Note() {
        return hasDeviceList(sLenovoVibeK4NoteList);
    }

    public static boolean isLenovoVibeX3Lite() {
        return hasDeviceList(sLenovoVibeX3LiteList);
    }

    public static boolean isOppoR7Plus() {
        return hasDeviceList(sOppoR7PlusList);
    }

    public static boolean isLeTvLe1s() {
        return hasDeviceList(sLeTvLe1sList);
    }

    public static boolean isXperiaX() {
        return hasDeviceList(sXperiaXList);
    }

    public static boolean isXperiaXPerfromance() {
        return hasDeviceList(sXperiaXPerfromanceList);
    }

    /**
     * Linear scan that stops at the first fragment found inside MODEL. An empty set gives false.
     * Cost grows with the number of entries, since each one is a substring search.
     */
    private static boolean hasDeviceList(HashSet<String> list) {
        boolean result = false;
        for (String device : list) {
            if (MODEL.contains(device)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static boolean isAsus() {
        // An exact match of the whole brand: "asus" passes, but a brand such as "asustek" does
        // not. Case folding changes nothing here because BRAND is already lower case.
        return BRAND.equalsIgnoreCase(BRAND_ASUS);
    }

    private static final String ASUS_ZEN_C = "asus_z007";
    public static boolean isAsusZC() {
        return MODEL.contains(ASUS_ZEN_C);
    }

    private static final String ASUS_ZEN_2 = "z00d";
    public static boolean isAsusZ2() {
        return MODEL.contains(ASUS_ZEN_2);
    }


    public static boolean isSony() {
        // True for the "sony" brand, or when the model matches any Xperia fragment even if the
        // brand string differs.
        return BRAND.equalsIgnoreCase("sony")
                || isXperiaZ1() || isXperia();
    }

    public static boolean isXperia() {
        // Checks the three single fragments first, then the Z5, Z5 Compact and Z5 Premium sets,
        // returning on the first hit.
        if ((MODEL.contains(XPERIA_X_PERFORMANCE) || MODEL.contains(XPERIA_XA) || MODEL.contains(XPERIA_X))) {
            return true;
        }

        for (String model : sXperiaZ5List) {
            if (MODEL.contains(model))
                return true;
        }

        for (String model : sXperiaZ5CompactList) {
            if (MODEL.contains(model))
                return true;
        }

        for (String model : sXperiaZ5PremiumList) {
            if (MODEL.contains(model))
                return true;
        }

        return false;
    }

    public static boolean isXperiaZ1() {
        for (String model : sXperiaZ1List) {
            if (MODEL.contains(model))
                return true;
        }
        return false;
    }

    /**
     * Returns the lower-cased cached model, not the raw Build.MODEL.
     */
    public static String getModel() {
        return MODEL;
    }

    public static boolean isOnePlus() {
        String brand = Build.BRAND.toLowerCase();
        return brand.contains("oneplus");
    }


    public static boolean isIndiaMCC(String simMCC) {
        // A null or empty code gives false without comparing. Otherwise the code must equal one of
        // the three MCC strings exactly. For example, "405" gives true and "440" gives false.
        if (!TextUtils.isEmpty(simMCC)) {
            return MCC_INDIA.equals(simMCC) ||
                    MCC_INDIA1.equals(simMCC) ||
                    MCC_INDIA2.equals(simMCC);
        }
        return false;
    }

    public static boolean isRoot() {
        // The PATH environment variable supplies the list of directories to probe.
        String PATH = System.getenv("PATH");
        @SuppressWarnings("unchecked")
        ArrayList<String> commands = new ArrayList();
        // Splitting on ':' yields one entry per directory. For example, "/sbin:/system/bin"
        // produces commands "ls -l /sbin/su" and "ls -l /system/bin/su".
        String[] PATHs = PATH.split(":");

        boolean isPermition = false;

        // list the su binary in every PATH directory
        for (int i = 0; i < PATHs.length; i++) {
            commands.add("ls -l " + PATHs[i] + "/su");
        }

        // All commands run in a single shell session, and their output lines come back in order.
        // If run fails, it returns an empty or partial list, which leaves the concatenated text
        // without the marker, so the result is false.
        ArrayList<String> outLogs = run("/system/bin/sh", commands);
        String permition = "";
        // Lines are joined without separators, so only whether the marker occurs anywhere matters,
        // not which directory produced it.
        for (int i = 0; i < outLogs.size(); i++) {

            permition += outLogs.get(i);
        }
        // Matches ls -l output literally, including the exact permission bits, owner, group and
        // run of spaces. Any other formatting does not count.
        if (permition.contains("-rwxr-xr-x root     root")) {
            isPermition = true;
        }

        return isPermition;
    }

    /**
     * Starts shellCmd and sends it the commands on stdin, then collects everything the shell
     * prints to stdout, one list entry per line. The order of steps matters. Every command is
     * written first, followed by "exit" and a flush. Only then is output read until end of stream.
     * Finally waitFor is called. On IOException or InterruptedException, the trace is printed and
     * whatever lines were read so far are returned. The finally block closes both streams and
     * destroys the process in every case.
     */
    private static ArrayList<String> run(String shellCmd, ArrayList<String> commands) {
        String line = "";
        Process process = null;
        BufferedOutputStream os = null;
        BufferedReader bufferReader = null;
        ArrayList<String> result = new ArrayList<String>();
        try {
            process = Runtime.getRuntime().exec(shellCmd);
            os = new BufferedOutputStream(process.getOutputStream());
            bufferReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            for (String single : commands) {
                // Appending 2>&1 sends each command's error output to stdout, so messages such as
                // "No such file" also show up in the lines read back.
                os.write((single + " 2>&1" + "\n").getBytes());
            }
            // Without "exit", the shell would keep stdin open and never end its output, and
            // readLine would block instead of returning null.
            os.write("exit\n".getBytes());

            // Flushing pushes the buffered commands to the shell before reading starts. Otherwise
            // the read loop could wait on output for commands the shell never received.
            os.flush();
            while (null != (line = bufferReader.readLine())) {
                result.add(line);
            }
            // Called only after stdout has been fully drained, so the process cannot stall on a
            // full output pipe while the caller waits.
            process.waitFor();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            CloseUtils.closeQuietly(os);
            CloseUtils.closeQuietly(bufferReader);
            ProcessUtils.destroy(process);
        }
        return result;
    }


    /**
     * Normally returns Build.VERSION.RELEASE. The system property is consulted only if reading
     * that field throws, and "unknown" is returned when the property is also unset.
     */
    public static String getOSVersionString() {
        String version = null;
        try {
            version = android.os.Build.VERSION.RELEASE;
        } catch (Exception e) {
            version = SystemProperties.get("ro.build.version.release", "unknown");
        }
        return version;
    }

    /**
     * Returns true only when none of the three values contains "x86" or "mips", ignoring case. A
     * null or empty value counts as no match, and so does the default "unknown". For example, abi
     * "arm64-v8a" with os.arch "aarch64" gives true, while abi "x86_64" gives false regardless of
     * the other two.
     */
    public static boolean isARM() {
        String product_cpu_abi = SystemProperties.get("ro.product.cpu.abi", "unknown");
        String product_cpu_abi2 = SystemProperties.get("ro.product.cpu.abi2", "unknown");
        String os_arch = System.getProperty("os.arch");//利用jvm参数判断
        // Despite its name, this variable holds true when no x86 or MIPS marker was found. The
        // three clauses are joined with AND, so a marker in any single source makes the result
        // false.
        boolean ishasX86OrMise = (TextUtils.isEmpty(product_cpu_abi)
                || (!product_cpu_abi.toLowerCase().contains(CPU_X86) && !product_cpu_abi.toLowerCase().contains(CPU_MIPS)))
                && (TextUtils.isEmpty(product_cpu_abi2)
                || (!product_cpu_abi2.toLowerCase().contains(CPU_X86) && !product_cpu_abi2.toLowerCase().contains(CPU_MIPS)))
                && (TextUtils.isEmpty(os_arch)
                || (!os_arch.toLowerCase().contains(CPU_X86) && !os_arch.toLowerCase().contains(CPU_MIPS)));
        return ishasX86OrMise;
    }

    /**
     * Maps the TelephonyManager phone type to a lower-case name. Types outside the four listed, or
     * a null TelephonyManager, leave the name empty, and defaultValue is returned. Any exception
     * while querying also returns defaultValue. For example, PHONE_TYPE_GSM yields "gsm", and a
     * type value not listed yields defaultValue.
     */
    public static String getPhoneType(Context context, String defaultValue) {
        String iPhoneType = "";
        try {
            TelephonyManager telephonyMgr = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyMgr != null) {
                int type = telephonyMgr.getPhoneType();
                switch (type) {
                    // PHONE_TYPE_NONE produces the string "none" rather than falling back to
                    // defaultValue, so a device without a radio still gets a definite answer.
                    case TelephonyManager.PHONE_TYPE_NONE:
                        iPhoneType = "none";
                        break;
                    case TelephonyManager.PHONE_TYPE_GSM:
                        iPhoneType = "gsm";
                        break;
                    case TelephonyManager.PHONE_TYPE_CDMA:
                        iPhoneType = "cdma";
                        break;
                    case TelephonyManager.PHONE_TYPE_SIP:
                        iPhoneType = "sip";
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            return defaultValue;
        }
        // The empty-string check is what makes unmatched types and a missing TelephonyManager fall
        // back to the caller's default.
        return TextUtils.isEmpty(iPhoneType) ? defaultValue : iPhoneType;
    }
}
