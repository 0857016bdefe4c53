/*
 * Declares the booking screen's business operations: payment through three channels, one method
 * per kind of server JSON reply (booking, history, cars, vouchers, amount, order state, help,
 * activity, products, default car and washed time), and methods that record the user's chosen
 * products, vouchers and car.
 */
package com.prironia.ewash.view.callwash.execute;

import com.prironia.ewash.view.callwash.model.BespeakCarModelV2;
import com.prironia.ewash.view.callwash.model.BespeakProductsModelV2;
import com.prironia.ewash.view.vouch.model.Vouch;

import java.util.List;

import org.json.JSONObject;

public interface IBespeakBusinessExecuteV2 {


    /**
     * Receives a chosen location as address, title and coordinates.
     */
    void setLBSLocat(String address, String title, double lat, double lng);

    void payWeixin();

    void payAli();

    void payBaidu();

    void onDestroyData();

    /**
     * 预约订单数据(选中车,服务数据)
     */
    void json2OrderData(JSONObject json);

    /**
     * 预约历史数据
     */
    void json2HistoryData(JSONObject json);

    /**
     * 车辆数据
     */
    void json2CarsData(JSONObject json);


    /**
     *  付费优惠券数据
     * @param json
     */
    void json2VouchData(JSONObject json);



    /**
     *  付费服务金额数据
     * @param json
     */
    void json2MoneyData(JSONObject json);


    /**
     *  洗车中等待轮询状态
     * @param json
     */
    void json2OrderStateData(JSONObject json);


    void json2HelpData(JSONObject json);


    void json2ActiveData(JSONObject json);


    void json2ProductsData(JSONObject json);


    void json2DefaultCarData(JSONObject json);

    void json2WashedTimeData(JSONObject json);

    // 返回选中的产品
    void setSelectedProducts(List<BespeakProductsModelV2.Products> position);

    /**
     * Takes the voucher list together with a position and a used flag.
     */
    void setSelectedVouchs(List<Vouch> vouchs, int pos, boolean used);


    void setSelectedCar(BespeakCarModelV2 selectedCarModel);

}
