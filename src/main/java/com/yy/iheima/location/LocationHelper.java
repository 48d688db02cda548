/*
 * Gives callers a cached device location, and asks for live updates only when no stored fix
 * exists. getLastLocation fills the static lastLocation from the last-known GPS fix, or else the
 * network fix, and keeps that value for later calls. If both are null, startLocationUpdates
 * registers one listener on both providers. On its first callback the listener reports the fix or
 * a failure through GpsLocationReport, then calls stopLocationUpdates. The manager and the
 * listener are static fields created on first use, and each method returns early when location
 * permission is missing.
 */
package com.yy.iheima.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.android.permission.PermissionUtil;
import com.cmcm.infoc.report.GpsLocationReport;
import com.yy.iheima.MyApplication;

public class LocationHelper {

	public static LocationListener locationListener;
	public static LocationManager locationManager;

	public static Location lastLocation;

	private static boolean listening = false;

	public static Location getLastLocation() {
		// Without permission the system service is not touched, and the cached value is returned,
		// which may be null.
		if (!PermissionUtil.hasLocationPermission(MyApplication.getAppContext())) {
			return lastLocation;
		}
		try {
			if (locationManager == null) {
				locationManager = (LocationManager) MyApplication.getAppContext()
						.getSystemService(Context.LOCATION_SERVICE);
			}

			// Once lastLocation is non-null it is returned as is on every later call and never
			// refreshed here. GPS is tried before the network provider.
			if (lastLocation == null) {
				lastLocation = locationManager
						.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}

			if (lastLocation == null) {
				lastLocation = locationManager
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}

			// This call still returns null. The listener reports the fix it receives but does not
			// write it into lastLocation.
			if (lastLocation == null) {
				startLocationUpdates();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return lastLocation;
	}

	public static void startLocationUpdates() {
		try {

			if (!PermissionUtil.hasLocationPermission(MyApplication.getAppContext()))
				return;

			if (locationManager == null) {
				locationManager = (LocationManager) MyApplication.getAppContext()
						.getSystemService(Context.LOCATION_SERVICE);
			}
			// A non-null listener means updates are already registered, so repeated calls do not
			// register twice.
			if (locationListener == null) {
				locationListener = new LocationListener() {
					@Override
					public void onLocationChanged(Location location) {
						if (location == null) {
							GpsLocationReport.reportGpsFailure();
						} else {
							GpsLocationReport.reportGpsLocation("("
									+ location.getLatitude() + ","
									+ location.getLongitude() + ")");
						}
						// The first callback unregisters the listener, so each registration yields
						// at most one report.
						stopLocationUpdates();
					}

					@Override
					public void onStatusChanged(String provider, int status,
							Bundle extras) {
					}

					@Override
					public void onProviderEnabled(String provider) {
					}

					@Override
					public void onProviderDisabled(String provider) {
					}
				};
				// Each provider is requested in its own try, so a failure on GPS still lets the
				// network request go ahead. The flag is true if either request succeeded.
				boolean requested = false;
				try {
					locationManager.requestLocationUpdates(
							LocationManager.GPS_PROVIDER, 3000, 0, locationListener);
					requested = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					locationManager.requestLocationUpdates(
							LocationManager.NETWORK_PROVIDER, 3000, 0,
							locationListener);
					requested = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!requested) {
					// Clearing the listener lets a later call try to register again.
					locationListener = null;
					return;
				}
				GpsLocationReport.reportGpsReset();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void stopLocationUpdates() {
		if (!PermissionUtil.hasLocationPermission(MyApplication.getAppContext())) {
			return;
		}

		if (locationManager != null && locationListener != null) {
			try {
				locationManager.removeUpdates(locationListener);
			} catch (Exception e) {
			}
			// Nulling the listener lets the next startLocationUpdates build and register a fresh
			// one.
			locationListener = null;
		}
	}

}
