package com.prironia.ewash.view.carwash.execute;

/**
 * 返回定位位置逻辑
 */
public interface CarWashMapLbsExecute {
}
