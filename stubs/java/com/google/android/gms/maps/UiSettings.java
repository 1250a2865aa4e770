/* Stand-in for Google Play services (a host that is not here): written from this app's calls only. */
package com.google.android.gms.maps;

public final class UiSettings {
	public boolean zoomControlsEnabled;
	public boolean rotateGesturesEnabled = true;
	public boolean compassEnabled = true;
	public boolean myLocationButtonEnabled = true;

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGesturesEnabled = enabled;
	}

	public void setCompassEnabled(boolean enabled) {
		compassEnabled = enabled;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}
}
