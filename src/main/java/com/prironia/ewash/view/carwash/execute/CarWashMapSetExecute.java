/*
 * Declares the map operations of the car wash map screen: setup on a MapView, resizing the map
 * container, placing and filtering car wash markers, locating, moving the camera, looking up
 * address info for a coordinate, and release. It also extends the map SDK's camera, location
 * source, location, geocode, info window and marker listener interfaces and Runnable, so one
 * implementing object can be registered for all those callbacks.
 */
package com.prironia.ewash.view.carwash.execute;

import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.model.CarWashListModel;

import java.util.List;

/** 
 * @Description 所有中所有地图的操作实现
 */
public interface CarWashMapSetExecute 
extends AMap.OnCameraChangeListener,LocationSource, AMapLocationListener,GeocodeSearch.OnGeocodeSearchListener, Runnable,AMap.OnInfoWindowClickListener,
AMap.InfoWindowAdapter,AMap.OnMarkerClickListener{
    //初始化地图
	public void initMapView(BasicControlFragment carWashMapFragment , MapView mapView);
	
	//地图容器动态调整
	public void setPoint(int type);
	
	//初始化所有CarWashMarkers
	public void setDataToMap(List<CarWashListModel.CarWashDatas> carwashDatas);
	
	//按条件搜索Markers
	public void setDataToMap(String carwash_name, String city_code,final List<CarWashListModel.CarWashDatas> carwashDatas);

	//按条件搜索Markers
	public void searchMapMoveToPoint(String carwashName, String cityCode);
	
	//当前定位
	public void onLocal();
	
	public void moveMap(CarWashListModel.CarWashDatas carwashData);
	
	public void getAddressInfo(double lat, double lot);

	public void release();
	
}
