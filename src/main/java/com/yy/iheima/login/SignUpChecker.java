/*
 * Decides whether mail sign-up is offered on this device. Unless a debug setting overrides it, the
 * device must pass each check in turn: no "zh" locale, not rooted, no emulator or virtual-app
 * signs, a listed mobile country code or "0", a raw time-zone offset from the supported list, and
 * an installed market app. The first failing check logs a warning and the answer is false.
 */
package com.yy.iheima.login;

import android.content.Context;
import android.os.Build;

import com.cmcm.util.RootUtil;
import com.yy.iheima.MyApplication;
import com.yy.iheima.settings.RatingGuideToast;
import com.yy.iheima.settings.debug.DebugSettings;
import com.yy.sdk.cmcm.error.DeviceInfo;
import com.yy.sdk.util.AppUtil;
import com.yy.sdk.util.SdkLog;

import java.util.TimeZone;

public class SignUpChecker {

    /**
     * Matched against DeviceInfo.getMccCode by exact string equality.
     */
    private static String[] US_MCC_CODES = new String[] { "302", "310", "311", "312", "313", "314", "315", "316" };
    /**
     * Raw UTC offsets in milliseconds, as TimeZone.getRawOffset returns them. Only exact matches
     * pass, and daylight saving plays no part because the raw offset is used.
     */
    private static long[] SUPPORTED_UTC_OFFSETS = new long[] { -9000000L, -12600000L, -10800000L, -14400000L, -18000000L, -21600000L, -25200000L,
        -28800000L, -32400000L, -36000000L };

    public static boolean shouldShowSignUp() {
        if (DebugSettings.isIgnoreEmailRegisterLimit()) {
            return true;
        }

        // The do-while(false) block lets each failed check break out to the final return false;
        // only a device that passes every check reaches the market test.
        do {
            Context context = MyApplication.getAppContext();

            // if system is zh language
            String language = context.getResources().getConfiguration().locale.getLanguage();
            // Only the exact language code "zh" is rejected.
            if (language.equals("zh")) {
                SdkLog.warn("MailLoginSecurity", "checkShowSignUp, system is zh language");
                break;
            }

            // if device is rooted
            if (RootUtil.isRooted()) {
                SdkLog.warn("MailLoginSecurity", "checkShowSignUp, device is rooted, model:" + Build.MODEL);
                break;
            }

            // if device is emulator
            int EMULATOR_TRAITS = 0x01;
            int EMULATOR_FILES = 0x02;
            int VIRTUAL_APPS = 0x04;

            // Each sign sets its own bit, and any nonzero result counts as an emulator: traits
            // plus a virtual app gives 0x01 | 0x04 = 5.
            int flag = 0;
            flag = AppUtil.hasEmulatorTraits() ? (flag | EMULATOR_TRAITS) : flag;
            flag = AppUtil.hasEmulatorFiles() ? (flag | EMULATOR_FILES) : flag;
            flag = AppUtil.hasVirtualApp(context) ? (flag | VIRTUAL_APPS) : flag;
            if (flag != 0) {
                SdkLog.warn("MailLoginSecurity", "checkShowSignUp, device is emulator, model:" + Build.MODEL);
                break;
            }

            // if mcc isn't us or 0
            String mcc = DeviceInfo.getMccCode(context);
            boolean isMccUS = false;
            for (String code : US_MCC_CODES) {
                if (code.equals(mcc)) {
                    isMccUS = true;
                    break;
                }
            }
            // Passes when the MCC is in the list or equals "0"; a null MCC matches neither and
            // fails.
            if (!isMccUS && !"0".equals(mcc)) {
                SdkLog.warn("MailLoginSecurity", "checkShowSignUp, mcc is not us or 0.(mcc=" + mcc + ")");
                break;
            }

            // if time zone isn't support
            TimeZone timeZone = TimeZone.getDefault();
            // The int offset is widened to long when compared with the table below.
            int offsetFromUtc = timeZone.getRawOffset();
            SdkLog.info("MailLoginSecurity", "offsetFromUtc:" + offsetFromUtc);
            boolean isTimeZoneSupport = false;
            for (long utcOffet : SUPPORTED_UTC_OFFSETS) {
                if (offsetFromUtc == utcOffet) {
                    isTimeZoneSupport = true;
                    break;
                }
            }

            if (!isTimeZoneSupport) {
                SdkLog.warn("MailLoginSecurity", "checkShowSignUp, time zone is not support, timezone:" + timeZone.getID());
                break;
            }

            return RatingGuideToast.isMarketInstalled(context);

        } while (false);

        return false;
    }
}
