/*
 * Callback by which the car, address and card choices are passed back; card details arrive as a
 * string key-value map.
 */
package com.prironia.ewash.view.bespeak;

import com.prironia.ewash.model.AddressInfoModel;
import com.prironia.ewash.model.CarInfoModel;

import java.util.Map;

public interface IBespeakDataNotify {
    public void setCarInfo(CarInfoModel carmodel);
    public void setAddressInfo(AddressInfoModel addressInfoModel);
    public void setCardInfo(Map<String,String> cardInfo);
}
