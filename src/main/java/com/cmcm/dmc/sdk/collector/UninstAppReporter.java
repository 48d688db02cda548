/*
 * Turns a package name into a one-field JSON object and passes it to the inherited report method.
 * getTag supplies "uninst_app".
 */
package com.cmcm.dmc.sdk.collector;

import com.cmcm.dmc.sdk.runtime.Logger2;

import org.json.JSONObject;

public class UninstAppReporter extends BaseReceiver {
    // build json
    public static String buildPackageJson(String packageName) {
        // Stays null if building fails, and reportUninstall then sends nothing. For example, "a.b"
        // becomes {"packageName":"a.b"}.
        String jsonStr = null;
        try {
            JSONObject pkgInfo = new JSONObject();
            pkgInfo.put("packageName", packageName);
            jsonStr = pkgInfo.toString();
        } catch (Exception ex) {
            Logger2.debug("ReceiverUninstApp", "" + ex.getMessage());
        }
        return jsonStr;
    }
    public void reportUninstall(String packageName) {
        String jsonStr = buildPackageJson(packageName);
        if (jsonStr != null) {
            report(jsonStr);
        }
    }

    @Override
    public String getTag() {
        return "uninst_app";
    }
}
