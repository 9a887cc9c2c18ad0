// Stand-in for Google Play services' FusedLocationProviderClient (play-services-location needs
// Google's services on a device): last location and updates come from Android's LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {

    private final LocationManager manager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The last known location of the GPS provider, else of the first other provider that has one. */
    public Task<Location> getLastLocation() {
        List<String> providers = new ArrayList<>(manager.getAllProviders());
        providers.remove(LocationManager.GPS_PROVIDER);
        providers.add(0, LocationManager.GPS_PROVIDER);
        Location last = null;
        for (int i = 0; last == null && i < providers.size(); i++) {
            try {
                last = manager.getLastKnownLocation(providers.get(i));
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission for, or no such, provider: try the next
            }
        }
        return new Task<>(last);
    }

    public void requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        LocationListener listener = location -> callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
        // Only the GPS provider and the interval are used; the request's priority and fastest
        // interval are ignored, unlike the fused provider.
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.interval, 0f, listener,
                looper != null ? looper : Looper.getMainLooper());
        listeners.put(callback, listener);
    }

    public void removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            manager.removeUpdates(listener);
        }
    }
}
