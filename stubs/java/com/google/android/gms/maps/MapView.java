// Stand-in for Google Play services' MapView (play-services-maps): the real one needs Google's
// services on a device and is a tile renderer. This plain view keeps a GoogleMap, draws a plain
// background with a dot per marker, and turns a tap into a map click at the tapped point.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.Marker;

public class MapView extends FrameLayout {

    private final GoogleMap map = new GoogleMap(this);
    private final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xD8));
        setWillNotDraw(false);
        dot.setColor(Color.rgb(0xD3, 0x2F, 0x2F));
    }

    // No renderer to create, start, stop or trim: the map lives as long as this view.
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        map.clear();
    }

    /** Hands the map to the callback on the main thread, as the real view does once it is ready. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    /** The visible region follows the view's size: the map reports the change as a camera move. */
    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        map.moveCamera(CameraUpdateFactory.newCameraPosition(map.getCameraPosition()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Projection projection = map.getProjection();
        float radius = 8 * getResources().getDisplayMetrics().density;
        for (Marker marker : map.markers) {
            float[] p = projection.toScreenLocation(marker.getPosition());
            canvas.drawCircle(p[0], p[1], radius, dot);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only taps count: drags never pan or zoom the camera, unlike the real map.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            map.click(event.getX(), event.getY());
            performClick();
        }
        return true;
    }
}
