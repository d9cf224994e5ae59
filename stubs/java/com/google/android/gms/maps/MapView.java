// Stand-in for Play services maps' MapView (the maps client needs the Play services app): a plain view that
// hands one GoogleMap, fills itself with a colour for the map type, draws the markers (Web Mercator around
// the camera target) and, while scroll gestures are on, moves the camera target with a drag.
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
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX, lastY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    // Nothing to load or restore: the stand-in map is ready at once.
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    // World size in pixels at the camera's zoom.
    private double world() {
        return 256 * getResources().getDisplayMetrics().density * Math.pow(2, map.getCameraPosition().zoom);
    }

    private static double x(LatLng p) {
        return (p.longitude + 180) / 360;
    }

    private static double y(LatLng p) {
        double s = Math.sin(Math.toRadians(p.latitude));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int type = map.getMapType();
        canvas.drawColor(type == GoogleMap.MAP_TYPE_SATELLITE ? 0xFF2F4F2F : type == GoogleMap.MAP_TYPE_HYBRID ? 0xFF4F6F4F : 0xFFF1EEE8);
        LatLng target = map.getCameraPosition().target;
        double world = world();
        for (Marker m : map.markers) {
            float px = (float) (getWidth() / 2f + (x(m.getPosition()) - x(target)) * world);
            float py = (float) (getHeight() / 2f + (y(m.getPosition()) - y(target)) * world);
            float r = paint.getTextSize() / 2;
            paint.setColor(m.color);
            canvas.drawCircle(px, py - r, r, paint);
            if (m.isInfoWindowShown()) {
                paint.setColor(Color.BLACK);
                canvas.drawText(m.getTitle() + (m.getSnippet() != null ? "  " + m.getSnippet() : ""), px + 2 * r, py - r, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!map.getUiSettings().isScrollGesturesEnabled()) return super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            CameraPosition camera = map.getCameraPosition();
            double world = world();
            double x = x(camera.target) - (event.getX() - lastX) / world;
            double y = y(camera.target) - (event.getY() - lastY) / world;
            double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, x * 360 - 180), camera.zoom));
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
