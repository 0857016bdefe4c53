// Stands in for the AMap map SDK's AMap (the controller of a map: camera, markers, listeners).
package com.amap.api.maps;

import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;

/**
 * The map's state and listeners. Camera moves are applied at once and reported to the
 * OnCameraChangeListener afterwards on the main thread, as the map reports them after drawing.
 * Its MapView draws the markers and routes taps on markers and info windows back here.
 */
public class AMap {

    /** The camera a new map starts with: Beijing at zoom 10. */
    private static final CameraPosition DEFAULT_CAMERA = new CameraPosition(new LatLng(39.90923, 116.397428), 10f);

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CameraPosition cameraPosition = DEFAULT_CAMERA;
    private Point pointToCenter;
    private OnCameraChangeListener onCameraChangeListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private Location myLocation;

    /** The location layer handed to the LocationSource: keeps the fix, and centres on the first. */
    private final LocationSource.OnLocationChangedListener locationLayer = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location == null) {
                return;
            }
            boolean first = myLocation == null;
            myLocation = location;
            mapView.invalidate();
            if (first) {
                moveCamera(new CameraUpdate(new LatLng(location.getLatitude(), location.getLongitude()), Float.NaN));
            }
        }
    };

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.applyTo(cameraPosition);
        mapView.requestLayout();
        mapView.invalidate();
        final CameraPosition position = cameraPosition;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onCameraChangeListener != null) {
                    onCameraChangeListener.onCameraChange(position);
                    onCameraChangeListener.onCameraChangeFinish(position);
                }
            }
        });
    }

    /** Puts the camera target at this pixel of the view instead of the view's centre. */
    public void setPointToCenter(int x, int y) {
        pointToCenter = new Point(x, y);
        mapView.requestLayout();
    }

    /**
     * Adds the markers. With moveToCenter the camera moves to show them all, zooming out when
     * they don't fit the view.
     */
    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> added = new ArrayList<Marker>();
        for (MarkerOptions option : options) {
            Marker marker = new Marker(option);
            added.add(marker);
            mapView.addMarkerView(marker);
        }
        if (moveToCenter && !added.isEmpty()) {
            double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
            for (Marker marker : added) {
                LatLng p = marker.getPosition();
                minLat = Math.min(minLat, p.latitude);
                maxLat = Math.max(maxLat, p.latitude);
                minLng = Math.min(minLng, p.longitude);
                maxLng = Math.max(maxLng, p.longitude);
            }
            float zoom = cameraPosition.zoom;
            int width = mapView.getWidth();
            int height = mapView.getHeight();
            if (width > 0 && height > 0) {
                while (zoom > 3 && (MapView.worldX(maxLng, zoom) - MapView.worldX(minLng, zoom) > width
                        || MapView.worldY(minLat, zoom) - MapView.worldY(maxLat, zoom) > height)) {
                    zoom--;
                }
            }
            moveCamera(new CameraUpdate(new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2), zoom));
        }
        return added;
    }

    /** Removes every marker and the open info window. */
    public void clear() {
        mapView.removeMarkerViews();
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.onCameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        this.onInfoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    public void setLocationSource(LocationSource source) {
        if (myLocationEnabled && locationSource != null) {
            locationSource.deactivate();
        }
        locationSource = source;
        if (myLocationEnabled && locationSource != null) {
            locationSource.activate(locationLayer);
        }
    }

    /** Switches the location layer; on, it asks the LocationSource for fixes. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (locationSource != null) {
            if (enabled) {
                locationSource.activate(locationLayer);
            } else {
                locationSource.deactivate();
            }
        }
    }

    CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    Point getPointToCenter() {
        return pointToCenter;
    }

    Location getMyLocation() {
        return myLocationEnabled ? myLocation : null;
    }

    /** A tap on a marker: unless the listener handles it, opens its info window and centres it. */
    void onMarkerTapped(Marker marker) {
        if (onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker)) {
            return;
        }
        showInfoWindow(marker);
        moveCamera(new CameraUpdate(marker.getPosition(), Float.NaN));
    }

    void onInfoWindowTapped(Marker marker) {
        if (onInfoWindowClickListener != null) {
            onInfoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    /** Builds the marker's info window from the adapter, or from its title and snippet. */
    private void showInfoWindow(Marker marker) {
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                View contents = infoWindowAdapter.getInfoContents(marker);
                if (contents != null) {
                    window = mapView.frameInfoContents(contents);
                }
            }
        }
        if (window == null && (marker.getTitle() != null || marker.getSnippet() != null)) {
            window = mapView.defaultInfoWindow(marker);
        }
        if (window != null) {
            mapView.showInfoWindow(marker, window);
        }
    }

    /** A drag of the map by the given pixels: the camera follows the finger. */
    void panBy(float dx, float dy) {
        LatLng target = cameraPosition.target;
        float zoom = cameraPosition.zoom;
        double x = MapView.worldX(target.longitude, zoom) - dx;
        double y = MapView.worldY(target.latitude, zoom) - dy;
        cameraPosition = new CameraPosition(new LatLng(MapView.latitudeAt(y, zoom), MapView.longitudeAt(x, zoom)), zoom);
        mapView.requestLayout();
        mapView.invalidate();
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(cameraPosition);
        }
    }

    /** The end of a drag. */
    void panFinished() {
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChangeFinish(cameraPosition);
        }
    }

    void saveCamera(android.os.Bundle outState) {
        outState.putDouble("amap_camera_lat", cameraPosition.target.latitude);
        outState.putDouble("amap_camera_lng", cameraPosition.target.longitude);
        outState.putFloat("amap_camera_zoom", cameraPosition.zoom);
    }

    void restoreCamera(android.os.Bundle savedState) {
        if (savedState != null && savedState.containsKey("amap_camera_lat")) {
            cameraPosition = new CameraPosition(new LatLng(savedState.getDouble("amap_camera_lat"),
                    savedState.getDouble("amap_camera_lng")), savedState.getFloat("amap_camera_zoom"));
        }
    }

    /** The map goes away: the location source is released and pending reports dropped. */
    void destroy() {
        handler.removeCallbacksAndMessages(null);
        if (myLocationEnabled && locationSource != null) {
            locationSource.deactivate();
        }
        myLocationEnabled = false;
    }

    /** Hears camera moves: during a move and once it ends. */
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    /** Hears taps on markers; true means the tap was handled (no info window, no move). */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /** Hears taps on an open info window. */
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    /** Supplies the info window of a marker, whole (getInfoWindow) or its contents only. */
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
