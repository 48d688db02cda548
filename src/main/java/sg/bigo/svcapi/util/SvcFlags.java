package sg.bigo.svcapi.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Method;

/**
 * What the device's system allows the app: read once by {@link #init} from the system
 * properties (which vendor ROM runs) and the platform level. Before init every flag is false.
 *
 * Primary = drawing over other apps (overlay permission); secondary = the vendor's own
 * pop-up/background permission manager (MIUI). The flags are also packed into one int for
 * reports ({@link #getFlags}).
 */
public final class SvcFlags {

    public static final int FLAG_ENABLED = 1;
    public static final int FLAG_MIUI = 1 << 1;
    public static final int FLAG_MIUI_V6 = 1 << 2;
    public static final int FLAG_OVERLAY = 1 << 3;
    public static final int FLAG_WINDOW_TOAST = 1 << 4;
    public static final int FLAG_FULLSCREEN = 1 << 5;
    public static final int FLAG_EMUI = 1 << 6;

    private static volatile int flags;

    private SvcFlags() {
    }

    public static synchronized void init(Context context) {
        int f = FLAG_ENABLED;
        String miui = systemProperty("ro.miui.ui.version.name");
        if (miui != null && miui.length() > 0) {
            f |= FLAG_MIUI;
            if (versionNumber(miui) >= 6) {
                f |= FLAG_MIUI_V6;
            }
        }
        String emui = systemProperty("ro.build.version.emui");
        if (emui != null && emui.length() > 0) {
            f |= FLAG_EMUI;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            f |= FLAG_OVERLAY;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            f |= FLAG_WINDOW_TOAST;
        }
        if ((f & FLAG_MIUI) == 0) {
            f |= FLAG_FULLSCREEN;
        }
        flags = f;
    }

    public static int getFlags() {
        return flags;
    }

    private static boolean has(int flag) {
        return (flags & flag) != 0;
    }

    public static boolean isEnabled() {
        return has(FLAG_ENABLED);
    }

    public static boolean isMiuiV6() {
        return has(FLAG_MIUI_V6);
    }

    public static boolean isWindowToastSupported() {
        return has(FLAG_WINDOW_TOAST);
    }

    public static boolean isOverlaySupported() {
        return has(FLAG_OVERLAY);
    }

    public static boolean isFullscreenSupported() {
        return has(FLAG_FULLSCREEN);
    }

    /** A vendor ROM whose own permission manager the app can point the user to. */
    public static boolean isAuxiliaryFeatureSupported() {
        return has(FLAG_MIUI) || has(FLAG_EMUI);
    }

    /** Both the overlay and a vendor permission manager are there. */
    public static boolean isExtendedFeatureSupported() {
        return has(FLAG_OVERLAY) && isAuxiliaryFeatureSupported();
    }

    public static boolean isPrimaryAvailable() {
        return has(FLAG_OVERLAY);
    }

    public static boolean isPrimaryGranted(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }

    public static boolean isSecondaryAvailable() {
        return has(FLAG_MIUI);
    }

    /** The vendor permission cannot be read; on such a ROM it counts as granted with the overlay. */
    public static boolean isSecondaryGranted(Context context) {
        return isSecondaryAvailable() && isPrimaryGranted(context);
    }

    /** Auto-start can only be read on stock Android, where it is always allowed. */
    public static boolean isAutoStartGranted(Context context) {
        return !isAuxiliaryFeatureSupported();
    }

    private static int versionNumber(String name) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (Character.isDigit(c)) {
                digits.append(c);
            } else if (digits.length() > 0) {
                break;
            }
        }
        return digits.length() == 0 ? 0 : Integer.parseInt(digits.toString());
    }

    private static String systemProperty(String key) {
        try {
            Class<?> sp = Class.forName("android.os.SystemProperties");
            Method get = sp.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value == null ? null : value.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
