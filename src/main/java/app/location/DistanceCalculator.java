package app.location;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

public class DistanceCalculator {

    /**
     * Gets a distance in meters derived from the corners of the visible map region
     */
    public float distanceMeters(com.google.android.gms.maps.GoogleMap map){
        VisibleRegion vr =  map.getProjection().getVisibleRegion();
        LatLng ne = vr.farRight;
        LatLng nw = vr.farLeft;
        LatLng se = vr.nearRight;
        LatLng sw = vr.nearLeft;

        float dist[] = new float[2];

        // Each point is the midpoint of the right or the left edge, so the distance is the
        // visible width.
        double lat1 = (ne.latitude + se.latitude)/(2);
        double lng1 = (ne.longitude + se.longitude)/(2);

        double lat2 = (nw.latitude + sw.latitude)/(2);
        double lng2 = (nw.longitude + sw.longitude)/(2);

        // Only the first result slot is used; the second receives the initial bearing.
        Location.distanceBetween(lat1,lng1,lat2,lng2,dist);
        return dist[0];
    }
}
