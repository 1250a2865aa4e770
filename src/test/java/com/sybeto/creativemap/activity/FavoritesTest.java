/*
 * Follows a favourite through the star on a detail screen and the FavoritesActivity list. The list
 * starts empty, the star adds store 1, and the list shows it after a pause and resume. Copying the
 * user database again keeps it, and a second click removes it. FavoritesActivity is held in a
 * controller so the same instance can be paused and resumed to reload its list.
 */
package com.sybeto.creativemap.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.sybeto.creativemap.Application;
import com.sybeto.creativemap.R;
import com.sybeto.creativemap.TestSupport;
import com.sybeto.creativemap.activity.creativeSpace.SpaceInfoActivity;
import com.sybeto.creativemap.database.DatabaseHelper;
import com.sybeto.creativemap.entity.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The star on a detail screen and the favourites list. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
	@Rule
	public final TestSupport.Server standIn = new TestSupport.Server(true);

	@Test
	public void starTogglesTheFavouriteAndTheListFollows() {
		ActivityController<FavoritesActivity> favorites = Robolectric.buildActivity(FavoritesActivity.class).setup();
		assertEquals(View.VISIBLE, favorites.get().findViewById(R.id.no_related_data).getVisibility());

		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		// Store 1 is read from the database and passed in the intent, as a list screen would pass
		// it.
		Store store = db.findByWhere(Store.class, " WHERE ID = '1' ");
		db.close();
		SpaceInfoActivity info = Robolectric.buildActivity(SpaceInfoActivity.class, new Intent().putExtra("store", store)).setup().get();
		View star = info.findViewById(R.id.favorites);
		star.performClick();
		assertEquals(info.getString(R.string.add_favourite_successful), ShadowToast.getTextOfLatestToast());

		// The list is reloaded on resume, not on the click, so the screen is cycled.
		favorites.pause().resume();
		ListView list = (ListView) favorites.get().findViewById(R.id.product_list);
		assertEquals(View.GONE, favorites.get().findViewById(R.id.no_related_data).getVisibility());
		// the spaces tab and one row
		assertEquals(2, list.getAdapter().getCount());
		// an update of the app keeps the user's favourites
		PreferenceManager.getDefaultSharedPreferences(info).edit().remove("ANDROID_USER_DB_VERSION").commit();
		// With the saved version key removed, the copy runs as after an app update; the favourite
		// must still be listed afterwards.
		Application.copyUserDatabase(info);
		favorites.pause().resume();
		// Still two rows, so the favourite survived the copy.
		assertEquals(2, list.getAdapter().getCount());

		// The same star, clicked again, removes the favourite.
		star.performClick();
		assertEquals(info.getString(R.string.remove_favourite_successful), ShadowToast.getTextOfLatestToast());
		favorites.pause().resume();
		assertEquals(View.VISIBLE, favorites.get().findViewById(R.id.no_related_data).getVisibility());
	}
}
