/*
 * Orders an order detail's process steps by their status values, ascending, using the status
 * type's natural ordering.
 */
package com.prironia.ewash.control.order;

import com.prironia.ewash.model.OrderDesModel;

import java.util.Comparator;

/**
 * 对订单详情的实体排序
 */
public class OrderDesComparator implements Comparator<OrderDesModel.desProcess> {
    @Override
    public int compare(OrderDesModel.desProcess d1, OrderDesModel.desProcess d2) {
        int i = d1.getStatus().compareTo(d2.getStatus());
        return i;
    }
}
