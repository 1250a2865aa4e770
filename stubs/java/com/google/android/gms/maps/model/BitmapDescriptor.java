/* Stand-in for Google Play services (a host that is not here): written from this app's calls only. */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
	public final float hue;

	BitmapDescriptor(float hue) {
		this.hue = hue;
	}
}
