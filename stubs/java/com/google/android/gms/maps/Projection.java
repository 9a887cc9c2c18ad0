// Stand-in for Google Play services' map Projection (play-services-maps needs Google's services
// on a device): Web Mercator with 256-pixel tiles, from the camera and the view's size.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Positions follow only the camera's target, its zoom and the view's size; the real projection
 * also applies the camera's bearing and tilt.
 */
public class Projection {

    private final double world;
    private final double left;
    private final double top;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.width = width;
        this.height = height;
        world = 256 * Math.pow(2, camera.zoom);
        left = x(camera.target.longitude) - width / 2.0;
        top = y(camera.target.latitude) - height / 2.0;
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(fromScreenLocation(0, height), fromScreenLocation(width, height),
                fromScreenLocation(0, 0), fromScreenLocation(width, 0));
    }

    LatLng fromScreenLocation(double sx, double sy) {
        double x = (left + sx) / world;
        double y = (top + sy) / world;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
    }

    float[] toScreenLocation(LatLng p) {
        return new float[]{(float) (x(p.longitude) - left), (float) (y(p.latitude) - top)};
    }

    private double x(double lng) {
        return (lng + 180) / 360 * world;
    }

    private double y(double lat) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, lat))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
    }
}
