/*
 * Holds static helpers for the call SDK. They check whether the phone is idle, store one broadcast
 * string in SharedPreferences, normalise phone numbers before formatting, read the CHANNEL
 * manifest metadata and widen 32-bit ints to unsigned values. The last three methods keep one
 * unsent IPCallStat in a fixed file under the app's files directory using Java serialization.
 * Those three are synchronized on the class, so a save, load or clear never interleaves with
 * another.
 */
package sg.bigo.sdk.call;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import sg.bigo.sdk.call.stat.IPCallStat;
import sg.bigo.svcapi.log.LogHelper;
import sg.bigo.svcapi.util.AppUtil;

public class CallUtils {
    private static String boardCastPrefsName = "BoardCastSp";
    private static String incomingBoardCastKey = "incomingBoardCast";
    private static TelephonyManager telephonyManager;

    /**
     * A process-wide switch written through setBoardCastEnabled, which both CallSelector and
     * CallServiceImpl call.
     */
    public static boolean boardCastEnabled = false;

    /**
     * The TelephonyManager is cached on the first call, so the context only matters then. The
     * result is false whenever CallSettings is disabled.
     */
    public static boolean isCallIdle(Context context) {
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) context.getSystemService("phone");
        }
        boolean enabled = CallSettings.getInstance().isEnabled();
        return telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE && enabled;
    }

    public static boolean saveIncomingBoardCast(Context context, String value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(boardCastPrefsName, Context.MODE_PRIVATE).edit();
        edit.putString(incomingBoardCastKey, value);
        // commit writes synchronously, and its result is ignored, so this method returns true in
        // every case.
        edit.commit();
        return true;
    }

    public static String getIncomingBoardCast(Context context) {
        // Returns an empty string when no value has been saved.
        return context.getSharedPreferences(boardCastPrefsName, Context.MODE_PRIVATE).getString(incomingBoardCastKey, "");
    }

    /**
     * Null or empty input gives "0". Otherwise the number gets one leading '+' stripped, spaces
     * and dashes removed and a "00" prefix added if missing; for example "+1 23-45" becomes
     * "12345" and then "0012345". The result is passed with countryCode to PhoneNumberFormatter.
     */
    public static String formatPhoneNumber(String phoneNumber, String countryCode) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return "0";
        }
        if (phoneNumber.startsWith("+")) {
            phoneNumber = phoneNumber.substring(1);
        }
        String replace = phoneNumber.replace(" ", "").replace("-", "");
        // This catches a '+' that only becomes leading after the first strip and the space
        // removal. For example, "+ +12" becomes " +12", then "+12", then "12". The length check
        // keeps a lone "+" as it is.
        if (replace.startsWith("+") && replace.length() > 1) {
            replace = replace.substring(1);
        }
        return PhoneNumberFormatter.format(!replace.startsWith("00") ? "00" + replace : replace, countryCode);
    }

    public static String getChannelName(Context context) {
        try {
            // Absent metadata or a non-String CHANNEL throws, and the caller gets "".
            return (String) context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get("CHANNEL");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void setBoardCastEnabled(boolean enabled) {
        boardCastEnabled = enabled;
    }

    public static String toUnsignedPair(int first, int second) {
        // Masking with 0xFFFFFFFF reads each int as unsigned, so toUnsignedPair(-1, 5) gives
        // "4294967295-5".
        long unsignedFirst = first & 4294967295L;
        long unsignedSecond = second & 4294967295L;
        return unsignedFirst + "-" + unsignedSecond;
    }

    public static long toUnsignedLong(int value) {
        return value & 4294967295L;
    }

    /**
     * Serializes the whole stat and writes it under the same fixed file name on every save. Any
     * failure is only logged.
     */
    public static synchronized void saveLastUnsentStat(Context context, IPCallStat iPCallStat) {
        ObjectOutputStream objectOutputStream = null;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(iPCallStat);
            objectOutputStream.flush();
            AppUtil.writeBytes(new File(context.getFilesDir(), "last_unsent_stat_file_name"), byteArrayOutputStream.toByteArray());
            LogHelper.info("sdk-call", "##IPCallStat saved, timestamp=" + iPCallStat.timestamp);
        } catch (Exception e) {
            LogHelper.warning("sdk-call", "IPCallStat save failed", e);
        } finally {
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException e3) {
                    LogHelper.warning("sdk-call", "close IPCallStat output stream failed", e3);
                }
            }
        }
    }

    public static synchronized void clearLastUnsentStat(Context context) {
        // Must be called separately to remove a stat, because a successful load leaves the file in
        // place.
        AppUtil.deleteFile(new File(context.getFilesDir(), "last_unsent_stat_file_name"));
    }

    /**
     * Returns null when readBytes gives null. If the read, the deserialization or the cast to
     * IPCallStat fails, it deletes the file and returns null, so the same bad file is not read
     * again.
     */
    public static synchronized IPCallStat loadLastUnsentStat(Context context) {
        ObjectInputStream objectInputStream = null;
        File file = new File(context.getFilesDir(), "last_unsent_stat_file_name");
        try {
            try {
                byte[] bytes = AppUtil.readBytes(file);
                if (bytes != null) {
                    ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
                    objectInputStream = new ObjectInputStream(byteArrayInputStream);
                    IPCallStat iPCallStat = (IPCallStat) objectInputStream.readObject();
                    LogHelper.info("sdk-call", "##IPCallStat loaded, timestamp=" + iPCallStat.timestamp);
                    return iPCallStat;
                }
                return null;
            } catch (Exception e) {
                // A stat that cannot be read back is discarded
                LogHelper.error("sdk-call", "IPCallStat load failed", e);
                if (file.exists()) {
                    file.delete();
                }
                return null;
            }
        } finally {
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e3) {
                    LogHelper.warning("sdk-call", "close IPCallStat input stream failed", e3);
                }
            }
        }
    }
}
