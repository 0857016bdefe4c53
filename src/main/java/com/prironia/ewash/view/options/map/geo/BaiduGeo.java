package com.prironia.ewash.view.options.map.geo;

/**
 * 百度坐标,由GeoToBaidu的本地方法读写
 */
public class BaiduGeo {
}
