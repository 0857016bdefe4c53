/*
 * Combines the map's camera-change, location-source, AMap location and geocode-search callbacks
 * into one contract, with methods to set up the map, start and stop location, anchor the map
 * centre, search an address and release the map.
 */
package com.prironia.ewash.view.callwash.execute;

import android.app.Activity;

import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.services.geocoder.GeocodeSearch;

public interface IBespeakLbsExecuteV2 extends AMap.OnCameraChangeListener,
        LocationSource,
        AMapLocationListener,
        GeocodeSearch.OnGeocodeSearchListener{

    // 初始化地图
    void initMapView(Activity activity, AMap amap);

    void onLocal();
    void stopLocal();


    /**
     * i is the screen y of the map's centre point; the implementation picks x.
     */
    void setPoint(int i);

    void searchMapMoveToPoint(String address,String citycode);


    void release();
}
