package com.prironia.ewash.view.userCenter.domain;

/**
 * 会员中心显示的用户基本信息（默认车辆）
 */
public class BaseInfo {
	/** 车牌号 **/
	private String number;

	public String getNumber() {
		return number;
	}
}
