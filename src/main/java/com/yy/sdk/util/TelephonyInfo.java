/*
 * Gathers device ids, subscriber ids, line numbers and SIM states for up to two SIM slots into one
 * snapshot. create fills a new instance from the default TelephonyManager, then tries per-slot
 * values through reflection: first the "...Gemini" methods with a slot index, then the plain
 * methods with a slot index. SIM states come from the default manager, then a "phone2" service,
 * then getSimStateGemini, getSimState(int) and getSecondary. Each fallback is tried only when the
 * previous one throws GeminiMethodNotFoundException. Empty subscriber ids are finally set to
 * "nil", and the getters only read the finished fields.
 */
package com.yy.sdk.util;

import android.content.Context;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.permission.EasyPermissions;

import java.lang.reflect.Method;

public final class TelephonyInfo {

    /**
     * deviceId1 is read only by the duplicate check in create; deviceId2 also drives isDualSim.
     */
    private String deviceId1;
    private String deviceId2;
    /**
     * SIM state constants; the defaults mean "no SIM" until create reads a state.
     */
    private int defaultSimState = android.telephony.TelephonyManager.SIM_STATE_ABSENT;
    private boolean sim1Ready;
    private boolean sim2Ready;
    private boolean sim1Active;
    private int simState1 = android.telephony.TelephonyManager.SIM_STATE_ABSENT;
    private int simState2 = android.telephony.TelephonyManager.SIM_STATE_ABSENT;
    /**
     * "nil" marks an unknown subscriber id; isInvalidValue treats it like an empty string.
     */
    private String subscriberId = "nil";
    private String subscriberId1 = "nil";
    private String subscriberId2 = "nil";
    private String line1Number1;
    private String line1Number2;

    private TelephonyInfo() {
    }

    public String getLine1Number1() {
        return line1Number1;
    }

    public String getLine1Number2() {
        return line1Number2;
    }

    public String getSubscriberId() {
        return subscriberId;
    }

    public String getSubscriberId1() {
        return subscriberId1;
    }

    public String getSubscriberId2() {
        return subscriberId2;
    }

    @Override
    public String toString() {
        // "default:" prints sim1Ready and "SIM#1:" prints sim1Active. The two can differ when a
        // reflection probe later updates sim1Active.
        return "[TelephonyInfo]" + "dualSim:" + this.isDualSim() + ",default:" + sim1Ready + "," + subscriberId
                + ", SIM#1:" + sim1Active + "," + subscriberId1 + "," + line1Number1 + ", SIM#2:" + sim2Ready + "," + subscriberId2
                + "," + line1Number2 + ", SIM#1 st:" + simState1 + ",SIM#2 st:" + simState2 + ",default SIM st:" + defaultSimState;
    }

    /**
     * True when a second device id was found, or when the second state is known and not absent; -1
     * is what invokeIntMethod returns for a null result. For example, simState2 = SIM_STATE_READY
     * gives true, while simState2 = SIM_STATE_ABSENT with deviceId2 null gives false.
     */
    public boolean isDualSim() {
        return (null != this.deviceId2 || (this.simState2 != -1 && this.simState2 != android.telephony.TelephonyManager.SIM_STATE_ABSENT));
    }

    /**
     * Thrown for any failed reflective probe, not just a missing method. A permission error, a bad
     * cast or a non-numeric value all end up here, carrying the method name.
     */
    private static class GeminiMethodNotFoundException extends Exception {
        private static final long serialVersionUID = -996812356902545308L;

        public GeminiMethodNotFoundException(String info) {
            super(info);
        }
    }

    private static String invokeStringMethod(Context context, String methodName, int simId) throws GeminiMethodNotFoundException {
        TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        String result = null;
        try {
            // Resolving the runtime class of the service lets getMethod see public methods that a
            // device subclass adds, including inherited ones, as long as they take one int.
            Class<?> telephonyClass = Class.forName(telephonyManager.getClass().getName());
            Method method = telephonyClass.getMethod(methodName, int.class);
            Object returned = method.invoke(telephonyManager, simId);
            // A null return stays null; otherwise the result is the toString() of the returned
            // value.
            result = returned != null ? returned.toString() : null;
        } catch (Exception e) {
            throw new GeminiMethodNotFoundException(methodName);
        }

        return result;
    }

    private static int invokeIntMethod(Context context, String methodName, int simId) throws GeminiMethodNotFoundException {
        TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        int result = -1;
        try {
            Class<?> telephonyClass = Class.forName(telephonyManager.getClass().getName());
            Method method = telephonyClass.getMethod(methodName, int.class);
            Object returned = method.invoke(telephonyManager, simId);
            // The returned value is parsed from its string form, so a non-numeric result throws
            // and is reported as GeminiMethodNotFoundException; a null return leaves -1.
            result = returned != null ? Integer.parseInt(returned.toString()) : result;
        } catch (Exception e) {
            throw new GeminiMethodNotFoundException(methodName);
        }

        return result;
    }

    // Reads the second SIM through a vendor-specific "getSecondary" TelephonyManager.
    private static void readSecondaryTelephony(Context context, TelephonyInfo info) throws GeminiMethodNotFoundException {

        TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        try {
            Class<?> classTelephony = Class.forName(telephonyManager.getClass().getName());
            // getDeclaredMethod looks only at methods declared on the runtime class itself, and
            // this method takes no arguments.
            Method getSecondaryPhone = classTelephony.getDeclaredMethod("getSecondary");
            TelephonyManager secondaryManager = (TelephonyManager) getSecondaryPhone.invoke(telephonyManager);
            if (secondaryManager != null) {
                // Ids and the line number are read only with the permission; the SIM state is read
                // either way.
                if (EasyPermissions.hasPermissions(context, com.android.permission.y.x)) {
                    info.deviceId2 = secondaryManager.getDeviceId();
                    info.subscriberId2 = secondaryManager.getSubscriberId();
                    info.line1Number2 = secondaryManager.getLine1Number();
                }
                info.simState2 = secondaryManager.getSimState();
                info.sim2Ready = secondaryManager.getSimState() == android.telephony.TelephonyManager.SIM_STATE_READY;

            } else {
                // A null secondary manager is treated the same as a missing method; the catch
                // below rethrows with the same message.
                throw new GeminiMethodNotFoundException("getInfoFromSecondaryTelephony");
            }
        } catch (Exception e) {
            throw new GeminiMethodNotFoundException("getInfoFromSecondaryTelephony");
        }
    }

    /**
     * True for null, "" or "nil".
     */
    public static boolean isInvalidValue(String value) {
        return (TextUtils.isEmpty(value) || "nil".equals(value));
    }

    public static TelephonyInfo create(Context context) {
        long start = SystemClock.uptimeMillis();
        TelephonyInfo telephonyInfo = new TelephonyInfo();
        TelephonyManager defaultManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without the permission, the default-manager ids and number are not read at all. The
        // reflection probes below run regardless and fall through their catch if the device method
        // refuses.
        boolean hasPhoneStateChecked = EasyPermissions.hasPermissions(context, com.android.permission.y.x);
        if (hasPhoneStateChecked) {
            // Only the id reads are guarded; getLine1Number below is outside this try.
            try {
                telephonyInfo.deviceId1 = defaultManager.getDeviceId();
                telephonyInfo.subscriberId = defaultManager.getSubscriberId();
                telephonyInfo.subscriberId1 = defaultManager.getSubscriberId();
            } catch (SecurityException e) {
                SdkLog.warn("textone-app", "get device id error", e);
            }
            telephonyInfo.line1Number1 = defaultManager.getLine1Number();
        }
        telephonyInfo.deviceId2 = null;
        telephonyInfo.subscriberId2 = "nil";
        telephonyInfo.line1Number2 = null;

        try {
            // These calls overwrite the default-manager values. If one fails partway, the earlier
            // assignments remain and the catch retries the fields with the plain indexed methods.
            telephonyInfo.deviceId1 = invokeStringMethod(context, "getDeviceIdGemini", 0);
            telephonyInfo.deviceId2 = invokeStringMethod(context, "getDeviceIdGemini", 1);
            telephonyInfo.subscriberId1 = invokeStringMethod(context, "getSubscriberIdGemini", 0);
            telephonyInfo.subscriberId2 = invokeStringMethod(context, "getSubscriberIdGemini", 1);

            telephonyInfo.line1Number1 = invokeStringMethod(context, "getLine1NumberGemini", 0);
            telephonyInfo.line1Number2 = invokeStringMethod(context, "getLine1NumberGemini", 1);
        } catch (GeminiMethodNotFoundException e) {
            // No Gemini methods: try the indexed variants of the plain methods.
            try {
                telephonyInfo.deviceId1 = invokeStringMethod(context, "getDeviceId", 0);
                String tempDeviceId = invokeStringMethod(context, "getDeviceId", 1);
                // If slot 1 returns the same id as slot 0, deviceId2 is left as it was, so one id
                // reported twice does not mark a second SIM in isDualSim.
                if (!TextUtils.equals(tempDeviceId, telephonyInfo.deviceId1)) {
                    telephonyInfo.deviceId2 = tempDeviceId;
                }

                // subscriberId keeps the defaultManager value; only the per-slot ids are replaced here.
                telephonyInfo.subscriberId1 = invokeStringMethod(context, "getSubscriberId", 0);
                telephonyInfo.subscriberId2 = invokeStringMethod(context, "getSubscriberId", 1);

                telephonyInfo.line1Number1 = invokeStringMethod(context, "getLine1Number", 0);
                telephonyInfo.line1Number2 = invokeStringMethod(context, "getLine1Number", 1);
            } catch (GeminiMethodNotFoundException e1) {
            }
        }
        // sim1Ready and defaultSimState are fixed here from the default manager; only sim1Active
        // and simState1 may change in the probes below.
        telephonyInfo.sim1Ready = defaultManager.getSimState() == android.telephony.TelephonyManager.SIM_STATE_READY;
        telephonyInfo.defaultSimState = defaultManager.getSimState();

        telephonyInfo.sim1Active = (defaultManager.getSimState() == android.telephony.TelephonyManager.SIM_STATE_READY);
        telephonyInfo.simState1 = defaultManager.getSimState();
        // The "phone2" service is consulted only when the default SIM is not ready; with a ready
        // default SIM, sim2Ready is false.
        if (!telephonyInfo.sim1Ready) {
            Object phone2Service = context.getSystemService("phone2");
            // instanceof is also false when the service is null, so a missing "phone2" service
            // simply leaves sim2Ready false.
            if (phone2Service instanceof TelephonyManager) {
                TelephonyManager phone2Manager = (TelephonyManager) context.getSystemService("phone2");
                telephonyInfo.sim2Ready = phone2Manager.getSimState() == android.telephony.TelephonyManager.SIM_STATE_READY;
                telephonyInfo.simState2 = phone2Manager.getSimState();
                if (EasyPermissions.hasPermissions(context, com.android.permission.y.x)) {
                    try {
                        telephonyInfo.deviceId2 = phone2Manager.getDeviceId();
                        telephonyInfo.subscriberId2 = phone2Manager.getSubscriberId();
                    } catch (SecurityException e) {
                        SdkLog.warn("textone-app", "get device id error", e);
                    }
                    telephonyInfo.line1Number2 = phone2Manager.getLine1Number();
                }

            } else {
                telephonyInfo.sim2Ready = false;
            }
        } else {
            telephonyInfo.sim2Ready = false;
        }
        // Reached only when neither SIM reads as ready, for example when the default SIM is absent
        // and no "phone2" service exists. The probes can then overwrite simState1, simState2 and
        // both ready flags.
        if (!telephonyInfo.sim1Active && !telephonyInfo.sim2Ready) {
            try {
                telephonyInfo.simState1 = invokeIntMethod(context, "getSimStateGemini", 0);
                telephonyInfo.sim1Active = (telephonyInfo.simState1 == android.telephony.TelephonyManager.SIM_STATE_READY);
                telephonyInfo.simState2 = invokeIntMethod(context, "getSimStateGemini", 1);
                telephonyInfo.sim2Ready = (telephonyInfo.simState2 == android.telephony.TelephonyManager.SIM_STATE_READY);
            } catch (GeminiMethodNotFoundException e) {
                try {
                    telephonyInfo.simState1 = invokeIntMethod(context, "getSimState", 0);
                    telephonyInfo.sim1Active = (telephonyInfo.simState1 == android.telephony.TelephonyManager.SIM_STATE_READY);
                    telephonyInfo.simState2 = invokeIntMethod(context, "getSimState", 1);
                    telephonyInfo.sim2Ready = (telephonyInfo.simState2 == android.telephony.TelephonyManager.SIM_STATE_READY);
                } catch (GeminiMethodNotFoundException e2) {
                    // The last resort; if it fails too, the states found so far are kept.
                    try {
                        readSecondaryTelephony(context, telephonyInfo);
                    } catch (GeminiMethodNotFoundException e3) {

                    }
                }

            }
        }

        // Only subscriber ids are normalized to "nil"; device ids and line numbers can remain
        // null.
        if (TextUtils.isEmpty(telephonyInfo.subscriberId1)) {
            telephonyInfo.subscriberId1 = "nil";
        }
        if (TextUtils.isEmpty(telephonyInfo.subscriberId2)) {
            telephonyInfo.subscriberId2 = "nil";
        }
        if (TextUtils.isEmpty(telephonyInfo.subscriberId)) {
            telephonyInfo.subscriberId = "nil";
        }

        SdkLog.verbose("textone-app", "TelephonyInfo creating time:" + (SystemClock.uptimeMillis() - start));
        return telephonyInfo;
    }

    /**
     * Builds a new instance on every call, repeating all probes; nothing is cached.
     */
    public static TelephonyInfo getInstance(Context context) {
        return create(context);
    }

    /** The IMSI of the first SIM ("nil" when unknown). */
    public String getSim1Imsi() {
        return getSubscriberId1();
    }

    /** The IMSI of the second SIM ("nil" when unknown). */
    public String getSim2Imsi() {
        return getSubscriberId2();
    }

    /**
     * Same test as isInvalidValue, so null, "" and "nil" all count as empty.
     */
    public static boolean isImsiEmpty(String imsi) {
        return isInvalidValue(imsi);
    }
}
