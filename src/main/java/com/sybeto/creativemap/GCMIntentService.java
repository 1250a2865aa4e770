/*
 * Handles push-notification registration and incoming push messages through Google Cloud
 * Messaging. register gets a device registration id, first from GCMRegistrar and then from
 * GoogleCloudMessaging as a fallback. If it finds one, it sends the device details to the
 * registration endpoint on a background thread. Each incoming message becomes a status-bar
 * notification that opens IndexActivity.
 */
package com.sybeto.creativemap;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.bj.utls.CodeUtils;
import com.bj.utls.LanguageUtils;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.sybeto.creativemap.activity.IndexActivity;

public class GCMIntentService extends GCMBaseIntentService {

	public GCMIntentService() {
		// The base class accepts registrations only for the sender ids passed here.
		super(PROJECT_ID);
	}

	public final static String Development = "1";
	private static final String TAG = "GCMIntentService";
	private static final String PROJECT_ID = "YOUR_GCM_SENDER_ID";
	public final static String Secret = CodeUtils.encodeURIComponent("YOUR_PUSH_SECRET");
	/**
	 * This is the base registration request; register appends the device parameters to it.
	 */
	private static final String URL = "https://data.example/PushDevice/Register?os=android&m=Device&Mobile=android&AppID=1&a=Register&Development="
			+ Development + "&Secret=" + Secret;

	public static void register(final Context context) {
		String regId = null;

		// Each step is wrapped separately, so a failure in one, such as an unsupported device,
		// still lets the next attempt run.
		try {
			GCMRegistrar.checkDevice(context);
			GCMRegistrar.checkManifest(context);
			regId = GCMRegistrar.getRegistrationId(context);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (CodeUtils.isEmpty(regId)) {
			try {
				// GCMRegistrar registration completes asynchronously, so the id read right after
				// it may still be empty; in that case the GoogleCloudMessaging path below is
				// tried.
				GCMRegistrar.register(context, PROJECT_ID);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				regId = GCMRegistrar.getRegistrationId(context);
				Log.d(TAG, regId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (CodeUtils.isEmpty(regId)) {
			try {
				GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
				regId = gcm.register(PROJECT_ID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		Log.d("info", " registered id = " + regId);
		// If no path produced an id, nothing is sent.
		if (CodeUtils.isNotEmpty(regId)) {
			final String params;
			try {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
				// The "status" preference defaults to true; a stored false sends Status=disabled.
				String status = prefs.getBoolean("status", true) ? "active" : "disabled";
				// Each free-text value is URL-encoded, while the language key is sent as is.
				params = "&AppVersion=" + CodeUtils.encodeURIComponent(getAppVersion(context)) + "&DeviceModel=" + CodeUtils.encodeURIComponent(Build.MODEL)
						+ "&DeviceName=" + CodeUtils.encodeURIComponent(Build.MANUFACTURER + " " + Build.PRODUCT) + "&DeviceVersion="
						+ CodeUtils.encodeURIComponent(Build.VERSION.RELEASE) + "&DeviceToken=" + CodeUtils.encodeURIComponent(regId) + "&Status=" + status + "&Language="
						+ LanguageUtils.LanguageKey;
			} catch (Exception ex) {
				ex.printStackTrace();
				return;
			}
			// The request runs on a new thread so that register returns at once; the response is
			// only printed.
			new Thread() {
				public void run() {
					String json;
					try {
						// the register URL carries the secret, so only the parameters are logged
						System.out.println(" registerURL " + params);
						json = CodeUtils.getUrl(URL + params, 60 * 1000, 60 * 1000);
						System.out.println(" json " + json);
					} catch (Exception e) {
						e.printStackTrace();
					}
				};
			}.start();
		}

	}

	@Override
	protected void onError(Context context, String errorId) {
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		// The notification text comes from the "message" extra of the push intent.
		String message = intent.getExtras().getString("message").toString();
		GCMIntentService.generateNotification(context, message, null);
	}

	/**
	 * Every notification uses id 0, so each new push replaces the previous notification instead of
	 * stacking.
	 */
	public static void generateNotification(Context context, String message, String target) {
		int icon = R.mipmap.ic_launcher;
		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(icon, message, when);
		notification.defaults = Notification.DEFAULT_SOUND;
		String title = context.getString(R.string.app_name);

		Intent notificationIntent = new Intent(context, IndexActivity.class);
		// SINGLE_TOP with CLEAR_TOP brings an existing IndexActivity forward and closes the
		// activities above it, rather than starting a second copy.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

		notification.setLatestEventInfo(context, title, message, intent);
		// Auto-cancel removes the notification once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(0, notification);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
	}

	/**
	 * Returns the versionCode as a string, such as "12", or "1" if the package lookup fails.
	 */
	public static String getAppVersion(final Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode + "";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "1";
	}
}
