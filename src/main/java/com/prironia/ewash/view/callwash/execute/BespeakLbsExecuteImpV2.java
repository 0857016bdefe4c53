/*
 * Drives an AMap map used to pick a service location: it reverse-geocodes wherever the camera
 * comes to rest and reports the address through the notify callback. Location updates from the
 * network provider start when the map activates this object as its location source, after onLocal.
 * Each fix is passed to the map's blue-dot listener and stores the current city, which must be
 * known before an address is reported. A typed address is forward-geocoded and the camera is moved
 * to the first match. initMapView must run first, since it stores the activity and map and creates
 * the geocoder that the other methods use.
 */
package com.prironia.ewash.view.callwash.execute;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.prironia.ewash.view.callwash.notify.IBespeakIndexExecuteNofityV2;

public class BespeakLbsExecuteImpV2 implements IBespeakLbsExecuteV2 {


    /**
     * Receives map-move and address notifications; it is set once in the constructor.
     */
    private IBespeakIndexExecuteNofityV2 executeNofityV2;
    private Activity activity;
    private AMap amap;


    /**
     * The blue-dot listener handed in by activate; stopLocal clears it so later fixes are not
     * forwarded.
     */
    private LocationSource.OnLocationChangedListener mListener;
    /**
     * 地图地址解析
     */
    private GeocodeSearch geocodeSearch;

    /**
     * City from the latest location fix. It stays null until a fix arrives, and while it is null
     * every reverse-geocode result is reported as an error.
     */
    private String city;

    /**
     * Coordinates of the camera target from the last finished move; onRegeocodeSearched sends them
     * with the address.
     */
    private double lat;
    private double lng;
    /**
     * Created lazily in activate and destroyed in stopLocal; null means no updates are running.
     */
    private LocationManagerProxy aMapLocManager;

    public BespeakLbsExecuteImpV2(IBespeakIndexExecuteNofityV2 executeNofityV2){

        this.executeNofityV2 = executeNofityV2;
    }



    @Override
    public void initMapView(Activity activity, AMap amap) {
        this.activity = activity;
        this.amap = amap;

        // With a null map nothing is configured and geocodeSearch stays null.
        if(amap!=null){

            amap.setOnCameraChangeListener(this);
            amap.setOnCameraChangeListener(this);

            amap.getUiSettings().setZoomControlsEnabled(false);
            amap.getUiSettings().setMyLocationButtonEnabled(false);//自定义按钮

            // The same zoom level 16 is used when recentering on a geocoded address, so both paths
            // show the same scale.
            amap.moveCamera(CameraUpdateFactory.zoomTo(16));

            // Results of both forward and reverse searches come back to this object's
            // onGeocodeSearched and onRegeocodeSearched.
            geocodeSearch = new GeocodeSearch(activity);
            geocodeSearch.setOnGeocodeSearchListener(this);
        }

    }


    @Override
    public void onLocal() {

        // Setting the source makes the map call activate, which starts the location updates.
        amap.setLocationSource(this);// 设置定位监听
        amap.setMyLocationEnabled(true);// 可触发定位并显示当前位置
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {



        // Fires repeatedly while the camera moves, before any address for the new position is
        // known.
        executeNofityV2.ontifyOnMapMove();
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

        lat = cameraPosition.target.latitude;
        lng = cameraPosition.target.longitude;

        // 位置更改返回地址
        LatLonPoint latLonPoint = new LatLonPoint(lat, lng);
        // Reverse-geocodes the target with a search radius of 100 in AMap coordinates; the answer
        // arrives asynchronously in onRegeocodeSearched.
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 100f, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(regeocodeQuery);

    }



    /**
     * 激活定位
     **/
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;
        // The listener is replaced on every call, but the manager is created only once, so
        // repeated activation does not register twice.
        if (aMapLocManager == null) {
            aMapLocManager = LocationManagerProxy.getInstance(activity);
            // Network provider, with a minimum interval of 2000 ms and a minimum distance of 10 m
            // between updates.
            aMapLocManager.requestLocationUpdates(LocationProviderProxy.AMapNetwork, 2000, 10, this);
        }
    }

    @Override
    public void deactivate() {

        stopLocal();

    }

    @Override
    public void onLocationChanged(AMapLocation location) {


        // The city is recorded on every non-null fix, even when no blue-dot listener is attached.
        if (location != null) {
            city = location.getCity();
        }
        if (mListener != null && location != null) {
            mListener.onLocationChanged(location);// 显示系统小蓝点
        }
    }

    /**
     * Only AMapLocation fixes are handled; this overload and the provider status callbacks below
     * are left empty.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * 停止定位
     */
    @Override
    public void stopLocal() {

        // Clearing the listener first stops any fix that arrives during shutdown from reaching the
        // blue dot.
        mListener = null;
        if (aMapLocManager != null) {
            aMapLocManager.removeUpdates(this);
            aMapLocManager.destory();
        }
        // Reset to null so that the next activate builds a new manager.
        aMapLocManager = null;
    }

    /**
     * 高德地址地址编码回调
     **/
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {


        // Only result code 0 is acted on, and only the first match is used; any other code leaves
        // the camera where it is.
        if (rCode == 0) {
            if (result != null && result.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                LatLonPoint latLonPoint = address.getLatLonPoint();
                double latitude = latLonPoint.getLatitude();
                double longitude = latLonPoint.getLongitude();
                LatLng latlng = new LatLng(latitude, longitude);
                // The camera listener registered in initMapView receives this move like any user
                // drag.
                amap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 16));
            }
        }
    }


    /**
     * 根据坐标获取地址
     **/
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

        if (rCode == 0) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                String addressName = result.getRegeocodeAddress().getFormatAddress();
                String dist = result.getRegeocodeAddress().getDistrict();
                // The city comes from the location fix, not from this result, so a successful
                // lookup without an earlier fix is still reported as an error.
                if (city != null) {
                    executeNofityV2.notifyAddress(addressName, city,dist, lat, lng);
                } else {
                    executeNofityV2.notifyAddressError();
                }

            }

        }
    }


    @Override
    public void setPoint(int y) {



        // x is half the screen width and y is supplied by the caller; for example, a
        // 1080-pixel-wide screen with y = 600 anchors the map centre at (540, 600).
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int x = dm.widthPixels / 2;

        amap.setPointToCenter(x, y);
    }

    @Override
    public void searchMapMoveToPoint(String address,String citycode){

        // The city code narrows the search; the matches arrive in onGeocodeSearched.
        GeocodeQuery geocodeQuery = new GeocodeQuery(address, citycode);
        geocodeSearch.getFromLocationNameAsyn(geocodeQuery);

    }

    @Override
    public void release() {

        // After this the map field is null, so map calls need a new initMapView first.
        amap.clear();
        amap = null;
    }


}
