/* Stand-in for Google Play services (a host that is not here): written from this app's calls only. */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects at once (the callbacks run on the main thread); what was registered through it is
 * released on disconnect.
 */
public class GoogleApiClient {
	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	private final Context context;
	private final List<ConnectionCallbacks> callbacks;
	private final List<Runnable> onDisconnect = new ArrayList<Runnable>();
	private boolean connected;

	GoogleApiClient(Context context, List<ConnectionCallbacks> callbacks) {
		this.context = context;
		this.callbacks = callbacks;
	}

	public Context getContext() {
		return context;
	}

	public void connect() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (connected) {
					return;
				}
				connected = true;
				for (ConnectionCallbacks callback : callbacks) {
					callback.onConnected(null);
				}
			}
		});
	}

	public void disconnect() {
		connected = false;
		for (Runnable runnable : onDisconnect) {
			runnable.run();
		}
		onDisconnect.clear();
	}

	/** Runs when the client disconnects. */
	public void addOnDisconnect(Runnable runnable) {
		onDisconnect.add(runnable);
	}

	public static final class Builder {
		private final Context context;
		private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * The api is ignored, and build() accepts a client with none, unlike Play services, which
		 * throws when no API was added.
		 */
		public Builder addApi(Api api) {
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
			callbacks.add(callback);
			return this;
		}

		/**
		 * The listener is dropped; this stub never reports a failure.
		 */
		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(context, callbacks);
		}
	}
}
