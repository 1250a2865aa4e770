/* Stand-in for Google Play services (a host that is not here): written from this app's calls only. */
package com.google.android.gms.common;

public final class ConnectionResult {
	public static final int SUCCESS = 0;
	private final int errorCode;

	public ConnectionResult(int errorCode) {
		this.errorCode = errorCode;
	}
}
