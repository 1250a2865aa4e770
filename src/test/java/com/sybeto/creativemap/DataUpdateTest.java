/*
 * Checks that the home screen's content update and DatabaseHelper.addData store what the server
 * returns. The first test starts IndexActivity, waits on the main looper until its update dialog
 * closes, then reads the stored rows, the map properties and the update timestamp. The second
 * calls addData directly to show how each list in a DataSet affects its table, and what a failing
 * batch leaves behind. Nothing is loaded before either test, so every row counted in the first
 * test came from the update itself.
 */
package com.sybeto.creativemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;

import com.sybeto.creativemap.activity.IndexActivity;
import com.sybeto.creativemap.database.DatabaseHelper;
import com.sybeto.creativemap.entity.DataSet;
import com.sybeto.creativemap.entity.District;
import com.sybeto.creativemap.entity.Store;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The home screen's data update from the content stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DataUpdateTest {
	/**
	 * With false, before() only starts the server, so the update under test must fill the database
	 * on its own.
	 */
	@Rule
	public final TestSupport.Server standIn = new TestSupport.Server(false);

	@Test
	public void homeScreenFetchesAndStoresTheContent() {
		Robolectric.buildActivity(IndexActivity.class).setup();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog is captured before waiting because a later dialog would change what
		// getLatestDialog returns; waitFor idles the main looper so the worker thread's result can
		// dismiss it.
		TestSupport.waitFor(() -> !dialog.isShowing());
		assertTrue(standIn.server.requests.contains("https://data.example/Data/List"));

		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		assertEquals(3, db.findList(Store.class).size());
		assertEquals(8, db.findCountBySql("select count(1) from District"));
		assertEquals(6, db.findCountBySql("select count(1) from Images"));
		db.close();
		assertNotNull(Application.map.getProperty("Macau_en"));
		assertNotNull(Application.modifiedTime.getProperty("Macau_en"));
		// isTimeOut returning false shows that the update recorded its time, so a restart within
		// the interval would not fetch again.
		assertFalse(ActivityUtils.isTimeOut(RuntimeEnvironment.getApplication(), ActivityUtils.UpdateListKey, ActivityUtils.UpdateListKeyTime));
	}

	@Test
	public void addDataReplacesGivenListsKeepsEmptyOnesAndRollsBackOnFailure() throws Exception {
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		db.addData(DataUtils.getDataList());
		DataSet next = new DataSet();
		Store store = new Store();
		store.ID = "9";
		next.stores = Arrays.asList(store);
		next.districts = new ArrayList<District>();
		// This DataSet has a one-element store list and an empty district list; all its other
		// lists are left null.
		db.addData(next);
		// A fresh helper reads back what was committed.
		db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		assertEquals(1, db.findList(Store.class).size());
		// The one-element store list replaced all three stores, while the empty district list left
		// the eight districts in place.
		assertEquals(8, db.findCountBySql("select count(1) from District"));

		DataSet broken = new DataSet();
		broken.stores = Arrays.asList(new Store(), null);
		try {
			db.addData(broken);
			fail();
		} catch (Exception expected) {
			// the null row fails the save
		}
		// The first store is still ID "9", so the batch that failed on its null row did not
		// replace the table.
		db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		assertEquals("9", db.findList(Store.class).get(0).ID);
		db.close();
	}
}
