/*
 * Checks how wide the map's visible ground is and how that width is worded. A 500-pixel map view
 * is laid out, and its map is captured through the async callback. `zoomTo` then centres the
 * camera at 24.7, 46.6 and reads the distance back. At zoom 17 the expected width follows the Web
 * Mercator rule: 40075016.7 / 256 / 2^17 ≈ 1.1943 m per pixel, times cos 24.7° ≈ 0.9085, times 500
 * ≈ 542.6 m. That value must be shown as whole metres, and again as a bare kilometre number with
 * and without " km". At zoom 12 the same width is 32 times larger (≈ 17363 m) and must be shown as
 * kilometres with three decimals.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.location.DistanceCalculator;
import app.location.DistanceFormatter;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DistanceFormatterTest {

    private GoogleMap map;

    /**
     * Moves the captured map straight to zoom `zoom` over the fixed centre, then asks
     * `DistanceCalculator` for the width, so each call replaces the previous camera.
     */
    private float zoomTo(float zoom) {
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(24.7, 46.6)).zoom(zoom).build()));
        return new DistanceCalculator().distanceMeters(map);
    }

    @Test
    public void visibleWidthInMetersUnderAKilometreKilometresAboveAndTheLocaleFlagKeepsRawKilometres() {
        Context context = RuntimeEnvironment.getApplication();
        MapView view = new MapView(context, null);
        // The 500-pixel width fixes the pixel count used in the expected distance at zoom 17.
        view.layout(0, 0, 500, 500);
        view.getMapAsync(ready -> map = ready);
        // Runs the queued `getMapAsync` callback, so `map` is set before `zoomTo` uses it.
        shadowOf(Looper.getMainLooper()).idle();
        DistanceFormatter formatter = new DistanceFormatter();

        // the width of the 500-pixel view, at 256 pixels a tile round the equator
        float meters = zoomTo(17f);
        assertEquals(500 * 40075016.7 / 256 * Math.cos(Math.toRadians(24.7)) / Math.pow(2, 17), meters, 2);
        String shown = formatter.formatDistance(context, map.addCircle(new CircleOptions()), map, true, false);
        assertTrue(shown, shown.matches("\\d{3} m"));
        // The shown integer may be rounded or cut down from ≈ 542.6, so it is allowed to differ
        // from the float by just over one metre.
        assertEquals(meters, Integer.parseInt(shown.substring(0, 3)), 1.01f);
        // A null circle is accepted here; with false, true the result is a plain number such as
        // 0.5426, at most six characters.
        String raw = formatter.formatDistance(context, null, map, false, true);
        assertTrue(raw, raw.length() <= 6);
        assertEquals(meters / 1000, Float.parseFloat(raw), 0.0001f);
        assertEquals(raw + " km", formatter.formatDistance(context, null, map, true, true));

        meters = zoomTo(12f);
        shown = formatter.formatDistance(context, null, map, true, false);
        assertTrue(shown, shown.matches("\\d+\\.\\d{3} km"));
        assertEquals(meters / 1000, Float.parseFloat(shown.split(" ")[0]), 0.001f);
    }
}
