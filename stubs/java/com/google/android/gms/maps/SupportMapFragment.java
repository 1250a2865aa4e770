/* Stand-in for Google Play services (a host that is not here): written from this app's calls only. */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

/**
 * The map fragment. No map tiles are drawn: its view shows the polylines and markers plainly,
 * around the camera's centre.
 */
public class SupportMapFragment extends Fragment {
	private final GoogleMap map = new GoogleMap();
	private boolean ready;

	/** Null until the map is ready, as with the real fragment. */
	public GoogleMap getMap() {
		return ready ? map : null;
	}

	public void getMapAsync(final OnMapReadyCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				ready = true;
				callback.onMapReady(map);
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		map.view = new MapView(inflater.getContext());
		return map.view;
	}

	private class MapView extends View {
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		MapView(Context context) {
			super(context);
			setBackgroundColor(Color.rgb(0xE8, 0xEE, 0xD8));
			setMinimumHeight(200);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			if (map.getCamera() == null) {
				return;
			}
			LatLng centre = map.getCamera().target;
			// The scale is fixed at 20 view widths per degree whatever the camera's zoom, bounds
			// or padding, and markers are plain circles ignoring their icon; the real map honours
			// zoom and icons.
			float pixelsPerDegree = getWidth() * 20f;
			for (Polyline polyline : map.getPolylines()) {
				// The options' colour and width are ignored here, unlike in the real map.
				paint.setColor(Color.BLUE);
				paint.setStrokeWidth(6);
				float[] last = null;
				for (LatLng point : polyline.getPoints()) {
					float[] xy = toScreen(point, centre, pixelsPerDegree);
					if (last != null) {
						canvas.drawLine(last[0], last[1], xy[0], xy[1], paint);
					}
					last = xy;
				}
			}
			paint.setColor(Color.rgb(0xE0, 0x30, 0x70));
			for (Marker marker : map.getMarkers()) {
				float[] xy = toScreen(marker.getPosition(), centre, pixelsPerDegree);
				canvas.drawCircle(xy[0], xy[1], 12, paint);
			}
		}

		private float[] toScreen(LatLng point, LatLng centre, float pixelsPerDegree) {
			return new float[] { getWidth() / 2f + (float) (point.longitude - centre.longitude) * pixelsPerDegree,
					getHeight() / 2f - (float) (point.latitude - centre.latitude) * pixelsPerDegree };
		}
	}
}
