/*
 * View contract for the order detail screen. It covers the loading indicator, GET and POST
 * requests tagged with a request type, and setters that largely mirror the executor notifications
 * by name, such as setIsPay for notifyIsPay and setPayScore for notifyPayScore.
 */
package com.prironia.ewash.view.order.notify;

import java.util.List;
import java.util.Map;

public interface IOrderDescriptionViewNotify {
	/**
	 * 显示加载进度
	 */
	void showLoadingProgress();

	/**
	 * 隐藏加载进度
	 */
	void dismissLoadingProgress();

	/**
	 * 带等待框加载数据
	 */
	void doGetViewRequest(String url, Map<String, Object> params,
			boolean isConTrolTime, Enum<?> REQUESTTYPE);

	/**
	 * Takes the same arguments as doGetViewRequest, but for a POST request.
	 */
	void doPostViewRequest(String url, Map<String, Object> params,
			boolean isConTrolTime, Enum<?> REQUESTTYPE);

	/**
	 * 显示评论和投诉图标
	 */
	void setIsComment(boolean isComplete);

	void setIsComplaint(boolean isComplaint);

	/**
	 * 显示数据方法
	 */
	void setProgress(List<Map<String, String>> progresss);

	void setProducts(List<Map<String, String>> products);

	void setWorker(String wid, String name, String phone);

	void isNetError(int code, String message);

	void setCar(String car);

	/**
	 * 显示
	 */
	void setIsPay(boolean isPay);

	void setCancelOrder(boolean isCancel);

	void setShareUrl(String shareUrl);

	void setCancelOrderSuccess(String string);

	/**
	 * Receives the paid flag that the executor derives from the order state, true for statuses 120
	 * to 160.
	 */
	void setPaySuccess(boolean paySuccess);

	void setCommentView(boolean isCommentView);

	void setFinshTime(String createTime, String finshTime);

	void setPayScore(String payScore, List<Integer> type);

}
