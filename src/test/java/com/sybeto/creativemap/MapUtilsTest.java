/*
 * Exercises MapUtils.isReDownloadMap against the map URLs and modified times held in Application's
 * static map and modifiedTime, with entries looked up per language through
 * LanguageUtils.LanguageKey. Each step changes one input and checks whether a fetch is needed: a
 * missing URL, a download never recorded, another language, a changed server time and a missing
 * time table.
 */
package com.sybeto.creativemap;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bj.utls.LanguageUtils;
import com.sybeto.creativemap.entity.Map;
import com.sybeto.creativemap.entity.ModifiedTime;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MapUtils.isReDownloadMap: when a map is fetched again. */
@RunWith(RobolectricTestRunner.class)
public class MapUtilsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Runs before each test and resets the static state a previous test may have left; only
	 * Macau_en has both a URL and a time.
	 */
	@Before
	public void maps() {
		LanguageUtils.LanguageKey = "en";
		Application.map = new Map();
		Application.map.Macau_en = "http://data.example/files/macau.png";
		Application.modifiedTime = new ModifiedTime();
		Application.modifiedTime.Macau_en = "2026-12-01";
	}

	@Test
	public void reDownloadRules() {
		// no URL in this language: nothing to fetch
		assertFalse(MapUtils.isReDownloadMap(MapUtils.Taipa, context));
		// never fetched
		assertTrue(MapUtils.isReDownloadMap(MapUtils.Macau, context));
		// Records the download under the current language, which the next check compares against.
		MapUtils.setDownloadMap(MapUtils.Macau, "/tmp/Macau_en.png", context);
		assertFalse(MapUtils.isReDownloadMap(MapUtils.Macau, context));
		// the other languages keep their own entries
		LanguageUtils.LanguageKey = "pt";
		Application.map.Macau_pt = "http://data.example/files/macau.png";
		// With the key set to pt a separate entry is looked up, so the download recorded for en
		// does not count.
		assertTrue(MapUtils.isReDownloadMap(MapUtils.Macau, context));
		LanguageUtils.LanguageKey = "en";
		// changed on the server
		Application.modifiedTime.Macau_en = "2026-12-02";
		assertTrue(MapUtils.isReDownloadMap(MapUtils.Macau, context));
		// With no modified times at all, the check still asks for a download.
		Application.modifiedTime = null;
		assertTrue(MapUtils.isReDownloadMap(MapUtils.Macau, context));
	}
}
