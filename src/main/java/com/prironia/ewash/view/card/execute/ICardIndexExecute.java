package com.prironia.ewash.view.card.execute;

import android.content.Context;

import org.json.JSONObject;

/**
 * Steps of the card purchase screen: parsing server JSON and starting payment. Results go out
 * through ICardExecuteNotify. In CardIndexExecuteImp the pay methods use the order stored by
 * json2OrderData.
 */
public interface ICardIndexExecute {
    /**
     * 购卡－根据LBS定位获取城市
     *
     * @param context 获取城市
     */
    public void doLbsCity(Context context);

    /**
     * 购卡－购卡规则
     *
     * @param jsonObject 购卡规则链接
     */
    public void json2BuyRuleData(JSONObject jsonObject);

    /**
     * 购卡－城市解析
     *
     * @param jsonObject 城市
     */
    public void json2CityData(JSONObject jsonObject);

    /**
     * 购卡－服务范围
     *
     * @param jsonObject 购卡范围
     */
    public void json2ServerRangeData(JSONObject jsonObject);

    /**
     * 购卡－产品包解析
     *
     * @param jsonObject 产品包
     */
    public void json2CardProData(JSONObject jsonObject);

    /**
     * 购卡－解析订单
     *
     * @param jsonObject 组装订单
     */
    public void json2OrderData(JSONObject jsonObject);

    /**
     * 购卡－支付宝支付
     */
    public void payAli();

    /**
     * 购卡－微信支付
     */
    public void payWeixin();

    /**
     * 购卡－百度支付
     */
    public void payBaidu();


    /**
     * 购卡－获取状态
     *
     * @param jsonObject 订单状态
     */
    public void json2StatusData(JSONObject jsonObject);
}
