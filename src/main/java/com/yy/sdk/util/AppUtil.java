package com.yy.sdk.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Pair;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * App-wide helpers: processes, versions, network state, files, times and device checks.
 *
 * Network types ({@link #getNetworkType}): 0 none, 1 wifi, 2 2G, 3 3G, 4 4G, 5 other.
 */
public final class AppUtil {

    /** Suffix of the name of the process that runs the service. */
    private static final String SERVICE_PROCESS_SUFFIX = ":service";
    private static final String PUSH_PROCESS_SUFFIX = ":push";
    private static final String BACKGROUND_PROCESS_SUFFIX = ":bg";

    private AppUtil() {
    }

    // ---------------------------------------------------------------- processes

    public static String getProcessName(Context context) {
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getApplicationInfo().processName;
    }

    /** The UI process is the one named after the package, with no ":suffix". */
    public static boolean isUiProcess(String processName) {
        return processName != null && !processName.contains(":");
    }

    public static boolean isUiProcess(Context context) {
        return isUiProcess(getProcessName(context));
    }

    public static boolean isServiceProcess(String processName) {
        return processName != null && processName.endsWith(SERVICE_PROCESS_SUFFIX);
    }

    public static boolean isServiceProcess(Context context) {
        return isServiceProcess(getProcessName(context));
    }

    public static boolean isPushProcess(String processName) {
        return processName != null && processName.endsWith(PUSH_PROCESS_SUFFIX);
    }

    public static boolean isBackgroundProcess(String processName) {
        return processName != null && processName.endsWith(BACKGROUND_PROCESS_SUFFIX);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Waits at most {@code timeoutMs} for the process to end; it is destroyed if still running. */
    public static void waitForProcess(java.lang.Process process, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            try {
                process.exitValue();
                return;
            } catch (IllegalThreadStateException running) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        try {
            process.exitValue();
        } catch (IllegalThreadStateException running) {
            process.destroy();
        }
    }

    /** Whether the service component of this app is enabled in the package manager. */
    public static boolean isServiceEnabled(Context context) {
        try {
            ComponentName name = new ComponentName(context, "com.yy.sdk.service.YYService");
            int state = context.getPackageManager().getComponentEnabledSetting(name);
            return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        } catch (Exception e) {
            return true;
        }
    }

    // ---------------------------------------------------------------- package

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context, 0);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context, 0);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The version as sent to the servers: the version code. */
    public static String getAppVersion(Context context) {
        return String.valueOf(getVersionCode(context));
    }

    public static String getAppName(Context context) {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null ? context.getPackageName() : label.toString();
    }

    private static PackageInfo getPackageInfo(Context context, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static ApplicationInfo getApplicationInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The first signing certificate of a package, or null. */
    public static byte[] getPackageSignature(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            return signatures == null || signatures.length == 0 ? null : signatures[0].toByteArray();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The SHA-1 of a signature as lower-case hex; null stays null. */
    public static String encodeSignature(byte[] signature) {
        if (signature == null) {
            return null;
        }
        return digestHex("SHA-1", signature);
    }

    /** Whether the app was installed from an invite link (a referrer naming "invite"). */
    public static boolean isFromInvite(Context context) {
        try {
            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            return installer != null && installer.contains("invite");
        } catch (Exception e) {
            return false;
        }
    }

    /** Whether Google Play services, which push needs, is missing or disabled. */
    public static boolean isGcmBlocked(Context context) {
        ApplicationInfo info = getApplicationInfo(context, "com.google.android.gms");
        return info == null || !info.enabled;
    }

    /** Launchers that show no unread badge: anything but the few makers that support it. */
    public static boolean isBadgeUnsupported(Context context) {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
        return !(maker.contains("xiaomi") || maker.contains("samsung") || maker.contains("huawei")
                || maker.contains("sony") || maker.contains("htc") || maker.contains("oppo")
                || maker.contains("vivo"));
    }

    /** Whether the app may read the phone book, which the contact work needs. */
    public static boolean isAppReady(Context context) {
        return context != null && context.checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Settings are kept in shared preferences from API 11 on, in files before. */
    public static boolean shouldUsePrefs(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static String getSystemProperty(Context context, String key) {
        try {
            Class<?> sp = Class.forName("android.os.SystemProperties");
            Method get = sp.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    // ---------------------------------------------------------------- device

    public static String getDeviceId(Context context) {
        return DeviceIdProvider.getDeviceId(context);
    }

    /** Model, OS version and locale. */
    public static String getClientInfo(Context context) {
        return Build.MODEL + "|" + Build.VERSION.RELEASE + "|" + Locale.getDefault().toString();
    }

    /** Manufacturer, model and OS level. */
    public static String getDeviceInfo(Context context) {
        return Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.SDK_INT;
    }

    /** Flags describing the client sent with dial-back requests: bit 0 set on a tablet. */
    public static int getFlag(Context context) {
        int layout = context.getResources().getConfiguration().screenLayout
                & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK;
        return layout >= android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE ? 1 : 0;
    }

    /** The language of the device as the message protocol codes it: 1 Chinese, 2 other. */
    public static byte getLanguageCode(Context context) {
        String lang = Locale.getDefault().getLanguage();
        return "zh".equals(lang) ? (byte) 1 : (byte) 2;
    }

    /** Appends screen size and density to a report. */
    public static void appendExtraDeviceInfo(Activity activity, StringBuilder sb) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        sb.append("screen:").append(dm.widthPixels).append('x').append(dm.heightPixels)
                .append(", density:").append(dm.density).append('\n');
        sb.append("model:").append(Build.MODEL).append(", sdk:").append(Build.VERSION.SDK_INT).append('\n');
    }

    public static boolean isEmulatorByProperties() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("unknown")
                || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT);
    }

    private static final String[] EMULATOR_FILES = {
            "/dev/socket/qemud", "/dev/qemu_pipe", "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace", "/system/bin/qemu-props"
    };

    public static boolean isEmulatorByFiles() {
        for (String path : EMULATOR_FILES) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasEmulatorFiles() {
        return isEmulatorByFiles();
    }

    public static boolean hasEmulatorTraits() {
        return isEmulatorByProperties();
    }

    /** An emulator has no telephony and no real sensors. */
    public static boolean isEmulatorByContext(Context context) {
        PackageManager pm = context.getPackageManager();
        return !pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
                && !pm.hasSystemFeature("android.hardware.sensor.accelerometer");
    }

    /** Whether the app runs inside an app-cloning container (its data dir is not its own). */
    public static boolean hasVirtualApp(Context context) {
        String dataDir = context.getApplicationInfo().dataDir;
        return dataDir != null && !dataDir.contains(context.getPackageName());
    }

    // ---------------------------------------------------------------- network

    public static NetworkInfo getNetworkInfo(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isAvailable();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        return isWifi(getNetworkInfo(context));
    }

    public static boolean isWifi(NetworkInfo info) {
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static int getNetworkType(Context context) {
        return sg.bigo.svcapi.util.AppUtil.getNetworkType(context);
    }

    public static void openNetworkSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            SdkLog.warn("AppUtil", "no network settings screen: " + e);
        }
    }

    /** Opens a url in whatever app handles it. */
    public static void openLink(String url, Context context) {
        if (TextUtils.isEmpty(url) || context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            SdkLog.warn("AppUtil", "cannot open " + url + ": " + e);
        }
    }

    // ---------------------------------------------------------------- files

    public static void writeFile(File file, byte[] data) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    public static void writeFileBytes(File file, byte[] data) throws IOException {
        writeFile(file, data);
    }

    /** Writes text into a file in the given charset (UTF-8 when null). */
    public static void writeFile(Context context, File file, String charsetName, String text) throws IOException {
        writeFile(file, text.getBytes(charsetName == null ? "UTF-8" : charsetName));
    }

    /** The whole file, or null when it does not exist. */
    public static byte[] readFile(File file) throws IOException {
        if (file == null || !file.exists()) {
            return null;
        }
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    public static byte[] readFileBytes(File file) throws IOException {
        return readFile(file);
    }

    public static boolean deleteFile(File file) {
        return file != null && file.exists() && file.delete();
    }

    /** A file name made of a prefix, the date and time, and ".txt". */
    public static String generateFileName(Context context, String prefix) {
        return prefix + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".txt";
    }

    /** MD5 of a file's content as lower-case hex, or null when it cannot be read. */
    public static String getFileMd5(String path) {
        try {
            byte[] data = readFile(new File(path));
            return data == null ? null : digestHex("MD5", data);
        } catch (IOException e) {
            return null;
        }
    }

    /** MD5 of a string as lower-case hex (used as a cache file name). */
    public static String hash(String text) {
        if (text == null) {
            return null;
        }
        try {
            return digestHex("MD5", text.getBytes("UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            return String.valueOf(text.hashCode());
        }
    }

    private static String digestHex(String algorithm, byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(Locale.US, "%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- text and numbers

    /** Elements joined with "," in brackets, or "null". */
    public static String toLogString(Collection<?> items) {
        if (items == null) {
            return "null";
        }
        return "[" + TextUtils.join(",", items) + "]";
    }

    public static String listToString(Collection<?> items) {
        return toLogString(items);
    }

    /** Splits a list into consecutive parts of at most {@code size} elements. */
    public static <T> List<List<T>> partition(List<T> list, int size) {
        List<List<T>> parts = new ArrayList<List<T>>();
        if (list == null || size <= 0) {
            return parts;
        }
        for (int i = 0; i < list.size(); i += size) {
            parts.add(new ArrayList<T>(list.subList(i, Math.min(list.size(), i + size))));
        }
        return parts;
    }

    /** Base64 (no wrap) of the UTF-8 text, so it can be stored in one field; null stays null. */
    public static String encodeText(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (java.io.UnsupportedEncodingException e) {
            return text;
        }
    }

    /** The digits of a phone number as a long; 0 when it has none or is too long. */
    public static long phoneToLong(String phone) {
        if (phone == null) {
            return 0L;
        }
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < phone.length(); i++) {
            char c = phone.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        if (digits.length() == 0 || digits.length() > 18) {
            return 0L;
        }
        return Long.parseLong(digits.toString());
    }

    /** A call id printed unsigned in hex. */
    public static String toCallIdString(long callId) {
        return Long.toHexString(callId);
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    /** Server times are unsigned seconds; this gives milliseconds. */
    public static long serverTimeToMillis(int seconds) {
        return (seconds & 0xFFFFFFFFL) * 1000L;
    }

    public static long toMillis(int seconds) {
        return serverTimeToMillis(seconds);
    }

    public static long getTime(int seconds) {
        return serverTimeToMillis(seconds);
    }

    /** Start (inclusive) and end (exclusive) of today in milliseconds. */
    public static Pair<Long, Long> getTodayRange() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long begin = c.getTimeInMillis();
        c.add(Calendar.DAY_OF_MONTH, 1);
        return new Pair<Long, Long>(begin, c.getTimeInMillis());
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
