/*
 * Builds AllAdapter directly over five stores and two news items, with its other lists null, and
 * counts its rows when collapsed and when expanded. Stores are laid out three to a row under a
 * tab, and news one to a row under its own tab. A collapsed section keeps only its first row, and
 * the tab button expands it. The last steps reuse a row view to check that getView resets the
 * description's visibility.
 */
package com.sybeto.creativemap.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.sybeto.creativemap.R;
import com.sybeto.creativemap.entity.Store;
import com.sybeto.creativemap.entity.StoreNews;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** AllAdapter's collapsed sections, their expand button and recycled rows. */
@RunWith(RobolectricTestRunner.class)
public class AllAdapterTest {

	@Test
	public void collapsedSectionsShowTheirFirstItemsUntilExpanded() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<Store> stores = new ArrayList<Store>();
		for (int i = 0; i < 5; i++) {
			stores.add(new Store());
		}
		List<StoreNews> news = new ArrayList<StoreNews>();
		news.add(new StoreNews());
		news.add(new StoreNews());
		news.get(1).Description_en = "Open studio";
		// true starts the sections collapsed; the null lists add no section.
		AllAdapter adapter = new AllAdapter(activity, stores, news, null, null, null, true, R.drawable.top_background8);
		// spaces: tab and one row of the first three; news: tab and the first one
		assertEquals(4, adapter.getCount());

		View tab = adapter.getView(0, null, new FrameLayout(activity));
		View button = tab.findViewById(R.id.tab_button);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		// Expanding the spaces section adds its second row, holding stores four and five, so the
		// count goes from 4 to 5.
		assertEquals(5, adapter.getCount());

		AllAdapter open = new AllAdapter(activity, stores, news, null, null, null, false, R.drawable.top_background8);
		// Open from the start: the spaces tab plus two rows and the news tab plus two rows make
		// six.
		assertEquals(6, open.getCount());
		// The expand button is hidden when nothing is collapsed.
		assertEquals(View.GONE, open.getView(0, null, new FrameLayout(activity)).findViewById(R.id.tab_button).getVisibility());
		// a news row without a description, recycled for one with a description, shows it again
		View row = open.getView(4, null, new FrameLayout(activity));
		assertEquals(View.INVISIBLE, row.findViewById(R.id.description).getVisibility());
		// Passing row as convertView makes the adapter reuse it, so the visibility it set for the
		// empty description must be reset here.
		assertEquals(View.VISIBLE, open.getView(5, row, new FrameLayout(activity)).findViewById(R.id.description).getVisibility());
	}
}
