/*
 * Callback a screen receives when a new address or car has been added.
 */
package com.prironia.ewash.view.user.info;

import com.prironia.ewash.model.AddressInfoModel;
import com.prironia.ewash.model.CarInfoModel;

public interface IAddUserInfoListener {
	void setAddress(AddressInfoModel addressInfoModel);
	void setCar(CarInfoModel carInfoModel);
}
