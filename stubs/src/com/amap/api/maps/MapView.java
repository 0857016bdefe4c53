// Stands in for the AMap map SDK's MapView (the view that shows a map).
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A plain map view: no tiles, a plain background with the location dot, the markers as image
 * views placed by Web-Mercator projection of the camera, and the open info window above its
 * marker. Dragging pans the camera; taps on markers and info windows go to the AMap.
 */
public class MapView extends FrameLayout {

    /** World size in pixels at zoom 0. */
    private static final double TILE_SIZE = 256;

    private final AMap map;
    private final Map<Marker, View> markerViews = new LinkedHashMap<Marker, View>();
    private final Paint locationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private Marker infoWindowMarker;
    private View infoWindow;
    private float lastX;
    private float lastY;
    private float downX;
    private float downY;
    private boolean dragging;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        BitmapDescriptorFactory.setContext(context);
        map = new AMap(this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
        locationPaint.setColor(Color.rgb(0x33, 0x99, 0xFF));
    }

    public AMap getMap() {
        return map;
    }

    /** Restores the camera kept by onSaveInstanceState. */
    public void onCreate(Bundle savedInstanceState) {
        map.restoreCamera(savedInstanceState);
    }

    public void onResume() {
        // Nothing is drawn in the background, so there is nothing to resume.
    }

    public void onPause() {
        // Nothing is drawn in the background, so there is nothing to pause.
    }

    public void onSaveInstanceState(Bundle outState) {
        map.saveCamera(outState);
    }

    public void onDestroy() {
        map.destroy();
    }

    // ---- projection (Web Mercator) ----

    static double worldX(double longitude, float zoom) {
        return (longitude + 180) / 360 * TILE_SIZE * Math.pow(2, zoom);
    }

    static double worldY(double latitude, float zoom) {
        double sin = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * TILE_SIZE * Math.pow(2, zoom);
    }

    static double longitudeAt(double worldX, float zoom) {
        return worldX / (TILE_SIZE * Math.pow(2, zoom)) * 360 - 180;
    }

    static double latitudeAt(double worldY, float zoom) {
        double n = Math.PI * (1 - 2 * worldY / (TILE_SIZE * Math.pow(2, zoom)));
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    /** Where a point of the earth lies in this view for the current camera. */
    private Point toScreen(LatLng point) {
        CameraPosition camera = map.getCameraPosition();
        Point center = map.getPointToCenter();
        int cx = center != null ? center.x : getWidth() / 2;
        int cy = center != null ? center.y : getHeight() / 2;
        double x = worldX(point.longitude, camera.zoom) - worldX(camera.target.longitude, camera.zoom);
        double y = worldY(point.latitude, camera.zoom) - worldY(camera.target.latitude, camera.zoom);
        return new Point((int) Math.round(cx + x), (int) Math.round(cy + y));
    }

    // ---- markers and info windows ----

    void addMarkerView(final Marker marker) {
        ImageView view = new ImageView(getContext());
        BitmapDescriptor icon = marker.getOptions().getIcon();
        if (icon != null && icon.getBitmap() != null) {
            view.setImageBitmap(icon.getBitmap());
        } else {
            // A marker added without an icon falls back to a system star drawable here, unlike the
            // real SDK, which draws its own default marker pin.
            view.setImageResource(android.R.drawable.star_on);
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.onMarkerTapped(marker);
            }
        });
        markerViews.put(marker, view);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    void removeMarkerViews() {
        for (View view : markerViews.values()) {
            removeView(view);
        }
        markerViews.clear();
        hideInfoWindow();
    }

    void showInfoWindow(final Marker marker, View window) {
        hideInfoWindow();
        infoWindowMarker = marker;
        infoWindow = window;
        if (window.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) window.getParent()).removeView(window);
        }
        window.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.onInfoWindowTapped(marker);
            }
        });
        addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private void hideInfoWindow() {
        if (infoWindow != null) {
            removeView(infoWindow);
        }
        infoWindow = null;
        infoWindowMarker = null;
    }

    /** Puts adapter-made contents into a plain white window. */
    View frameInfoContents(View contents) {
        LinearLayout frame = new LinearLayout(getContext());
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        frame.setPadding(padding, padding, padding, padding);
        frame.setBackgroundColor(Color.WHITE);
        frame.addView(contents);
        return frame;
    }

    /** The window shown without an adapter: title over snippet. */
    View defaultInfoWindow(Marker marker) {
        LinearLayout contents = new LinearLayout(getContext());
        contents.setOrientation(LinearLayout.VERTICAL);
        if (marker.getTitle() != null) {
            TextView title = new TextView(getContext());
            title.setText(marker.getTitle());
            title.setTextColor(Color.BLACK);
            contents.addView(title);
        }
        if (marker.getSnippet() != null) {
            TextView snippet = new TextView(getContext());
            snippet.setText(marker.getSnippet());
            snippet.setTextColor(Color.DKGRAY);
            contents.addView(snippet);
        }
        return frameInfoContents(contents);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (Map.Entry<Marker, View> entry : markerViews.entrySet()) {
            View view = entry.getValue();
            Point p = toScreen(entry.getKey().getPosition());
            int x = p.x - (int) (entry.getKey().getOptions().getAnchorU() * view.getMeasuredWidth());
            int y = p.y - (int) (entry.getKey().getOptions().getAnchorV() * view.getMeasuredHeight());
            view.layout(x, y, x + view.getMeasuredWidth(), y + view.getMeasuredHeight());
        }
        if (infoWindow != null && markerViews.containsKey(infoWindowMarker)) {
            View markerView = markerViews.get(infoWindowMarker);
            int x = (markerView.getLeft() + markerView.getRight()) / 2 - infoWindow.getMeasuredWidth() / 2;
            int y = markerView.getTop() - infoWindow.getMeasuredHeight();
            infoWindow.layout(x, y, x + infoWindow.getMeasuredWidth(), y + infoWindow.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Location location = map.getMyLocation();
        if (location != null) {
            Point p = toScreen(new LatLng(location.getLatitude(), location.getLongitude()));
            canvas.drawCircle(p.x, p.y, 8 * getResources().getDisplayMetrics().density, locationPaint);
        }
    }

    /** Drags pan the camera; a tap on the bare map closes the info window. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only one-finger drags are handled, so the camera can only pan here. The real AMap
        // MapView also zooms with pinch and double-tap gestures and turns with rotate gestures; in
        // this stub those events reach the default branch and leave the camera unchanged.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    map.panBy(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.panFinished();
                } else {
                    hideInfoWindow();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    map.panFinished();
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
