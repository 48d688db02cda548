/*
 * Sends a forbidden_location row with the location-permission state, the last known coordinates
 * and the country for them. The work runs through ThreadUtil.execute, so the location and address
 * lookups happen off the calling thread. The uptime is put just before sending.
 */
package com.cmcm.infoc.report;

import android.location.Address;
import android.location.Location;

import com.android.permission.PermissionHelper;
import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;
import com.yy.iheima.MyApplication;
import com.yy.iheima.util.CountryUtil;
import com.yy.iheima.util.ThreadUtil;

public class ForbiddenLocationReport extends InfocBaseTable {

	private static final String reportName = TableConstants.tablePrefix + "forbidden_location";

	/**
	 * Private, so rows come only from reportForbiddenLocation.
	 */
	private ForbiddenLocationReport() {
		setName(reportName);
	}

	@Override
	protected void putUptime() {
		// 这里不添加uptime，只在上报之前写入
	}

	public static void reportForbiddenLocation() {
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				ForbiddenLocationReport report = new ForbiddenLocationReport();
				// code is 1 when location permission is granted and 2 otherwise.
				report.putInt("code", isLocationGranted());
				report.putByte("version", (byte) 2);

				Location location = CountryUtil.getLastLocation(MyApplication.getAppContext());
				// With no last location, all three location fields are sent as empty strings, so
				// the row keeps the same columns.
				if (location == null) {
					report.putString("latitude", "");
					report.putString("longitude", "");
					report.putString("location", "");
				} else {
					report.putString("latitude", String.valueOf(location.getLatitude()));
					report.putString("longitude", String.valueOf(location.getLongitude()));

					Address address = CountryUtil.getAddressByLocation(MyApplication.getAppContext());
					if (address == null) {
						report.putString("location", "");
					} else {
						// Written as the country code, a space, then the country name.
						report.putString("location", address.getCountryCode() + " " + address.getCountryName());
					}
				}
				// Seconds since the epoch, cast to int.
				report.putInt("uptime", (int) (System.currentTimeMillis() / 1000));
				report.report();
			}
		});

	}

	private static int isLocationGranted() {
		return PermissionHelper.hasLocationPermission(AppContextHolder.getContext()) ? 1 : 2;
	}

}
