/*
 * Produces one stable device identifier per install, held in a static field and in the private
 * SharedPreferences file "deviceId" so that later calls return it without recomputing. Sources are
 * tried in order: the telephony device id (only when EasyPermissions.z returns true for the PHONE
 * group), then the Wi-Fi MAC, then a random UUID.
 */
package com.yy.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.permission.EasyPermissions;
import com.android.permission.PermissionGroups;

import java.util.UUID;

public class DeviceIdProvider {

    private static String deviceId = "";

    /**
     * 优先从SharedPreferences中取deviceId，如没有，则依次尝试DeviceInfo.getDeviceId(context)、
     * MAC地址和随机UUID，取到的值会保存到SharedPreferences中。
     */
    public static String getDeviceId(Context context) {
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        SharedPreferences sp = context.getSharedPreferences("deviceId",
                Context.MODE_PRIVATE);
        // getString may return null; TextUtils.isEmpty treats null and empty alike, so either case
        // falls through to generating a new id.
        deviceId = sp.getString("deviceId", null);
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        boolean hasPhoneState = EasyPermissions.z(
                context, PermissionGroups.PHONE);
        boolean done = false;

        // 读取手机设备的imei码
        if (hasPhoneState) {
            deviceId = DeviceInfo.getDeviceId(context);
            if (!TextUtils.isEmpty(deviceId)) {
                done = true;
            }
        }

        if (!done) {
            deviceId = DeviceInfo.getMacAddress(context);
            if (!TextUtils.isEmpty(deviceId)) {
                done = true;
            }
        }

        if (!done) {
            deviceId = UUID.randomUUID().toString();
            if (!TextUtils.isEmpty(deviceId)) {
                done = true;
            }
        }

        if (done) {
            // commit writes synchronously, so the id is on disk before this method returns.
            sp.edit().putString("deviceId", deviceId).commit();
        } else
            SdkLog.error("lorlator-svc", "fail to generate deviceId");

        return deviceId;
    }

    /**
     * 设备ID与包名拼接后的哈希值
     */
    public static String getHashedDeviceId(Context context) {
        // The package name is appended before hashing, so the input to AppUtil.hash differs
        // between apps that share one device id.
        return AppUtil.hash(getDeviceId(context) + context.getPackageName());
    }
}
