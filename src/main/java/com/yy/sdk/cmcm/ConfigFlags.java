/*
 * Holds one static flag, true when SyncSettings reports a test environment.
 */
package com.yy.sdk.cmcm;

import com.yy.sdk.synconfig.SyncSettings;

public class ConfigFlags {
    public static final boolean enabled = SyncSettings.isTestEnvironment();
}
