/*
 * Covers the push registration sent when the home screen starts and the notification built for an
 * incoming message. The first test reads the device records the server collects, toggles the push
 * switch in SettingActivity, and restarts home to see a second registration with the new status
 * and the same token. The second test feeds a RECEIVE intent straight into GCMIntentService and
 * inspects the notification it posts through NotificationManager.
 */
package com.sybeto.creativemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.bj.utls.CodeUtils;
import com.sybeto.creativemap.activity.IndexActivity;
import com.sybeto.creativemap.activity.SettingActivity;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push registration and messages. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	@Rule
	public final TestSupport.Server standIn = new TestSupport.Server(false);

	@Test
	public void startRegistersTheDeviceWithThePushSwitchState() {
		Robolectric.buildActivity(IndexActivity.class).setup();
		// Registration runs off the main thread; waitFor idles the looper until the server has
		// recorded one device.
		TestSupport.waitFor(() -> standIn.server.devices.size() == 1);
		Map<String, String> device = standIn.server.devices.get(0);
		assertFalse(CodeUtils.isEmpty(device.get("DeviceToken")));
		assertEquals("en", device.get("Language"));
		assertEquals("active", device.get("Status"));
		// The register call must also have gone out as a request, not only as a stored device
		// record.
		assertTrue(standIn.server.requests.stream().anyMatch(r -> r.startsWith("https://data.example/PushDevice/Register?")));

		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Clicking isPush flips the saved switch, which the next home start reads.
		settings.findViewById(R.id.isPush).performClick();
		Robolectric.buildActivity(IndexActivity.class).setup();
		// A second home start registers again rather than skipping, giving a second record.
		TestSupport.waitFor(() -> standIn.server.devices.size() == 2);
		assertEquals("disabled", standIn.server.devices.get(1).get("Status"));
		// The token is unchanged: the switch alters only the status, not the device identity.
		assertEquals(device.get("DeviceToken"), standIn.server.devices.get(1).get("DeviceToken"));
	}

	@Test
	public void messageShowsANotificationOpeningHome() {
		Context context = RuntimeEnvironment.getApplication();
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Hello");
		// handleIntent is called directly, so no broadcast delivery is involved.
		Robolectric.buildIntentService(GCMIntentService.class, message).create().handleIntent();

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals(context.getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Hello", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// getSavedIntent returns the intent wrapped in the notification's PendingIntent, so the
		// tap target can be checked without firing it.
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(IndexActivity.class.getName(), opens.getComponent().getClassName());
	}
}
