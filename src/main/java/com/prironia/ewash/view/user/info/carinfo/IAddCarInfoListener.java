package com.prironia.ewash.view.user.info.carinfo;

public interface IAddCarInfoListener {
	/**
	 * 设置车牌号
	 * 
	 * @param carNo
	 */
	public void setCarNo(String carNo);
	
	/**
	 * 设置车型
	 * 
	 * @param id
	 * @param name
	 */
	public void setCarType(String id, String name);
	
	/**
	 * 设置车身颜色
	 * 
	 * @param color
	 */
	public void setCarColor(String color);
}
