/*
 * Drives MapIndexActivity under Robolectric against the TestSupport.Server rule's server. It
 * checks that marks appear and filter by tab, that the alert mark opens MuseumInfoActivity, that a
 * second screen reuses the Macau image, and that a failed download finishes the screen. Every
 * check rests on two helpers: marks() reads the view tree and downloads() reads the recorded
 * requests.
 */
package com.sybeto.creativemap.activity.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bj.android.customMap.MapLinearlayout;
import com.bj.android.customMap.MarkProperty;
import com.sybeto.creativemap.R;
import com.sybeto.creativemap.TestSupport;
import com.sybeto.creativemap.activity.IndexActivity;
import com.sybeto.creativemap.activity.museum.MuseumInfoActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The city map. */
@RunWith(RobolectricTestRunner.class)
public class MapIndexTest {
	@Rule
	public final TestSupport.Server standIn = new TestSupport.Server(true);

	@Before
	public void homeStopped() {
		// the map waits until the home screen has stopped
		IndexActivity.isStop = true;
	}

	/**
	 * Only direct children of map_root count, and only MapLinearlayout views of type MARK, so
	 * ALERT views are skipped. With visibleOnly set, INVISIBLE and GONE marks drop out too.
	 */
	static List<MapLinearlayout> marks(MapIndexActivity activity, boolean visibleOnly) {
		ViewGroup root = (ViewGroup) activity.findViewById(R.id.map_root);
		List<MapLinearlayout> marks = new ArrayList<MapLinearlayout>();
		for (int i = 0; i < root.getChildCount(); i++) {
			View child = root.getChildAt(i);
			if (child instanceof MapLinearlayout && ((MapLinearlayout) child).markProperty.markType == MarkProperty.MARK
					&& (!visibleOnly || child.getVisibility() == View.VISIBLE)) {
				marks.add((MapLinearlayout) child);
			}
		}
		return marks;
	}

	private long downloads(String file) {
		// Matches on the path suffix /files/<name>, so a count of 1 after two screens shows the
		// image was fetched only once.
		return standIn.server.requests.stream().filter(r -> r.endsWith("/files/" + file)).count();
	}

	@Test
	public void mapDownloadsOnceShowsMarksFiltersAndOpensTheAlertsPlace() throws Exception {
		MapIndexActivity map = Robolectric.buildActivity(MapIndexActivity.class).setup().get();
		// two stores and three attractions of Macau have X,Y; the bus stop is not a map category
		TestSupport.waitFor(() -> marks(map, false).size() == 5);
		assertEquals(1, downloads("macau.png"));

		// The tab leaves three of the five marks visible and puts the same three rows in the list.
		map.findViewById(R.id.bottom_text1).performClick();
		assertEquals(3, marks(map, true).size());
		ListView list = (ListView) map.findViewById(R.id.list_view);
		assertEquals(3, list.getAdapter().getCount());

		View row = list.getAdapter().getView(0, null, list);
		list.performItemClick(row, 0, 0);
		ViewGroup root = (ViewGroup) map.findViewById(R.id.map_root);
		// If there are several ALERT children, the last one wins; with none, shown stays null and
		// the wait throws.
		MapLinearlayout alert = null;
		for (int i = 0; i < root.getChildCount(); i++) {
			if (root.getChildAt(i) instanceof MapLinearlayout && ((MapLinearlayout) root.getChildAt(i)).markProperty.markType == MarkProperty.ALERT) {
				alert = (MapLinearlayout) root.getChildAt(i);
			}
		}
		// A final copy is needed because alert is reassigned in the loop, and a lambda can capture
		// only effectively final locals.
		final MapLinearlayout shown = alert;
		TestSupport.waitFor(() -> shown.getVisibility() == View.VISIBLE);
		shown.performClick();
		// Robolectric records the started intent instead of launching it, so the class name is
		// read from the shadow.
		assertEquals(MuseumInfoActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());

		map.findViewById(R.id.city2).performClick();
		TestSupport.waitFor(() -> marks(map, false).size() == 2);
		assertEquals(1, downloads("taipa.png"));

		ActivityController<MapIndexActivity> screen = Robolectric.buildActivity(MapIndexActivity.class).setup();
		MapIndexActivity again = screen.get();
		TestSupport.waitFor(() -> marks(again, false).size() == 5);
		// Still 1: a second screen built from scratch shows Macau's five marks without fetching
		// macau.png again.
		assertEquals(1, downloads("macau.png"));

		// a row tapped just before leaving the screen
		ListView rows = (ListView) again.findViewById(R.id.list_view);
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		screen.pause().stop().destroy();
		// The sleep and the main-looper idle run work still queued after destroy, so an exception
		// there fails the test.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void failedDownloadClosesTheMap() throws Exception {
		// Stopping the server first makes the download fail; the screen must finish on its own and
		// show no marks.
		standIn.server.stop();
		MapIndexActivity map = Robolectric.buildActivity(MapIndexActivity.class).setup().get();
		TestSupport.waitFor(() -> map.isFinishing());
		assertTrue(marks(map, false).isEmpty());
	}
}
