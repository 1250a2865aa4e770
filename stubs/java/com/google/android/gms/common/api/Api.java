/* Stand-in for Google Play services (a host that is not here): written from this app's calls only. */
package com.google.android.gms.common.api;

public final class Api {
	private final String name;

	public Api(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
