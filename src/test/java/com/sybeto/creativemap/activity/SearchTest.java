/*
 * Drives SearchActivity with a keyword in its intent over the sample content and counts the rows
 * in its five result lists. An empty list is hidden. A store row carries its Store as the name
 * view's tag and opens SpaceInfoActivity. News that has ended is left out, and an empty keyword
 * returns nothing in any list.
 */
package com.sybeto.creativemap.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sybeto.creativemap.R;
import com.sybeto.creativemap.TestSupport;
import com.sybeto.creativemap.activity.creativeSpace.SpaceInfoActivity;
import com.sybeto.creativemap.entity.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Search. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	@Rule
	public final TestSupport.Server standIn = new TestSupport.Server(true);

	/**
	 * Reads the count through the list's adapter, so a hidden list still reports its rows, here 0.
	 */
	private static int count(SearchActivity search, int list) {
		return ((ListView) search.findViewById(list)).getAdapter().getCount();
	}

	@Test
	public void keywordFillsTheTabsAndARowOpensItsDetail() {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("keyword", "lotus")).setup().get();
		assertEquals(1, count(search, R.id.list_view1));
		// list_view2 has no match, and the check below shows it is hidden rather than shown empty.
		assertEquals(0, count(search, R.id.list_view2));
		assertEquals(1, count(search, R.id.list_view4));
		assertEquals(View.GONE, search.findViewById(R.id.list_view2).getVisibility());

		ListView stores = (ListView) search.findViewById(R.id.list_view1);
		View row = stores.getAdapter().getView(0, null, stores);
		// The tag holds the whole Store the row was built from.
		assertEquals("Lotus Studio", ((Store) row.findViewById(R.id.name).getTag()).getName());
		// The row id passed is 0; the click is resolved by position.
		stores.performItemClick(row, 0, 0);
		assertEquals(SpaceInfoActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void expiredNewsAndEmptyKeywordFindNothing() {
		SearchActivity past = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("keyword", "fair")).setup().get();
		// "fair" matches only news that has ended, so the news list stays empty, while "studio"
		// finds two current items.
		assertEquals(0, count(past, R.id.list_view5));
		SearchActivity open = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("keyword", "studio")).setup().get();
		assertEquals(2, count(open, R.id.list_view5));
		// An empty keyword does not match everything: all five lists come back empty.
		SearchActivity empty = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("keyword", "")).setup().get();
		for (int list : new int[] { R.id.list_view1, R.id.list_view2, R.id.list_view3, R.id.list_view4, R.id.list_view5 }) {
			assertEquals(0, count(empty, list));
		}
	}
}
