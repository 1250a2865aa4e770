/* Stand-in for Google Cloud Messaging and its old client library (not served; GCM lives in Google Play services, a host that is not here): written from this app's calls only. */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Plays the GCM host's part: the first registration of this install gets a new token, later
 * ones the same token.
 */
public class GoogleCloudMessaging {
	private static final String PREFERENCES = "com.google.android.gms.gcm";
	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context.getApplicationContext();
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	public synchronized String register(String... senderIds) {
		if (senderIds == null || senderIds.length == 0) {
			throw new IllegalArgumentException("No senderIds");
		}
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		String token = prefs.getString("token", null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("token", token).commit();
		}
		return token;
	}
}
