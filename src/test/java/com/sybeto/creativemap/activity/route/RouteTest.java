/*
 * Runs route search and the route screen under Robolectric. RouteSearchActivity fills three lists
 * and filters them by text, and a chosen place goes to RouteInfoActivity as a serialized Store. A
 * simulated GPS fix then leads either to a polyline from the fix to the place, or to a toast and a
 * camera centred on the place.
 */
package com.sybeto.creativemap.activity.route;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.sybeto.creativemap.R;
import com.sybeto.creativemap.TestSupport;
import com.sybeto.creativemap.entity.Store;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Route search and the driving route to the place. */
@RunWith(RobolectricTestRunner.class)
public class RouteTest {
	@Rule
	public final TestSupport.Server standIn = new TestSupport.Server(true);

	private static int count(RouteSearchActivity search, int list) {
		// Counts adapter rows, not laid-out children, so rows off screen count too.
		return ((ListView) search.findViewById(list)).getAdapter().getCount();
	}

	private static GoogleMap map(RouteInfoActivity info) {
		return ((SupportMapFragment) info.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	private static RouteInfoActivity fixAt(Intent intent, double lat, double lng) {
		RouteInfoActivity info = Robolectric.buildActivity(RouteInfoActivity.class, intent).setup().get();
		TestSupport.waitFor(() -> true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		// The fix goes out on the GPS provider only, so it reaches listeners registered for GPS,
		// as FusedLocationProviderApi does for PRIORITY_HIGH_ACCURACY requests.
		shadowOf((LocationManager) info.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		return info;
	}

	@Test
	public void searchListsPlacesAndTheRouteToOneIsDrawn() {
		RouteSearchActivity search = Robolectric.buildActivity(RouteSearchActivity.class).setup().get();
		assertEquals(3, count(search, R.id.list_view1));
		assertEquals(2, count(search, R.id.list_view2));
		assertEquals(2, count(search, R.id.list_view3));
		((EditText) search.findViewById(R.id.search_text)).setText("lotus");
		// The search narrows the 3, 2 and 2 rows to 1 and 0 in the first two lists.
		search.findViewById(R.id.search_but).performClick();
		assertEquals(1, count(search, R.id.list_view1));
		assertEquals(0, count(search, R.id.list_view2));

		ListView stores = (ListView) search.findViewById(R.id.list_view1);
		stores.performItemClick(stores.getAdapter().getView(0, null, stores), 0, 0);
		Intent open = shadowOf(search).getNextStartedActivity();
		// The Store in the intent supplies the expected end of the line.
		Store store = (Store) open.getSerializableExtra("store");
		RouteInfoActivity info = fixAt(open, 22.19, 113.54);
		GoogleMap map = map(info);
		TestSupport.waitFor(() -> map.getPolylines().size() == 1);
		List<LatLng> points = map.getPolylines().get(0).getPoints();
		// The polyline runs from the simulated fix to the store, checked to 1e-5.
		assertEquals(22.19, points.get(0).latitude, 1e-5);
		assertEquals(113.54, points.get(0).longitude, 1e-5);
		assertEquals(Double.parseDouble(store.Lat), points.get(points.size() - 1).latitude, 1e-5);
		assertEquals(Double.parseDouble(store.Lng), points.get(points.size() - 1).longitude, 1e-5);
		// The southwest latitude of the camera bounds equals the fix's, so the fix is the southern
		// end of the shown area.
		assertEquals(22.19, map.getCamera().bounds.southwest.latitude, 1e-5);
		assertEquals("Lotus Studio", map.getMarkers().get(0).getTitle());
	}

	@Test
	public void noRouteSaysSoAndCentresOnThePlace() {
		Store store = new Store();
		store.Name_en = "Far away";
		store.Lat = "40.0";
		store.Lng = "116.4";
		// A hand-built Store at 40.0, 116.4 puts the place far from the fix at 22.19, 113.54.
		RouteInfoActivity info = fixAt(new Intent().putExtra("store", store), 22.19, 113.54);
		// The toast comes after the route answer, so the test waits for it before reading it.
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(info.getString(R.string.no_route_found), ShadowToast.getTextOfLatestToast());
		GoogleMap map = map(info);
		assertEquals(0, map.getPolylines().size());
		assertEquals(40.0, map.getCamera().target.latitude, 1e-9);
		assertEquals(15, map.getCamera().zoom, 0);
	}
}
