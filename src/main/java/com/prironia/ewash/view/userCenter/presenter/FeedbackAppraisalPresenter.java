package com.prironia.ewash.view.userCenter.presenter;

import com.prironia.ewash.view.userCenter.coustomView.treeView.holder.StateItemHolder;

import org.json.JSONObject;

/**
 * 意见反馈与订单评价共用的处理
 */
public interface FeedbackAppraisalPresenter {

	/**
	 * 获取反馈类型
	 */
	public void getFeedState();

	/**
	 * 获取评价类型
	 * @param businessType 1到店  2上门
	 */
	public void getAppraisalState(String businessType);

	/**
	 * 提交意见反馈
	 * @param item 选中的类型，未选时为null
	 * @param content
	 * @param userId
	 */
	public void commitFeedback(StateItemHolder.StateItem item, String content, String userId);

	/**
	 * 提交订单评价
	 * @param item 选中的类型，未选时为null
	 * @param content
	 * @param userId
	 * @param orderId
	 * @param businessType 1到店  2上门
	 */
	public void commitAppraisal(StateItemHolder.StateItem item, String content, String userId, String orderId, String businessType);

	/**
	 * 分发网络返回
	 * @param jsonObject
	 * @param requestType
	 */
	public void dispatchResponse(JSONObject jsonObject, Object requestType);
}
