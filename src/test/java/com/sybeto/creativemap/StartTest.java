/*
 * Checks the launcher start. Both databases exist in the app's data folder, and IndexActivity
 * shows its six tiles, the search box, and the favourites and settings entries, each with a click
 * listener. No server runs here, so the test also shows that a failed update still closes its
 * dialog.
 */
package com.sybeto.creativemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

import com.sybeto.creativemap.activity.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The launcher start. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startCopiesDatabasesAndShowsHome() {
		// Both files already exist before any activity is built.
		assertTrue(Application.DEFAULT_DATABASE.exists());
		assertTrue(Application.USER_DATABASE.exists());
		// in the app's own data folder
		assertTrue(Application.DEFAULT_DATABASE.getPath().startsWith(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir));
		IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
		int[] tiles = { R.id.map, R.id.tourist_route, R.id.search_route, R.id.creative_space, R.id.world_heritage, R.id.museum };
		// Each of the six tiles must be both visible and clickable.
		for (int tile : tiles) {
			LinearLayout view = home.findViewById(tile);
			assertEquals(View.VISIBLE, view.getVisibility());
			assertTrue(view.hasOnClickListeners());
		}
		assertNotNull(home.findViewById(R.id.search_text));
		assertTrue(home.findViewById(R.id.favorites_box).hasOnClickListeners());
		assertTrue(home.findViewById(R.id.setting_box).hasOnClickListeners());
		// no content server here: the update fails and its dialog still closes
		Dialog update = ShadowDialog.getLatestDialog();
		// waitFor fails the test after its timeout if the dialog stays open.
		TestSupport.waitFor(() -> !update.isShowing());
	}
}
