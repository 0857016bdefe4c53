/*
 * Drives the order-detail screen. It sends detail, cancel and status requests through the view and
 * routes each JSON reply by request type to the execute object. Each parsed piece then comes back
 * through a notify method and goes to its matching view setter. For the Weixin button it registers
 * itself in WXPayEntryActivity's static paySuccess, so a later success re-fetches the order status
 * using OrderDescriptionExecuteImp's static orderId, which onDestroy clears.
 */
package com.prironia.ewash.view.order.presenter;

import android.app.Activity;
import android.view.View;

import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.R;
import com.prironia.ewash.view.order.execute.IOrderDescriptionExecute;
import com.prironia.ewash.view.order.execute.OrderDescriptionExecuteImp;
import com.prironia.ewash.view.order.notify.IOrderDescriptionExecuteNofity;
import com.prironia.ewash.view.order.notify.IOrderDescriptionViewNotify;
import com.prironia.ewash.wxapi.WXPayEntryActivity;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OrderDescriptionPersenterImp implements IOrderDescriptionPersenter, IOrderDescriptionExecuteNofity, WXPayEntryActivity.IWeixinPaySuccess {

	private IOrderDescriptionViewNotify viewNotify;
	private IOrderDescriptionExecute orderDesExecute;
	
	public OrderDescriptionPersenterImp(IOrderDescriptionViewNotify viewNotify, Activity activity, String orderId) {
		this.viewNotify = viewNotify;
		// The execute object gets this presenter as its notify target, plus the activity and order
		// ID.
		orderDesExecute = new OrderDescriptionExecuteImp(this, activity, orderId);
	}

	@Override
	public void cancelOrder(String id) {
		viewNotify.doGetViewRequest("smwash/cancel/" + id, null, false, EWashActivity.RequestType.order_cancel);
	}

	@Override
	public void onResponse(JSONObject json, Enum<?> request) {
		// A null reply is ignored. So is any request type other than order_detail, order_cancel or
		// bespeakV2_orderState.
		if(json != null) {
			if(request == EWashActivity.RequestType.order_detail) {
				orderDesExecute.json2DescriptionData(json);
			} else if(request == EWashActivity.RequestType.order_cancel) {
				orderDesExecute.json2CancelOrderData(json);
			} else if (request == EWashActivity.RequestType.bespeakV2_orderState) {
				orderDesExecute.json2OrderStateData(json);
			}
		}
	}

	@Override
	public void getOrderDescription(String id) {
		viewNotify.doGetViewRequest("smwash/orders/" + id, null, false, EWashActivity.RequestType.order_detail);
	}
	
	/**
	 * Order ID 7 requests smwash/order/7/status. Its reply is tagged bespeakV2_orderState and so
	 * goes to json2OrderStateData.
	 */
	public void getOrderState(String id) {
		viewNotify.doGetViewRequest("smwash/order/" + id + "/status", null, false, EWashActivity.RequestType.bespeakV2_orderState);
	}
	
	/**
	 * From here the notify methods each relay one value unchanged to one view setter.
	 */
	@Override
	public void notifyIsComment(boolean comment) {
		viewNotify.setIsComment(comment);
	}

	@Override
	public void notifyIsComplaint(boolean complaint) {
		viewNotify.setIsComplaint(complaint);
	}

	@Override
	public void notifyCar(String car) {
		viewNotify.setCar(car);
	}

	@Override
	public void notifyProducts(List<Map<String, String>> products) {
		viewNotify.setProducts(products);
	}

	@Override
	public void notifyFinshTime(String createTime, String time) {
		viewNotify.setFinshTime(createTime, time);
	}

	@Override
	public void notifyWorker(String wid, String name, String phone) {
		viewNotify.setWorker(wid, name, phone);
	}

	@Override
	public void notifyPayScore(String price, List<Integer> payType) {
		viewNotify.setPayScore(price, payType);
	}

	@Override
	public void notifyProgress(List<Map<String, String>> progress) {
		viewNotify.setProgress(progress);
	}

	@Override
	public void notifyCancel(boolean isCancel) {
		viewNotify.setCancelOrder(isCancel);
	}

	@Override
	public void notifyIsPay(boolean isShow) {
		viewNotify.setIsPay(isShow);
	}

	@Override
	public void notifyCommentView(boolean isShow) {
		viewNotify.setCommentView(isShow);
	}

	@Override
	public void setOnPayClick(View view) {
		switch (view.getId()) {
		case R.id.weight_payment_baidu:
			orderDesExecute.payBaidu();
			break;
		case R.id.weight_payment_weixin:
			// The static callback is set before payWeixin starts, so WXPaySuccess reaches this
			// presenter. The field holds only one presenter at a time.
			WXPayEntryActivity.paySuccess = this;
			orderDesExecute.payWeixin();
			break;
		case R.id.weight_payment_ali:
			orderDesExecute.payAli();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void notifyisNetError(int code, String message) {
		viewNotify.isNetError(code, message);
	}

	@Override
	public void notifyCancelSuccess(String msg) {
		viewNotify.setCancelOrderSuccess(msg);
	}

	@Override
	public void notifyShareUrl(String shareUrl) {
		viewNotify.setShareUrl(shareUrl);
	}

	@Override
	public void notifyPaySuccess(boolean success) {
		viewNotify.setPaySuccess(success);
	}
	
	/**
	 * Lets the execute object trigger a status request through this presenter's view.
	 */
	@Override
	public void notifyRequestOrderState(String orderid) {
		getOrderState(orderid);
	}

	@Override
	public void notifyShowDialog() {
		viewNotify.showLoadingProgress();
	}
	
	@Override
	public void notifyDismissDialog() {
		viewNotify.dismissLoadingProgress();
	}

	@Override
	public void WXPaySuccess() {
		// The ID comes from static state shared with OrderDescriptionExecuteImp, not from a field
		// of this presenter.
		getOrderState(OrderDescriptionExecuteImp.orderId);
	}
	
	@Override
	public void onDestroy() {
		// Clearing the static orderId means a late WXPaySuccess after destroy passes null to
		// getOrderState.
		OrderDescriptionExecuteImp.orderId = null;
	}
}
