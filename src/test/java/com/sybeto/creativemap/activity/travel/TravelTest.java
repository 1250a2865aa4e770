/*
 * Covers the travel screens under Robolectric. The index opens the grouped route list, and a route
 * opens TravelMapActivity, whose list shows the route's stops in order. The district list hides
 * some districts and opens a district's map image, grids and full image preview. The fixed routes
 * screen names its categories and starts each route by id. Each started intent is taken from
 * Robolectric's shadow and passed to the next buildActivity by hand.
 */
package com.sybeto.creativemap.activity.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bj.android.customMap.MapLinearlayout;
import com.bj.android.customMap.MarkProperty;
import com.sybeto.creativemap.R;
import com.sybeto.creativemap.TestSupport;
import com.sybeto.creativemap.activity.ImagePreview;
import com.sybeto.creativemap.activity.IndexActivity;
import com.sybeto.creativemap.entity.VRouteDetail;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Tourist routes and districts. */
@RunWith(RobolectricTestRunner.class)
public class TravelTest {
	@Rule
	public final TestSupport.Server standIn = new TestSupport.Server(true);

	@Before
	public void homeStopped() {
		IndexActivity.isStop = true;
	}

	@Test
	public void routesGroupByNameAndTheMapListsTheRouteInOrder() throws Exception {
		TravelIndexActivity index = Robolectric.buildActivity(TravelIndexActivity.class).setup().get();
		index.findViewById(R.id.travel_index_title1).performClick();
		TravelRouteListActivity routes = Robolectric.buildActivity(TravelRouteListActivity.class, shadowOf(index).getNextStartedActivity()).setup().get();
		ExpandableListView groups = (ExpandableListView) routes.findViewById(R.id.expListView);
		// Two name groups come back, the first being Macau peninsula with two routes.
		assertEquals(2, groups.getExpandableListAdapter().getGroupCount());
		assertEquals("Macau peninsula", groups.getExpandableListAdapter().getGroup(0));
		assertEquals(2, groups.getExpandableListAdapter().getChildrenCount(0));
		groups.expandGroup(0);
		// After expandGroup(0), flat position 0 is the group header and 1 its first child, so the
		// click picks route 1 with route_order 1.
		shadowOf(groups).performItemClick(1);
		Intent open = shadowOf(routes).getNextStartedActivity();
		assertEquals(1, open.getIntExtra("routeid", 0));
		assertEquals(1, open.getIntExtra("route_order", 0));

		ActivityController<TravelMapActivity> screen = Robolectric.buildActivity(TravelMapActivity.class, open).setup();
		TravelMapActivity map = screen.get();
		ListView list = (ListView) map.findViewById(R.id.route_listview);
		// The list fills after setup, so the test waits for an adapter and one laid-out row.
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
		// getCount includes footer views, so they are subtracted to leave 4 stops.
		assertEquals(4, list.getAdapter().getCount() - list.getFooterViewsCount());
		TextView top = (TextView) list.getChildAt(0).findViewById(R.id.title);
		// Each row's title carries its VRouteDetail as a tag; the wait also needs a background on
		// the title.
		TestSupport.waitFor(() -> "Ruins of St. Paul".equals(((VRouteDetail) top.getTag()).getName()) && top.getBackground() != null);
		// Row 2, the third stop, is attraction 5; getView builds it whether or not it is on
		// screen.
		assertEquals("5", ((VRouteDetail) list.getAdapter().getView(2, null, list).findViewById(R.id.title).getTag()).AttractionID);

		// a mark tapped just before leaving the screen
		ViewGroup root = (ViewGroup) map.findViewById(R.id.map_root);
		for (int i = 0; i < root.getChildCount(); i++) {
			View child = root.getChildAt(i);
			// Only the first tagged MARK child is tapped before the screen is torn down.
			if (child instanceof MapLinearlayout && ((MapLinearlayout) child).markProperty.markType == MarkProperty.MARK && child.getTag() != null) {
				child.performClick();
				break;
			}
		}
		screen.pause().stop().destroy();
		// The sleep and the main-looper idle run work still queued after destroy, so an exception
		// there fails the test.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void districtsHideEmptyOnesAndOpenTheirMapAndGrids() {
		TravelParishListActivity parishes = Robolectric.buildActivity(TravelParishListActivity.class).setup().get();
		int[] ids = { R.id.parish1, R.id.parish2, R.id.parish3, R.id.parish4, R.id.parish5, R.id.parish6, R.id.parish7 };
		// Visibilities follow the order of ids: districts 1, 3 and 7 are GONE, the others VISIBLE.
		int[] shown = { View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE };
		for (int i = 0; i < ids.length; i++) {
			// The message names the district, so a failure says which one.
			assertEquals("parish" + (i + 1), shown[i], parishes.findViewById(ids[i]).getVisibility());
		}
		parishes.findViewById(R.id.parish4).performClick();
		Intent open = shadowOf(parishes).getNextStartedActivity();
		assertEquals("District_4", open.getStringExtra("districtMap"));

		TravelParishInfoActivity info = Robolectric.buildActivity(TravelParishInfoActivity.class, open).setup().get();
		ImageView map = (ImageView) info.findViewById(R.id.map);
		// The map image arrives after setup; then the store grid, and after tab2 the attraction
		// grid, each hold one entry.
		TestSupport.waitFor(() -> map.getDrawable() instanceof BitmapDrawable);
		assertEquals(1, ((GridView) info.findViewById(R.id.store_list)).getAdapter().getCount());
		info.findViewById(R.id.tab2).performClick();
		assertEquals(1, ((GridView) info.findViewById(R.id.attraction_list)).getAdapter().getCount());
		// Tapping the map image starts ImagePreview, whose ImageView also gets its bitmap after
		// setup.
		map.performClick();
		Intent preview = shadowOf(info).getNextStartedActivity();
		assertEquals(ImagePreview.class.getName(), preview.getComponent().getClassName());
		ImagePreview image = Robolectric.buildActivity(ImagePreview.class, preview).setup().get();
		ImageView photo = (ImageView) image.findViewById(R.id.mImageView);
		TestSupport.waitFor(() -> photo.getDrawable() != null);
		assertNotNull(((BitmapDrawable) photo.getDrawable()).getBitmap());

		// a district with attractions and no stores opens on its attraction grid
		parishes.findViewById(R.id.parish5).performClick();
		// The parish4 intent was already taken, so the next one read from this screen is
		// parish5's.
		TravelParishInfoActivity attractionsOnly = Robolectric.buildActivity(TravelParishInfoActivity.class, shadowOf(parishes).getNextStartedActivity()).setup().get();
		assertEquals(1, ((GridView) attractionsOnly.findViewById(R.id.attraction_list)).getAdapter().getCount());
	}

	@Test
	public void fixedRoutesScreenTitlesItsCategoriesAndOpensEachRoute() {
		TravelRouteActivity routes = Robolectric.buildActivity(TravelRouteActivity.class).setup().get();
		assertEquals("Macau peninsula", ((TextView) routes.findViewById(R.id.route_category_1)).getText().toString());
		assertEquals("Taipa and Coloane", ((TextView) routes.findViewById(R.id.route_category_2)).getText().toString());
		int[] buttons = { R.id.route1, R.id.route2, R.id.route3, R.id.route4 };
		for (int i = 0; i < buttons.length; i++) {
			routes.findViewById(buttons[i]).performClick();
			// Reading the intent right after each click pairs them: button i gives routeid i + 1.
			assertEquals(i + 1, shadowOf(routes).getNextStartedActivity().getIntExtra("routeid", 0));
		}
	}
}
