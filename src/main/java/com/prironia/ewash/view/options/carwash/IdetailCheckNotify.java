package com.prironia.ewash.view.options.carwash;

/**
 * 类名:  IdetailCheckNotify<br/>
 * 类描述: 返回初始化时选中的选项<br/>
 */
public interface IdetailCheckNotify {
	
	/**
	 * checkId is the option checked when the view initializes.
	 */
	public void setCheckDefault(int checkId);
}
