/* Stand-in for Google Play services (a host that is not here): written from this app's calls only. */
package com.google.android.gms.maps;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the markers, polylines and camera it is given; SupportMapFragment's view shows them.
 */
public final class GoogleMap {
	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private CameraUpdate camera;
	private boolean myLocationEnabled;
	View view;

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	/** Calls back once the map's view has been laid out. */
	public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
		// A callback set before the fragment's view exists is dropped and never called in this
		// stub; the real map keeps it and calls it once the map has finished rendering.
		if (callback == null || view == null) {
			return;
		}
		if (view.getWidth() > 0) {
			view.post(new Runnable() {
				public void run() {
					callback.onMapLoaded();
				}
			});
			return;
		}
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				callback.onMapLoaded();
			}
		});
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		invalidate();
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(options);
		polylines.add(polyline);
		invalidate();
		return polyline;
	}

	public void moveCamera(CameraUpdate update) {
		camera = update;
		invalidate();
	}

	/**
	 * The public GoogleMap has no such getters for markers, polylines or camera.
	 */
	public List<Marker> getMarkers() {
		return markers;
	}

	public List<Polyline> getPolylines() {
		return polylines;
	}

	public CameraUpdate getCamera() {
		return camera;
	}

	private void invalidate() {
		if (view != null) {
			view.postInvalidate();
		}
	}
}
