/*
 * Holds device capability flags as static booleans that stay false until loadFlags copies them
 * from SvcFlags. Only the window toast and fullscreen flags can be read. AdaptiveToast checks the
 * window toast flag when it is built, so toasts created before loadFlags runs use the system
 * toast.
 */
package com.cmcm.ad.toast;

import sg.bigo.svcapi.util.SvcFlags;

public class DeviceFeatures {
    private static boolean extendedFeatureSupported;
    private static boolean auxiliaryFeatureSupported;
    private static boolean fullscreenSupported;
    private static boolean overlaySupported;
    private static boolean windowToastSupported;

    static {
        windowToastSupported = false;
        overlaySupported = false;
        fullscreenSupported = false;
        auxiliaryFeatureSupported = false;
        extendedFeatureSupported = false;
    }

    public static void loadFlags() {
        windowToastSupported = SvcFlags.isWindowToastSupported();
        overlaySupported = SvcFlags.isOverlaySupported();
        fullscreenSupported = SvcFlags.isFullscreenSupported();
        auxiliaryFeatureSupported = SvcFlags.isAuxiliaryFeatureSupported();
        extendedFeatureSupported = SvcFlags.isExtendedFeatureSupported();
    }

    public static boolean getWindowToastSupported() {
        return windowToastSupported;
    }

    public static boolean getFullscreenSupported() {
        return fullscreenSupported;
    }
}
