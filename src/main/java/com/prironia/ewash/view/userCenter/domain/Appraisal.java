package com.prironia.ewash.view.userCenter.domain;

/**
 * 消息中心的申诉（评价反馈）记录
 */
public class Appraisal {
	private String appraisalType;
	/** 毫秒 **/
	private String appraisalDate;
	private String appraisalContent;

	public String getAppraisalType() {
		return appraisalType;
	}

	public String getAppraisalDate() {
		return appraisalDate;
	}

	public String getAppraisalContent() {
		return appraisalContent;
	}
}
