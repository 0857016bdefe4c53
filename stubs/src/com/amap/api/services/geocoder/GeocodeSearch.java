// Stands in for the AMap search SDK's GeocodeSearch (geocoding and reverse geocoding).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceList;

import java.util.ArrayList;
import java.util.List;

/**
 * Geocodes against the stand-in's place list. Answers come later on the main thread through
 * the OnGeocodeSearchListener, with result code 0.
 */
public class GeocodeSearch {

    /** Coordinate type of AMap (GCJ-02) points. */
    public static final String AMAP = "autonavi";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener onGeocodeSearchListener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.onGeocodeSearchListener = listener;
    }

    /** Reverse geocoding: the address of the nearest known spot. */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LatLonPoint point = query.getPoint();
                PlaceList.Place place = PlaceList.findNearest(point.getLatitude(), point.getLongitude());
                RegeocodeAddress address = place == null ? new RegeocodeAddress("", "")
                        : new RegeocodeAddress(place.formatAddress(), place.district);
                if (onGeocodeSearchListener != null) {
                    onGeocodeSearchListener.onRegeocodeSearched(new RegeocodeResult(address), 0);
                }
            }
        });
    }

    /** Geocoding: the known places named in the address. */
    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<GeocodeAddress> addresses = new ArrayList<GeocodeAddress>();
                for (PlaceList.Place place : PlaceList.findByName(query.getLocationName(), query.getCity())) {
                    addresses.add(new GeocodeAddress(place.formatAddress(),
                            new LatLonPoint(place.latitude, place.longitude)));
                }
                if (onGeocodeSearchListener != null) {
                    onGeocodeSearchListener.onGeocodeSearched(new GeocodeResult(addresses), 0);
                }
            }
        });
    }

    /** Hears the answers of both lookups. */
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
