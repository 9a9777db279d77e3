/*
 * Draws the GoogleMap's lines and red marker dots on a plain ground with a linear projection:
 * bounds() recomputes the box around all points before each draw or long press, x() and y()
 * stretch that box to fill the view inside a 40-pixel margin, and a long press runs the same
 * mapping backwards.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps' MapView (play-services-maps, not on Maven Central): a plain View that
 * hands over its GoogleMap and draws what is on it, the markers and lines fitted into its bounds on
 * a blank ground (no tiles). A tap on a marker and a long press reach the map's listeners.
 */
public class MapView extends View {
    private final GoogleMap map = new GoogleMap(new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    });
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private double minLat, maxLat, minLng, maxLng;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (Marker m : map.getMarkers()) {
                    if (Math.hypot(x(m.getPosition()) - e.getX(), y(m.getPosition()) - e.getY()) < 40) {
                        map.clickMarker(m);
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                bounds();
                float w = Math.max(1, getWidth() - 80), h = Math.max(1, getHeight() - 80);
                map.longClick(new LatLng(maxLat - (e.getY() - 40) / h * (maxLat - minLat),
                        minLng + (e.getX() - 40) / w * (maxLng - minLng)));
            }
        });
    }

    /**
     * Calls back at once on the calling thread, where Google Maps delivers the map asynchronously.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(map);
    }

    /** The map's lifecycle, which the activity hands on; this stand-in keeps no state across it. */
    public void onCreate(android.os.Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(android.os.Bundle outState) {
    }

    public void onLowMemory() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }

    private void bounds() {
        List<LatLng> all = new ArrayList<>();
        for (Marker m : map.getMarkers()) all.add(m.getPosition());
        for (Polyline p : map.getPolylines()) all.addAll(p.getPoints());
        minLat = minLng = Double.MAX_VALUE;
        maxLat = maxLng = -Double.MAX_VALUE;
        for (LatLng p : all) {
            minLat = Math.min(minLat, p.latitude);
            maxLat = Math.max(maxLat, p.latitude);
            minLng = Math.min(minLng, p.longitude);
            maxLng = Math.max(maxLng, p.longitude);
        }
        if (all.isEmpty()) minLat = maxLat = minLng = maxLng = 0;
        if (maxLat - minLat < 1e-4) { minLat -= 0.01; maxLat += 0.01; }
        if (maxLng - minLng < 1e-4) { minLng -= 0.01; maxLng += 0.01; }
    }

    private float x(LatLng p) {
        return 40 + (float) ((p.longitude - minLng) / (maxLng - minLng)) * (getWidth() - 80);
    }

    private float y(LatLng p) {
        return 40 + (float) ((maxLat - p.latitude) / (maxLat - minLat)) * (getHeight() - 80);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds();
        canvas.drawColor(Color.rgb(0xEE, 0xF2, 0xE6));
        paint.setStyle(Paint.Style.STROKE);
        for (Polyline line : map.getPolylines()) {
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            List<LatLng> pts = line.getPoints();
            for (int i = 1; i < pts.size(); i++) {
                canvas.drawLine(x(pts.get(i - 1)), y(pts.get(i - 1)), x(pts.get(i)), y(pts.get(i)), paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(28);
        for (Marker m : map.getMarkers()) {
            paint.setColor(Color.rgb(0xD3, 0x2F, 0x2F));
            canvas.drawCircle(x(m.getPosition()), y(m.getPosition()), 14, paint);
            if (m.getTitle() != null) {
                paint.setColor(Color.BLACK);
                canvas.drawText(m.getTitle(), x(m.getPosition()) + 18, y(m.getPosition()) + 10, paint);
            }
        }
    }
}
