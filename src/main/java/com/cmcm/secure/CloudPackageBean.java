/*
 * Holds one name/value pair from the cloud JSON list. FraudPrevention skips any entry whose name
 * or value is null or empty.
 */
package com.cmcm.secure;

/**
 * 定义和云端存储的packageName和value，方便parser json
 */

public class CloudPackageBean {
    public String packageName;
    public String packageValue;

    @Override
    public String toString() {
        return "CloudPackageBean{"
                + "packageName=" + packageName
                + ", packageValue=" + packageValue
                + "}";
    }
}
