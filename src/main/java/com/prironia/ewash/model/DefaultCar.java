package com.prironia.ewash.model;

/**
 * 默认车辆，调用方未读取任何字段
 */
public class DefaultCar {
}
