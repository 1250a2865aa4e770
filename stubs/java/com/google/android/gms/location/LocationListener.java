/* Stand-in for Google Play services (a host that is not here): written from this app's calls only. */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
	void onLocationChanged(Location location);
}
