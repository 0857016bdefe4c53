/*
 * Parses the order detail, cancel and order-state replies, and starts Alipay, WeChat or Baidu
 * payments, reporting results through IOrderDescriptionExecuteNofity. json2DescriptionData fills
 * the amount fields and payPrice, which every pay method reads; until then payPrice is "0". A
 * JSONException in a parser is printed and swallowed, so callbacks after the failing key never
 * fire.
 */
package com.prironia.ewash.view.order.execute;

import android.app.Activity;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrivia.developer.pay.IPayResult;
import com.ixrivia.developer.pay.ali.AliPay;
import com.ixrivia.developer.pay.baidu.BdPay;
import com.ixrivia.developer.pay.weixin.WxPay;
import com.prironia.ewash.framework.utils.FormatUtils;
import com.prironia.ewash.framework.utils.JsonUtils;
import com.prironia.ewash.view.order.notify.IOrderDescriptionExecuteNofity;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDescriptionExecuteImp implements IOrderDescriptionExecute {
	private IOrderDescriptionExecuteNofity executeNofity;
	private Activity activity;
	/**
	 * Static: each new instance overwrites it. The pay methods of an instance read that
	 * instance's own order id.
	 */
	public static String orderId;
	private final String currentOrderId;
	private Gson gson = new Gson();

	public OrderDescriptionExecuteImp(
			IOrderDescriptionExecuteNofity executeNofity, Activity activity,
			String orderId) {
		this.executeNofity = executeNofity;
		this.activity = activity;
		OrderDescriptionExecuteImp.orderId = orderId;
		this.currentOrderId = orderId;
	}

	@Override
	public void json2DescriptionData(JSONObject jsonObject) {

		try {
			int code = jsonObject.getInt("code");
			if (code == 0) {
				JSONObject data1 = jsonObject.getJSONObject("data");
				// 0:可投诉
				int isComplaint = data1.getInt("complaint");
				int isComment = data1.getInt("comment");
				// 订单状态
				int status = Integer.valueOf(data1.getString("status"));
				// 分享URL
				String shareurl = data1.getString("shareurl");
				executeNofity.notifyShareUrl(shareurl);
				// 控制显示开关 如支付，评价，等
				doStatus(status);
				// Commenting needs both comment == 0 and status 150. With comment 0, status 150
				// gives true and status 140 gives false.
				executeNofity.notifyIsComment(isComment == 0 && status == 150);
				executeNofity.notifyIsComplaint(isComplaint == 0);

				JSONObject carwash = data1.getJSONObject("car");

				// 车牌号等
				executeNofity.notifyCar(carwash.getString("brand") + carwash.getString("model") + " "
						+ carwash.getString("color") + " "
						+ carwash.getString("number"));

				// 创建时间和完成时间
				executeNofity.notifyFinshTime(data1.getString("createTime"),data1.getString("finishtime") );

				/**
				 *
				 * 获取每个订单阶段
				 */
				List<Map<String, String>> progress = new JsonUtils()
						.getListByKey(jsonObject, "process");

				// JsonUtils read both progress and products from the top-level reply, not from the
				// data object.
				executeNofity.notifyProgress(progress);
				/**
				 *
				 * 获取车品信息
				 */
				List<Map<String, String>> products = new JsonUtils()
						.getListByKey(jsonObject, "products");

				executeNofity.notifyProducts(products);

				/**
				 *
				 * 获取员工信息
				 */

				JSONObject arraySupportWash = data1.getJSONObject("worker");
				// notifyWorker runs only when worker has a non-null wid; otherwise it is not
				// called at all.
				if (!arraySupportWash.isNull("wid")) {

					String wid = arraySupportWash.optString("wid");// 用戶ｉｄ
					String name = arraySupportWash.optString("name");
					String phone = arraySupportWash.optString("phone");

					executeNofity.notifyWorker(wid, name, phone);

				}

				// If either amount is absent, getDouble throws and notifyPayScore is skipped.
				// payPrice is the outstanding amount: 30.0 minus 10.5 gives 19.5, passed through
				// FormatUtils.formatDouble.
				payAmount = data1.getDouble("payAmount");
				paideAmount = data1.getDouble("paideAmount");
				payPrice = FormatUtils.formatDouble(payAmount - paideAmount);
				JSONArray payTypeArray = data1.getJSONArray("supportPay");
				// A TypeToken is needed because a generic List type cannot be given to Gson as a
				// class literal.
				List<Integer> payType = gson.fromJson(payTypeArray.toString(),
						new TypeToken<List<Integer>>() {
						}.getType());

				executeNofity.notifyPayScore(payPrice, payType);

			} else {
				executeNofity
						.notifyisNetError(jsonObject.getInt("code"),
								jsonObject.getString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * For example, 110 shows pay, hides the comment view and allows cancel. 120 hides pay, shows
	 * the comment view and allows cancel. 140 allows neither pay nor cancel.
	 */
	private void doStatus(int status) {
		// status == 110 时显示支付; status >=110&& status<=130
		// 才可以取消订单
		if (status == 110) {
			executeNofity.notifyIsPay(true);
			executeNofity.notifyCommentView(false);
		} else {
			executeNofity.notifyIsPay(false);
			executeNofity.notifyCommentView(true);
		}
		if (status >= 110 && status <= 130) {
			executeNofity.notifyCancel(true);
		} else {
			executeNofity.notifyCancel(false);
		}
	}

	@Override
	public void json2CancelOrderData(JSONObject jsonObject) {
		try {
			int code = jsonObject.getInt("code");
			if (code == 0) {
				executeNofity
						.notifyCancelSuccess(jsonObject.getString("message"));

			} else {
				executeNofity
						.notifyisNetError(jsonObject.getInt("code"),
								jsonObject.getString("message"));

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * These are set only by json2DescriptionData. Before it runs, payAmount is null and payPrice
	 * is "0".
	 */
	private Double payAmount;
	private Double paideAmount = 0D;
	private String payPrice = "0";

	@Override
	public void payAli() {
		AliPay pay = new AliPay(activity);
		// Alipay receives payPrice in yuan unchanged. Only SUCCESS asks for the order state; other
		// results are ignored.
		pay.pay(currentOrderId, "e洗车", "上门洗车", payPrice, new IPayResult() {

			@Override
			public void payResult(PayResut result) {
				if (result == PayResut.SUCCESS) {
					executeNofity.notifyRequestOrderState(currentOrderId);
				}
			}
		});
	}

	@Override
	public void payWeixin() {
		WxPay pay = new WxPay(activity);
		// The dialog opens before the WeChat support check. The else branch and the FAIL and
		// DIALOG_DISMISS results close it; any other result leaves it open here.
		executeNofity.notifyShowDialog();
		if (pay.getSupport()) {
			// 元转分
			double d = Double.valueOf(payPrice) * 100;
			int price = (int) Math.round(d);
			pay.pay(currentOrderId, "上门洗车", String.valueOf(price), new IPayResult() {

				@Override
				public void payResult(PayResut result) {
					if (result == PayResut.FAIL) {
						executeNofity.notifyDismissDialog();
					} else if (result == PayResut.DIALOG_DISMISS) {
						executeNofity.notifyDismissDialog();
					}
				}
			});
		} else {
			executeNofity.notifyDismissDialog();
			Toast.makeText(activity, "设备未安装微信，请选择其他支付方式", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void payBaidu() {
		BdPay pay = new BdPay(activity);
		// 元转分
		double d = Double.valueOf(payPrice) * 100;
		int price = (int) Math.round(d);
		// Every Baidu result, failure included, requests the order state, so the server status
		// decides whether payment went through.
		pay.pay(currentOrderId, "e洗车", "上门洗车", String.valueOf(price), new IPayResult() {
			@Override
			public void payResult(PayResut result) {
				executeNofity.notifyRequestOrderState(currentOrderId);
			}
		});
	}

	@Override
	public void json2OrderStateData(JSONObject jsonObject) {
		try {
			// Statuses 120 to 160 inclusive count as paid: 110 gives false and 150 gives true. A
			// missing data or status key sends no callback.
			int status = jsonObject.getJSONObject("data").getInt("status");
			executeNofity.notifyPaySuccess(status >= 120 && status <= 160);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
