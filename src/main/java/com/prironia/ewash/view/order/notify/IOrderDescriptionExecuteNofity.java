/*
 * Callbacks through which the order detail executor reports parsed values, display flags and
 * payment events. notifyPayScore receives the outstanding amount string and the supported pay type
 * codes, and notifyWorker fires only for a worker with a wid.
 */
package com.prironia.ewash.view.order.notify;

import java.util.List;
import java.util.Map;

public interface IOrderDescriptionExecuteNofity {
	/**
	 * 订单详情调用显示数据方法
	 */
	void notifyProgress(List<Map<String, String>> progresss);

	void notifyProducts(List<Map<String, String>> products);

	void notifyWorker(String wid, String name, String phone);

	void notifyisNetError(int code, String message);

	void notifyCar(String car);

	void notifyIsComment(boolean isComment);

	void notifyIsPay(boolean isPay);

	void notifyIsComplaint(boolean isComplaint);

	void notifyCancel(boolean isCancel);

	void notifyShareUrl(String shareUrl);

	void notifyCancelSuccess(String string);

	/**
	 * OrderDescriptionExecuteImp calls this with its order id after an Alipay success or any Baidu
	 * pay result.
	 */
	void notifyRequestOrderState(String orderId);

	void notifyPaySuccess(boolean paySuccess);

	void notifyShowDialog();

	void notifyDismissDialog();

	void notifyCommentView(boolean isCommentView);

	void notifyFinshTime(String createTime, String finshTime);

	void notifyPayScore(String payScore, List<Integer> type);
}
