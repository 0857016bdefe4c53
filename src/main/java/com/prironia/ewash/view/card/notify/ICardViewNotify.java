/*
 * Declares what a card-purchase view must provide: doCardRequest to start a request from a URL, a
 * parameter map, a GET flag and an enum tag identifying the call, plus setters for buy-rule and
 * service-range URLs, cities, product packages, payment types, location results and order status,
 * and loading-dialog control.
 */
package com.prironia.ewash.view.card.notify;

import com.prironia.ewash.view.card.model.Card;

import java.util.List;
import java.util.Map;

public interface ICardViewNotify {

    /**
     * @param url:网络请求链接
     * @param map:网络请求参数
     * @param isGet：是否是get请求
     * @param format:固定码
     */
    public void doCardRequest(String url, Map<String, Object> map, boolean isGet, Enum<?> format);

    /**
     * 购卡规则
     */
    public void setBuyRuleURL(String url);

    /**
     * 服务范围
     */
    public void setServerRangeURL(String url);

    /**
     * 设置城市数据
     */
    public void setCityData(List<String> listData);

    /**
     * 设置卡包
     */
    public void setCardProData(List<Card.Products> listData);

    /**
     * 设置空卡包
     */
    public void setCardProEmpty();

    /**
     * 设置支付列表
     */
    public void setPayment(List<Integer> paymentList);

    /**
     * 显示进度条
     */
    public void showLoadingDialog();

    /**
     * 取消进度条
     */
    public void dissmissLoadingDialog();

    /**
     * 本地城市成功
     */
    public void setLocalCitySuccess(String desc);

    /**
     * 本地城市失败
     */
    public void setLocalCityError();

    /**
     * 设置订单状态
     */
    public void setOrderStatus(int status);
}
