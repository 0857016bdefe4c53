package com.prironia.ewash.model;

/**
 * 叫洗车的产品，调用方未读取任何字段
 */
public class CallProduct {
}
