// Stand-in for Google Play services' maps model (play-services-maps needs Google's services on a
// device): a marker on the stand-in map, drawn by the MapView as a dot centred on its position.
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng position;

    public Marker(MarkerOptions options) {
        position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }

    /** The dot is always drawn centred on its position, which is the anchor the app asks for. */
    public void setAnchor(float u, float v) {
    }
}
