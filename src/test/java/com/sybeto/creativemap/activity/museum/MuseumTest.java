/*
 * Walks the heritage and museum screens under Robolectric. The home tile starts MuseumListActivity
 * with an action extra, and the list titles itself and lays places out in rows of up to three
 * cells. A cell opens MuseumInfoActivity, which colours its box and puts one marker on its
 * GoogleMap. Each started intent is read from Robolectric's shadow and handed to the next
 * buildActivity, since nothing is launched for real.
 */
package com.sybeto.creativemap.activity.museum;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.sybeto.creativemap.R;
import com.sybeto.creativemap.TestSupport;
import com.sybeto.creativemap.activity.IndexActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** World heritage and museums. */
@RunWith(RobolectricTestRunner.class)
public class MuseumTest {
	@Rule
	public final TestSupport.Server standIn = new TestSupport.Server(true);

	@Test
	public void heritageTileOpensTheHeritageGridAndItsDetail() {
		IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
		home.findViewById(R.id.world_heritage).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		// A default of -1 makes a missing extra fail rather than match.
		assertEquals(MuseumListActivity.action_world_heritage, intent.getIntExtra("action", -1));
		MuseumListActivity list = Robolectric.buildActivity(MuseumListActivity.class, intent).setup().get();
		assertEquals("World heritage", ((TextView) list.findViewById(R.id.top_title)).getText().toString());
		ListView grid = (ListView) list.findViewById(R.id.museum_list);
		assertEquals(1, grid.getAdapter().getCount());
		View row = grid.getAdapter().getView(0, null, grid);
		assertEquals("Ruins of St. Paul", ((TextView) row.findViewById(R.id.grid1).findViewById(R.id.name)).getText().toString());
		// Two places fill grid1 and grid2, so grid3 is INVISIBLE, which still takes its space in
		// the row.
		assertEquals(View.INVISIBLE, row.findViewById(R.id.grid3).getVisibility());
		// The grid2 cell opens A-Ma Temple, the second place, not the Ruins of St. Paul in grid1.
		row.findViewById(R.id.grid2).performClick();

		Intent open = shadowOf(list).getNextStartedActivity();
		MuseumInfoActivity info = Robolectric.buildActivity(MuseumInfoActivity.class, open).setup().get();
		TextView title = (TextView) info.findViewById(R.id.title);
		assertEquals("A-Ma Temple", title.getText().toString());
		// The background is checked on the title's grandparent, the box two levels up.
		View box = (View) title.getParent().getParent();
		assertEquals(info.getResources().getColor(R.color.museum_info_background), ((ColorDrawable) box.getBackground()).getColor());
		GoogleMap map = ((SupportMapFragment) info.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		// The marker can come after setup, so the test polls before reading its latitude.
		TestSupport.waitFor(() -> map.getMarkers().size() == 1);
		assertEquals(22.1863, map.getMarkers().get(0).getPosition().latitude, 1e-9);
	}

	@Test
	public void museumListHoldsCategoriesThreeAndFive() {
		// The intent is built by hand with action_museum instead of coming from the home screen.
		Intent intent = new Intent().putExtra("action", MuseumListActivity.action_museum);
		MuseumListActivity list = Robolectric.buildActivity(MuseumListActivity.class, intent).setup().get();
		assertEquals("Museums", ((TextView) list.findViewById(R.id.top_title)).getText().toString());
		ListView grid = (ListView) list.findViewById(R.id.museum_list);
		View row = grid.getAdapter().getView(0, null, grid);
		assertEquals("Maritime Museum", ((TextView) row.findViewById(R.id.grid1).findViewById(R.id.name)).getText().toString());
		assertEquals("Taipa Houses Museum", ((TextView) row.findViewById(R.id.grid2).findViewById(R.id.name)).getText().toString());
	}
}
