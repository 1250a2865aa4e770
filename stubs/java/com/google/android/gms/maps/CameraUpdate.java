/* Stand-in for Google Play services (a host that is not here): written from this app's calls only. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** Where the camera goes: a centre and zoom, or bounds to fit with a padding. */
public final class CameraUpdate {
	public final LatLng target;
	public final float zoom;
	public final LatLngBounds bounds;
	public final int padding;

	CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
		this.padding = padding;
	}
}
