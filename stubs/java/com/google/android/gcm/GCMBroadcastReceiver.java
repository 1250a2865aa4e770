/* Stand-in for Google Cloud Messaging and its old client library (not served; GCM lives in Google Play services, a host that is not here): written from this app's calls only. */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hands what GCM sends on to the app's GCMIntentService. */
public class GCMBroadcastReceiver extends BroadcastReceiver {
	@Override
	public final void onReceive(Context context, Intent intent) {
		intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
		context.startService(intent);
	}
}
