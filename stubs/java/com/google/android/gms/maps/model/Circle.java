// Stand-in for Google Play services' maps model (play-services-maps needs Google's services on a
// device): a circle kept by the stand-in map.
package com.google.android.gms.maps.model;

public final class Circle {

    private LatLng center;
    private double radius;

    public Circle(CircleOptions options) {
        center = options.center;
        radius = options.radius;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public void setRadius(double meters) {
        radius = meters;
    }
}
