package com.prironia.ewash.view.userCenter.domain.more;

/**
 * 反馈（评价）类型
 */
public class FeedAppraisalBean {
	private String typeValue;

	public String getTypeValue() {
		return typeValue;
	}
}
