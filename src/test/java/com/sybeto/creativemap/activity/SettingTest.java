/*
 * Tests SettingActivity's rows. Choosing a language from the four-item dialog sets
 * LanguageUtils.LanguageKey and the saved key, finishes settings and starts IndexActivity, whose
 * strings then come from that language. The other test follows the terms, contact and bug-report
 * rows to the intents they start, and reads the version label.
 */
package com.sybeto.creativemap.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.bj.utls.LanguageUtils;
import com.sybeto.creativemap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	@Test
	public void languageSwitchRestartsHomeInThatLanguage() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		((android.view.View) settings.findViewById(R.id.language).getParent()).performClick();
		// The click handler sits on the row, the parent of the language label.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(4, dialog.getListView().getCount());
		// Item 1 of the four is the language whose key is checked below.
		shadowOf(dialog).clickOnItem(1);

		assertEquals("zhant", LanguageUtils.LanguageKey);
		// getLanguageKey reads the saved value, so the choice outlives the static field.
		assertEquals("zhant", LanguageUtils.getLanguageKey(settings));
		assertTrue(settings.isFinishing());
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
		// Home is built from the exact intent settings started, so its string lookup uses the
		// newly chosen language.
		IndexActivity home = Robolectric.buildActivity(IndexActivity.class, next).setup().get();
		assertEquals("設置", home.getString(R.string.title_setting));
	}

	@Test
	public void termsContactAndVersionRows() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		((android.view.View) settings.findViewById(R.id.terms_of_use).getParent()).performClick();
		Intent terms = shadowOf(settings).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), terms.getComponent().getClassName());
		// The file extra carries a raw resource id, here disclaimer_en.
		assertEquals(R.raw.disclaimer_en, terms.getIntExtra("file", 0));
		WebActivity web = Robolectric.buildActivity(WebActivity.class, terms).setup().get();
		assertEquals(settings.getString(R.string.terms_of_use), ((TextView) web.findViewById(R.id.top_title)).getText().toString());

		((android.view.View) settings.findViewById(R.id.contact).getParent()).performClick();
		// Item 1 of the contact dialog starts a dial intent.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(Intent.ACTION_DIAL, shadowOf(settings).getNextStartedActivity().getAction());

		((android.view.View) settings.findViewById(R.id.report_a_bug).getParent()).performClick();
		// The bug report is wrapped in a chooser, so the mail intent is read from its
		// EXTRA_INTENT.
		Intent mail = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Creative map Android App v1.0:Report a bug", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Version - 1.0", ((TextView) settings.findViewById(R.id.version)).getText().toString());
	}
}
