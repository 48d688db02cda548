/*
 * Lazily reads the telephony device id and the Wi-Fi MAC address once per process and serves them
 * from static fields. Both getters call loadDeviceInfo, whose double-checked lock on a volatile
 * flag lets only the first caller query system services. Values keep their empty defaults when
 * permission is missing or no MAC is reported.
 */
package sg.bigo.svcapi.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class DeviceInfo {
	/**
	 * Volatile, so a thread skipping the lock also sees the fields written before the flag was
	 * set.
	 */
	private static volatile boolean initialized;
	
	/**
	 * value of phone type defined by Android:
	 * PHONE_TYPE_NONE  
	 * PHONE_TYPE_GSM  
	 * PHONE_TYPE_CDMA  
	 * PHONE_TYPE_SIP 
	 */
	private static int phoneType = TelephonyManager.PHONE_TYPE_NONE;
	private static String deviceId = "";
	private static String macAddress = "";
	
	private static void loadDeviceInfo(Context ctx) {
		if (!initialized) {
			synchronized (DeviceInfo.class) {
				// Checked again because another thread may have finished loading while this one
				// waited for the lock.
				if (initialized) {
					return;
				}
				boolean canReadDevice = true;
				// From Android M the permission is granted at runtime; without it telephony reads
				// are skipped and phoneType and deviceId keep their defaults.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					Context appCtx = ctx.getApplicationContext();
					int perm = appCtx.getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE, appCtx.getPackageName());
					canReadDevice = perm == PackageManager.PERMISSION_GRANTED;
				}
				if (canReadDevice) {
					try {
						TelephonyManager tm = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
						phoneType = tm.getPhoneType();
						deviceId = tm.getDeviceId();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				WifiManager wm = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
				WifiInfo cur = wm.getConnectionInfo();
				if (cur != null) {
					String macAddr = cur.getMacAddress();
					if (!TextUtils.isEmpty(macAddr)) {
						// Colons are stripped, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff".
						macAddress = macAddr.replaceAll(":", "");
					}
				}

				// Set even if permission was denied or telephony failed, so those reads are not
				// retried later.
				initialized = true;
			}
		}
	}

	public static String getDeviceId(Context ctx) {
		loadDeviceInfo(ctx);
		return deviceId;
	}
	
	public static String getMacAddress(Context ctx) {
		loadDeviceInfo(ctx);
		return macAddress;
	}	
}
