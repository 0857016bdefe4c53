/*
 * Holds one coupon or wash card; only selected, card and open can be changed, while every other
 * field is only read as it was received.
 */
package com.prironia.ewash.view.vouch.model;

/**
 * 优惠券或洗车卡
 */
public class Vouch {
	/**
	 * The id is a String, so ids are compared with equals.
	 */
	private String id;
	/** 3 为次卡（洗车卡） **/
	private int type;
	/** 洗车卡状态，2 不可用（灰色） **/
	private int status;
	private String title;
	private String content;
	/** 金额 **/
	private String amout;
	private String paycost;
	private String nums;
	private String remainTimes;
	/**
	 * Start and end of validity are kept as the strings received and are not parsed here.
	 */
	private String efftime;
	private String exptime;
	/** 1 选中 **/
	private int selected;
	/** 是否来自洗车卡分组 **/
	private boolean card;
	/** 说明是否展开 **/
	private boolean open;

	public String getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public int getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getAmout() {
		return amout;
	}

	public String getPaycost() {
		return paycost;
	}

	public String getNums() {
		return nums;
	}

	public String getRemainTimes() {
		return remainTimes;
	}

	public String getEfftime() {
		return efftime;
	}

	public String getExptime() {
		return exptime;
	}

	public int getSelected() {
		return selected;
	}

	/**
	 * Any value other than 1 counts as not chosen.
	 */
	public void setSelected(int selected) {
		this.selected = selected;
	}

	public boolean isCard() {
		return card;
	}

	public void setCard(boolean card) {
		this.card = card;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}
}
