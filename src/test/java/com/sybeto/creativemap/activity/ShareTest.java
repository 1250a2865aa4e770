/*
 * Follows the share button on a space's detail screen to WXEntryActivity and the panel it shows.
 * The intent carries the store's MarkerURL as the image to share, and the panel shows the store
 * name as its title. Choosing a friend share with no WeChat app installed shows a toast and
 * finishes the panel.
 */
package com.sybeto.creativemap.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.sybeto.creativemap.R;
import com.sybeto.creativemap.TestSupport;
import com.sybeto.creativemap.activity.creativeSpace.SpaceInfoActivity;
import com.sybeto.creativemap.database.DatabaseHelper;
import com.sybeto.creativemap.entity.Store;
import com.sybeto.creativemap.wxapi.WXEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sharing a space to WeChat. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	@Rule
	public final TestSupport.Server standIn = new TestSupport.Server(true);

	@Test
	public void shareHandsTitleAndImageToWeChatWhichIsNotInstalledHere() {
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		Store store = db.findByWhere(Store.class, " WHERE ID = '1' ");
		db.close();
		SpaceInfoActivity info = Robolectric.buildActivity(SpaceInfoActivity.class, new Intent().putExtra("store", store)).setup().get();
		info.findViewById(R.id.share).performClick();
		// The share starts an activity rather than sending at once, so its intent can be
		// inspected.
		Intent share = shadowOf(info).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(store.MarkerURL, share.getStringExtra("shareImageURL"));

		// The panel is built from the same intent, so it sees the title and image extras.
		WXEntryActivity panel = Robolectric.buildActivity(WXEntryActivity.class, share).setup().get();
		assertEquals("Lotus Studio", ((TextView) panel.findViewById(R.id.title)).getText().toString());
		panel.findViewById(R.id.wx_friend).performClick();
		assertEquals(panel.getString(R.string.wechat_not_installed), ShadowToast.getTextOfLatestToast());
		// The panel closes itself after the toast.
		assertTrue(panel.isFinishing());
	}
}
