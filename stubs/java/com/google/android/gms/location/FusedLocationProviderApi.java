/* Stand-in for Google Play services (a host that is not here): written from this app's calls only. */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Hands location requests on to Android's LocationManager: the device's own fixes from the GPS
 * provider (high accuracy) or the network provider reach the listener until the client
 * disconnects.
 */
public class FusedLocationProviderApi {

	public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
		final LocationManager locationManager = (LocationManager) client.getContext()
				.getSystemService(Context.LOCATION_SERVICE);
		String provider = request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY ? LocationManager.GPS_PROVIDER
				: LocationManager.NETWORK_PROVIDER;
		final android.location.LocationListener forward = new android.location.LocationListener() {
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(location);
			}

			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			public void onProviderEnabled(String provider) {
			}

			public void onProviderDisabled(String provider) {
			}
		};
		locationManager.requestLocationUpdates(provider, request.getFastestInterval(), 0, forward, Looper.getMainLooper());
		client.addOnDisconnect(new Runnable() {
			public void run() {
				locationManager.removeUpdates(forward);
			}
		});
	}
}
