/*
 * Empty model class with no fields or methods.
 */
package com.prironia.ewash.view.order.model;

public class OrderDetailModel{
}
