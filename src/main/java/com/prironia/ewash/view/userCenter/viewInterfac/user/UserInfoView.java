package com.prironia.ewash.view.userCenter.viewInterfac.user;

import com.ixrivia.developer.sdk.view.framework.fragment.viewnotify.IBasicMessageNotify;
import com.prironia.ewash.model.CarInfoModel;

import java.util.ArrayList;

/**
 * 基本信息抽象UI接口
 * 
 */
public interface UserInfoView extends IBasicMessageNotify {
	
	/**
	 * 获取网络回馈的数据
	 * @param cars 
	 */
	public void setCarInfo(ArrayList<CarInfoModel> cars);
	/**
	 * 显示toast信息
	 * @param msgId
	 */
	public void showToast(int msgId);

}
