/*
 * Holds screen-state flags and an out-of-range message in one shared instance, so separate parts
 * of the booking screen can set and read them. Every flag starts false and the message starts
 * null. onDestroy drops the instance, so the next getInstance starts from those defaults again.
 */
package com.prironia.ewash.view.callwash.model;

/**
 * 视图状态属性模型
 * **/
public class ViewTouchModel {
	
	private static ViewTouchModel instance = null;
	
	/**是否超出时间范围**/
	private boolean isOutsideTime = false;
	
	/**
	 * Message paired with the out-of-range state; null until setOutsideMessage is called.
	 */
	private String outsideMessage;
	/**是否有车辆**/
	private boolean hasCars = false;
	/**是否可以点击定位信息框**/
	private boolean canTouchInfowindow = false;
	/**是否可以提交订单**/
	private boolean canCommitOrder = false;
	/**是否在服务范围外**/
	private boolean isOutside = false;
	
	/**
	 * Creates the instance on first use and returns that same one until onDestroy.
	 */
	public static ViewTouchModel getInstance(){
		if(instance == null)
			instance = new ViewTouchModel();
		return instance;
	}
	/**设置超出服务范围的提示消息**/
	public String getOutsideMessage() {
		return outsideMessage;
	}

	public void setOutsideMessage(String outsideMessage) {
		this.outsideMessage = outsideMessage;
	}
	/**设置是否有车辆**/
	public boolean isHasCars() {
		return hasCars;
	}

	public void setHasCars(boolean hasCars) {
		this.hasCars = hasCars;
	}
	/**设置是否可以点击定位信息框**/
	public boolean isCanTouchInfowindow() {
		return canTouchInfowindow;
	}

	public void setCanTouchInfowindow(boolean canTouchInfowindow) {
		this.canTouchInfowindow = canTouchInfowindow;
	}
	/**设置是否可以提交订单**/
	public boolean isCanCommitOrder() {
		return canCommitOrder;
	}

	public void setCanCommitOrder(boolean canCommitOrder) {
		this.canCommitOrder = canCommitOrder;
	}
	/**设置是否超出服务范围**/
	public boolean isOutside() {
		return isOutside;
	}

	public void setOutside(boolean isOutside) {
		this.isOutside = isOutside;
	}
	/**设置是否超出服务时间**/
	public boolean isOutsideTime() {
		return isOutsideTime;
	}

	public void setOutsideTime(boolean isOutsideTime) {
		this.isOutsideTime = isOutsideTime;
	}

	public void onDestroy(){
		instance = null;
	}
}
