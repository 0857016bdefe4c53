package com.prironia.ewash.view.options.bespeak;

import com.prironia.ewash.model.AddressInfoModel;
import com.prironia.ewash.model.CarInfoModel;

import java.util.Map;

/**
 * 预约数据的依赖
 */
public interface IBespeakDataNotify {
    /**
     * 保留车辆信息
     *
     * @param carinfo
     */
    public void setCarInfo(CarInfoModel carinfo);

    /***
     * 设置地址信息
     *
     * @param addresinfo
     */
    public void setAddressInfo(AddressInfoModel addresinfo);

    /**
     * 设置门店信息
     *
     * @param cardinfo
     */
    public void setCardInfo(Map<String,String> cardinfo);

    /**
     * 设置用户注册的手机号码
     * @param phoneNo
     */
    public void setPhoneNo(String phoneNo);
}
