/*
 * isEnabled returns the constant false, with no configuration consulted.
 */
package com.cmcm.config;

public class FeatureFlags {
    public static boolean isEnabled() {
        return false;
    }
}
