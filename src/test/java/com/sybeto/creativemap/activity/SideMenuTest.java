package com.sybeto.creativemap.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.sybeto.creativemap.R;
import com.sybeto.creativemap.activity.map.MapIndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J13: the side menu on the sliding screens. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {

	@Test
	public void menuEntryFinishesTheSlidingScreensAndOpensItsScreen() {
		FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertFalse(settings.getSlidingMenu().isMenuShowing());

		settings.findViewById(R.id.right_right).performClick();
		assertTrue(settings.getSlidingMenu().isMenuShowing());
		settings.findViewById(R.id.title_map).performClick();

		assertTrue(settings.isFinishing());
		assertTrue(favorites.isFinishing());
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals(MapIndexActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void menuClosesOnBackAndSearchesWithItsKeyword() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.showMenu();
		settings.onBackPressed();
		assertFalse(settings.getSlidingMenu().isMenuShowing());
		assertFalse(settings.isFinishing());

		settings.showMenu();
		((EditText) settings.findViewById(R.id.search_text)).setText("lotus");
		settings.findViewById(R.id.search_but).performClick();
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("lotus", next.getStringExtra("keyword"));
	}
}
