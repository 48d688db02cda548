/*
 * Returns a cached device location. It falls back first to the GPS last-known fix and then to the
 * network one, and if both are empty it starts live updates from both providers. All state is
 * static, so the manager, the listener and lastLocation are shared by every caller. The listener
 * stops updates on its first fix but does not store that fix. lastLocation therefore changes only
 * through the last-known lookups in getLastLocation.
 */
package com.yy.sdk.cmcm.user.request;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.android.permission.PermissionUtil;
import com.cmcm.base.storage.context.AppContextHolder;

public class LocationHelper {

	private static boolean listening = false;
	public static LocationManager locationManager;
	public static LocationListener locationListener;

	public static Location lastLocation = null;
	
	/**
	 * Without location permission it returns the cached value, which may be null. Once
	 * lastLocation is non-null, neither lookup runs again, so later calls return that same fix.
	 */
	public static Location getLastLocation()
	{
		if(!PermissionUtil.hasLocationPermission(AppContextHolder.getContext()))
			return lastLocation;
		try {
			if (locationManager == null)
				locationManager = (LocationManager) AppContextHolder
						.getContext().getSystemService(
								Context.LOCATION_SERVICE);

			if (lastLocation == null)
				lastLocation = locationManager
						.getLastKnownLocation(LocationManager.GPS_PROVIDER);

			if (lastLocation == null)
				lastLocation = locationManager
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

			// When both providers have no fix, updates are started, but this call still returns
			// null.
			if (lastLocation == null)
				startLocationUpdates();
		} catch (Exception e) {
			// Handle and log exception here
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			// OutOfMemoryError is caught separately because it is an Error and not an Exception.
			e.printStackTrace();
		}
		return lastLocation;
	}

	/**
	 * Registers a listener only when none exists, so repeated calls while updates are running do
	 * not register duplicates. Without permission it does nothing.
	 */
	public static void startLocationUpdates() {
		try {
			if (PermissionUtil.hasLocationPermission(AppContextHolder.getContext())) {
				// Acquire a reference to the system Location Manager
				if (locationManager == null)
					locationManager = (LocationManager) AppContextHolder
							.getContext().getSystemService(
									Context.LOCATION_SERVICE);

				if (locationListener == null) {
					// Define a listener that responds to location updates
					locationListener = new LocationListener() {
						public void onLocationChanged(Location location) {
							stopLocationUpdates();
						}

						public void onStatusChanged(String provider, int status,
								Bundle extras) {
						}

						public void onProviderEnabled(String provider) {
						}

						public void onProviderDisabled(String provider) {
						}
					};
					// Register the listener with the Location Manager to receive
					// location updates
					locationManager.requestLocationUpdates(
							LocationManager.GPS_PROVIDER, 3000, 0,
							locationListener);
					locationManager.requestLocationUpdates(
							LocationManager.NETWORK_PROVIDER, 3000, 0,
							locationListener);
				}
			}
		} catch (Exception e) {
			// Handle and log exception here
			e.printStackTrace();
			// On failure the listener is unregistered and cleared, so a later call can register a
			// fresh one.
			if (locationManager != null && locationListener != null)
				locationManager.removeUpdates(locationListener);
			locationListener = null;
		}
	}

	/**
	 * Runs only with permission. If permission has been revoked, the listener stays registered and
	 * the field stays set, which also blocks new registrations.
	 */
	private static void stopLocationUpdates() {
		// Remove the listener
		if (PermissionUtil.hasLocationPermission(AppContextHolder.getContext())
				&& locationManager != null && locationListener != null) {
			locationManager.removeUpdates(locationListener);
			locationListener = null;
		}
	}
}
