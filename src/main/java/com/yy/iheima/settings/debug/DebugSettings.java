/*
 * A static facade for the debug dialog's values. Each method forwards one read or write to
 * SyncSettings or to the NetworkConfigManager singleton and keeps no state of its own. The pairs
 * do not all share a store: isSyncEnabled and resetSync use the color-egg flag in SyncSettings,
 * while setSyncEnabled writes the lucky-wheel ad flag that isShowLuckyWheelAdMessage reads back.
 */
package com.yy.iheima.settings.debug;

import com.cmcm.v.netconfig.NetworkConfigManager;
import com.yy.sdk.synconfig.SyncSettings;

public class DebugSettings {
    public static boolean isSyncEnabled() {
        return SyncSettings.isColorEggOpen();
    }

    /**
     * This only ever opens the color-egg flag; no method in this class closes it.
     */
    public static void resetSync() {
        SyncSettings.openColorEgg();
    }

    public static void setSyncEnabled(boolean enabled) {
        NetworkConfigManager.getInstance().setShowLuckyWheelAdMessage(enabled);
    }

    public static boolean isShowLuckyWheelAdMessage() {
        return NetworkConfigManager.getInstance().isShowLuckyWheelAdMessage();
    }

    public static void setShowBannerAdMessage(boolean enabled) {
        NetworkConfigManager.getInstance().setShowBannerAdMessage(enabled);
    }

    public static boolean isShowBannerAdMessage() {
        return NetworkConfigManager.getInstance().isShowBannerAdMessage();
    }

    public static void setIgnoreEmailRegisterLimit(boolean enabled) {
        NetworkConfigManager.getInstance().setIgnoreEmailRegisterLimit(enabled);
    }

    public static boolean isIgnoreEmailRegisterLimit() {
        return NetworkConfigManager.getInstance().isIgnoreEmailRegisterLimit();
    }

    public static boolean isUseSipToMakeInternationalCall() {
        return NetworkConfigManager.getInstance().isUseSipToMakeInternationalCall();
    }

    public static void setUseSipToMakeInternationalCall(boolean enabled) {
        NetworkConfigManager.getInstance().setUseSipToMakeInternationalCall(enabled);
    }

    public static boolean isBigoImRouter() {
        return SyncSettings.isBigoImRouter();
    }

    public static void setBigoImRouter(boolean enabled) {
        SyncSettings.setBigoImRouter(enabled);
    }

    public static boolean isTestEnvironment() {
        return SyncSettings.isTestEnvironment();
    }

    public static void setTestEnvironment(boolean enabled) {
        SyncSettings.setTestEnvironment(enabled);
    }

    /**
     * The tag is stored through the color-egg MCC override setter of SyncSettings.
     */
    public static void setDebugTag(String tag) {
        SyncSettings.setModifyMccForColorEgg(tag);
    }
}
