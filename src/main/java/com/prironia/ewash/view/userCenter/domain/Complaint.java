package com.prironia.ewash.view.userCenter.domain;

/**
 * 消息中心的评分记录
 */
public class Complaint {
	/** 师傅编号 **/
	private String id;
	/** 星级 **/
	private String level;
	private String ptime;
	private String content;

	public String getId() {
		return id;
	}

	public String getLevel() {
		return level;
	}

	public String getPtime() {
		return ptime;
	}

	public String getContent() {
		return content;
	}
}
