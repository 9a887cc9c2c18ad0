package app.location;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.v;

public class DistanceCalculator {

    /**
     * Gets a distance in meters derived from the corners of the visible map region
     */
    public float distanceMeters(com.google.android.gms.maps.c_2 map){
        v vr =  map.e().a();
        LatLng ne = vr.e;
        LatLng nw = vr.d;
        LatLng se = vr.c;
        LatLng sw = vr.b;

        float dist[] = new float[2];

        // Each point is the sum of two corner coordinates divided by 4.8, not by 2, so it is not
        // the midpoint of that edge.
        double lat1 = (ne.b + se.b)/(4.8);
        double lng1 = (ne.c + se.c)/(4.8);

        double lat2 = (nw.b + sw.b)/(4.8);
        double lng2 = (nw.c + sw.c)/(4.8);

        // Only the first result slot is used; the second receives the initial bearing.
        Location.distanceBetween(lat1,lng1,lat2,lng2,dist);
        return dist[0];
    }
}
