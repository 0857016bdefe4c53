/*
 * Callbacks that CardIndexExecuteImp invokes to report location results, city lists, product
 * packages, payment types and order status, to request an order-status query, and to show or hide
 * a loading dialog.
 */
package com.prironia.ewash.view.card.notify;

import com.prironia.ewash.view.card.model.Card;

import java.util.List;

public interface ICardExecuteNotify {

    /**
     * 购卡－根据LBS获取城市成功回调
     */
    public void notifyLocalSuccess(String desc);

    /**
     * 购卡－根据LBS获取城市失败回调
     */
    public void notifyLocalError();

    /**
     * 购卡－城市成功回调
     */
    public void notifyCityData(List<String> listData);

    /**
     * 购卡－获取产品包数据
     */
    public void notifyCardProData(List<Card.Products> mProducts);

    /**
     * 购卡－产品包是空
     */
    public void notifyCardProEmpty();

    /**
     * 购卡－支付列表
     */
    public void notifyPayment(List<Integer> payType);

    /**
     * 购卡－获取订单状态的接口
     */
    public void notifyRequestOrderState();

    /**
     * 购卡－订单状态的通知
     */
    public void notifyOrderStatus(int cosStatus);

    /**
     * 显示dialog
     */
    public void notifyShowDialog();

    /**
     * 隐藏dialog
     */
    public void notifyDismissDialog();
}
