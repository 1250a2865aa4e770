package com.sybeto.creativemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;

import com.sybeto.creativemap.activity.IndexActivity;
import com.sybeto.creativemap.database.DatabaseHelper;
import com.sybeto.creativemap.entity.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** J2: the home screen's data update from the content server. */
@RunWith(RobolectricTestRunner.class)
public class DataUpdateTest {
	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start(TestSupport.SAMPLE_CONTENT);
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
	}

	@Test
	public void homeScreenFetchesAndStoresTheContent() {
		Robolectric.buildActivity(IndexActivity.class).setup();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		TestSupport.waitFor(() -> !dialog.isShowing());

		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		assertEquals(3, db.findList(Store.class).size());
		assertEquals(8, db.findCountBySql("select count(1) from District"));
		assertEquals(6, db.findCountBySql("select count(1) from Images"));
		db.close();
		assertNotNull(Application.map.getProperty("Macau_en"));
		assertNotNull(Application.modifiedTime.getProperty("Macau_en"));
		assertFalse(ActivityUtils.isTimeOut(RuntimeEnvironment.getApplication(), ActivityUtils.UpdateListKey, ActivityUtils.UpdateListKeyTime));
	}
}
