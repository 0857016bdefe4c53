/*
 * Loads native library geoMap and exposes one native BaiduGeo conversion.
 */
package com.prironia.ewash.view.options.map.geo;

public class GeoToBaidu {
	static {
		System.loadLibrary("geoMap");
	}

	public native BaiduGeo getBaiduGeo(BaiduGeo baidu);
}
