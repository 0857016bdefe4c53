package com.prironia.ewash.view.userCenter.execute.user;

import com.prironia.ewash.model.CarInfoModel;

import java.util.List;

/**
 * 用户信息解析完成的回调
 * @param <T> 用户信息的类型
 */
public interface UserInfoExecuteListener<T> {

	/**
	 * 用户信息解析完成
	 * @param data
	 * @param e 请求类型
	 */
	public void onGetInfoFinished(T data, Enum e);

	/**
	 * 车辆列表解析完成，列表为 ArrayList
	 * @param dataList
	 */
	public void OnGetCarInfoFinished(List<CarInfoModel> dataList);
}
