// Stand-in for Google Play services' maps model (play-services-maps needs Google's services on a
// device): what a new circle holds.
package com.google.android.gms.maps.model;

public final class CircleOptions {

    LatLng center;
    int fillColor;
    float strokeWidth = 10;
    double radius;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions fillColor(int color) {
        fillColor = color;
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }

    public CircleOptions radius(double meters) {
        radius = meters;
        return this;
    }
}
