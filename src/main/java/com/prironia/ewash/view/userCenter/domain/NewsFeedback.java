package com.prironia.ewash.view.userCenter.domain;

/**
 * 消息中心的反馈记录
 */
public class NewsFeedback {
	/** 毫秒 **/
	private String createtime;
	private String creator;
	private String typeValue;
	private String content;

	public String getCreatetime() {
		return createtime;
	}

	public String getCreator() {
		return creator;
	}

	public String getTypeValue() {
		return typeValue;
	}

	public String getContent() {
		return content;
	}
}
