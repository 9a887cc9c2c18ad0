// Stand-in for Google Play services' LocationCallback (play-services-location needs Google's
// services on a device).
package com.google.android.gms.location;

public abstract class LocationCallback {

    public abstract void onLocationResult(LocationResult result);
}
