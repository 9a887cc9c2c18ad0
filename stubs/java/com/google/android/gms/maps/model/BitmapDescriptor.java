// Stand-in for Google Play services' maps model (play-services-maps needs Google's services on a
// device): a marker icon, by resource id.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
