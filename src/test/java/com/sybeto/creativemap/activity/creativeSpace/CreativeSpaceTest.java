/*
 * Covers the creative-space screens over the sample content. By type, the index opens
 * SpaceListActivity, whose category list filters its public stores field and whose rows open
 * SpaceInfoActivity. By district, ParishActivity shows a panel per district, with an open-store
 * button only for some districts, and back closes the panel before it would leave the screen. The
 * detail screen hides rows for empty fields and adds one map marker. The product and news screens
 * show items loaded from the database by ID.
 */
package com.sybeto.creativemap.activity.creativeSpace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.sybeto.creativemap.R;
import com.sybeto.creativemap.TestSupport;
import com.sybeto.creativemap.database.DatabaseHelper;
import com.sybeto.creativemap.entity.Product;
import com.sybeto.creativemap.entity.StoreNews;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Creative spaces by type and by district, their details, products and news. */
@RunWith(RobolectricTestRunner.class)
public class CreativeSpaceTest {
	@Rule
	public final TestSupport.Server standIn = new TestSupport.Server(true);

	@Test
	public void byTypeFiltersByCategoryAndOpensTheSpace() {
		SpaceIndexActivity index = Robolectric.buildActivity(SpaceIndexActivity.class).setup().get();
		index.findViewById(R.id.title_type).performClick();
		// The list is built from the intent the index started, so the choice made by the
		// title_type click reaches it.
		SpaceListActivity list = Robolectric.buildActivity(SpaceListActivity.class, shadowOf(index).getNextStartedActivity()).setup().get();
		// A condition that is always true still idles the main looper once, letting posted loading
		// work finish before the fields are read.
		TestSupport.waitFor(() -> true);
		// Before filtering: all three stores, and the category list begins with "All".
		assertEquals(3, list.stores.size());
		assertEquals("All", list.storeCategorys.get(0).getName());

		// category 1 matches CateID "1,3" but not "12"
		ListView categories = (ListView) list.findViewById(R.id.storeCategory_list);
		// Position 1 is the first category after "All".
		shadowOf(categories).performItemClick(1);
		// Only one of the three stores remains, so the match is on whole entries of CateID's comma
		// list, not on substrings.
		assertEquals(1, list.stores.size());
		assertEquals("Lotus Studio", list.stores.get(0).getName());

		ListView stores = (ListView) list.findViewById(R.id.store_list);
		// getChildAt(0) is the first laid-out row, and its position 0 is passed with the click.
		View row = stores.getChildAt(0);
		stores.performItemClick(row, 0, 0);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(SpaceInfoActivity.class.getName(), open.getComponent().getClassName());

		SpaceInfoActivity info = Robolectric.buildActivity(SpaceInfoActivity.class, open).setup().get();
		assertEquals("Lotus Studio", ((TextView) info.findViewById(R.id.name)).getText().toString());
		// Each detail row's visibility is set on the parent of its value view; the Email row is
		// shown because this store has one.
		assertEquals(View.VISIBLE, ((View) info.findViewById(R.id.Email).getParent()).getVisibility());
		// products tab, one row of two products, news tab, one unexpired news
		assertEquals(4, info.allAdapter.getCount());
	}

	@Test
	public void byDistrictShowsThePanelAndItsStores() {
		ParishActivity parish = Robolectric.buildActivity(ParishActivity.class).setup().get();
		assertEquals("Source: Macau creative map", ((TextView) parish.findViewById(R.id.parish_source)).getText().toString());
		// parish4 is the district whose store is checked below; its panel shows the open-store
		// button.
		parish.findViewById(R.id.parish4).performClick();
		assertEquals(View.VISIBLE, parish.findViewById(R.id.parish_info).getVisibility());
		assertEquals("Cathedral", ((TextView) parish.findViewById(R.id.parish_name)).getText().toString());
		assertEquals(View.VISIBLE, parish.findViewById(R.id.open_store).getVisibility());
		parish.findViewById(R.id.parish1).performClick();
		// For parish1 the button is hidden as INVISIBLE.
		assertEquals(View.INVISIBLE, parish.findViewById(R.id.open_store).getVisibility());
		// Reopens parish4 so the panel is up when back is pressed.
		parish.findViewById(R.id.parish4).performClick();

		// back closes the panel first
		parish.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		// onKeyDown is called directly; with the panel up, back hides it and the activity keeps
		// running.
		assertEquals(View.GONE, parish.findViewById(R.id.parish_info).getVisibility());
		assertEquals(false, parish.isFinishing());
		parish.findViewById(R.id.parish4).performClick();
		// Opens the store list for the district shown in the panel.
		parish.findViewById(R.id.open_store).performClick();
		Intent open = shadowOf(parish).getNextStartedActivity();
		SpaceListActivity list = Robolectric.buildActivity(SpaceListActivity.class, open).setup().get();
		assertEquals(1, list.stores.size());
		// The one store listed is in district "4".
		assertEquals("4", list.stores.get(0).DistrictID);
	}

	@Test
	public void emptyDetailRowsAreHiddenAndTheMapMarksThePlace() {
		// A store with only an ID and an English name, so every detail field is empty.
		com.sybeto.creativemap.entity.Store bare = new com.sybeto.creativemap.entity.Store();
		bare.ID = "99";
		bare.Name_en = "Bare";
		SpaceInfoActivity info = Robolectric.buildActivity(SpaceInfoActivity.class, new Intent().putExtra("store", bare)).setup().get();
		for (int row : new int[] { R.id.Address, R.id.Phone, R.id.Email, R.id.Website, R.id.Openhour, R.id.BusRoute }) {
			assertEquals(View.GONE, ((View) info.findViewById(row).getParent()).getVisibility());
		}
		// getMap comes from the fragment, and the test waits for the marker because it is added
		// after the test code has run on.
		GoogleMap map = ((SupportMapFragment) info.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		TestSupport.waitFor(() -> map.getMarkers().size() == 1);
	}

	@Test
	public void productAndNewsScreensShowTheirItem() {
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		Product product = db.findByWhere(Product.class, " WHERE ID = '1' ");
		StoreNews news = db.findByWhere(StoreNews.class, " WHERE ID = '1' ");
		db.close();
		// The product and the news item are passed as intent extras, as the store is elsewhere.
		ProductActivity productScreen = Robolectric.buildActivity(ProductActivity.class,
				new Intent().putExtra("product", product)).setup().get();
		assertEquals("Lotus lamp", ((TextView) productScreen.findViewById(R.id.name)).getText().toString());
		// The image pager for product 1 holds two pages.
		assertEquals(2, ((android.support.v4.view.ViewPager) productScreen.findViewById(R.id.view_pager)).getAdapter().getCount());
		StoreNewsActivity newsScreen = Robolectric.buildActivity(StoreNewsActivity.class,
				new Intent().putExtra("storeNews", news)).setup().get();
		assertEquals("Open studio weekend", ((TextView) newsScreen.findViewById(R.id.name)).getText().toString());
		// The news screen has its own favourites star with a listener.
		assertTrue(newsScreen.findViewById(R.id.favorites).hasOnClickListeners());
	}
}
