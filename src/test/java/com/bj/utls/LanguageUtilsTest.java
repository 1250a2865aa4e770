package com.bj.utls;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** LanguageUtils.getKeyByLocale as the app sets the languages up (Application.initLanguage). */
@RunWith(RobolectricTestRunner.class)
public class LanguageUtilsTest {

	@Test
	public void localesMapToTheAppsLanguageKeys() {
		assertEquals("pt", LanguageUtils.getKeyByLocale(new Locale("pt", "BR")));
		assertEquals("en", LanguageUtils.getKeyByLocale(Locale.UK));
		assertEquals("zhant", LanguageUtils.getKeyByLocale(new Locale("zh", "HK")));
		assertEquals("zhant", LanguageUtils.getKeyByLocale(Locale.TAIWAN));
		assertEquals("zhans", LanguageUtils.getKeyByLocale(Locale.CHINA));
		// other Chinese falls back to the Chinese default, the rest to the default
		assertEquals("zhant", LanguageUtils.getKeyByLocale(new Locale("zh", "SG")));
		assertEquals("en", LanguageUtils.getKeyByLocale(Locale.JAPAN));
		assertEquals("en", LanguageUtils.getKeyByLocale(null));
	}
}
