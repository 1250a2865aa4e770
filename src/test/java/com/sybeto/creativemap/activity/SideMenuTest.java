/*
 * Tests the side menu used on SettingActivity and FavoritesActivity. Picking an entry finishes
 * every open sliding screen, not only the current one, and starts the target. Back closes an open
 * menu before it would leave the screen. The menu's search field starts SearchActivity once per
 * Enter press or button click, passing its text as the keyword.
 */
package com.sybeto.creativemap.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.sybeto.creativemap.R;
import com.sybeto.creativemap.activity.map.MapIndexActivity;
import com.sybeto.creativemap.activity.museum.MuseumListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The side menu on the sliding screens. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {

	@Test
	public void menuEntryFinishesTheSlidingScreensAndOpensItsScreen() {
		// Kept open only to check that a menu choice made on another screen finishes it too.
		FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertFalse(settings.getSlidingMenu().isMenuShowing());

		// right_right opens the menu.
		settings.findViewById(R.id.right_right).performClick();
		assertTrue(settings.getSlidingMenu().isMenuShowing());
		settings.findViewById(R.id.title_map).performClick();

		assertTrue(settings.isFinishing());
		// Favourites finishes as well, though the click happened in settings.
		assertTrue(favorites.isFinishing());
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals(MapIndexActivity.class.getName(), next.getComponent().getClassName());

		SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		again.findViewById(R.id.title_heritage).performClick();
		// The heritage entry opens the museum list in its world-heritage mode through the action
		// extra; the default of -1 shows the extra was set.
		assertEquals(MuseumListActivity.action_world_heritage, shadowOf(again).getNextStartedActivity().getIntExtra("action", -1));
	}

	@Test
	public void menuClosesOnBackAndSearchesWithItsKeyword() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.showMenu();
		// With the menu showing, back only closes it and the screen stays.
		settings.onBackPressed();
		assertFalse(settings.getSlidingMenu().isMenuShowing());
		assertFalse(settings.isFinishing());

		settings.showMenu();
		EditText search = (EditText) settings.findViewById(R.id.search_text);
		// typing leaves the screens open; Enter, pressed once, searches once
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_S));
		// A plain key press does not search.
		assertFalse(settings.isFinishing());
		search.setText("lotus");
		// The down and up events together make one Enter press, which must start one search.
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertTrue(settings.isFinishing());
		assertEquals("lotus", shadowOf(settings).getNextStartedActivity().getStringExtra("keyword"));
		// Null here: the single press started only one activity.
		assertNull(shadowOf(settings).getNextStartedActivity());

		// The button searches with the text still in the field.
		settings.findViewById(R.id.search_but).performClick();
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("lotus", next.getStringExtra("keyword"));
	}
}
