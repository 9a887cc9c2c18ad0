// Stand-in for Google Play services' OnMapReadyCallback (play-services-maps needs Google's
// services on a device).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
