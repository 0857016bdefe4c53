/*
 * Builds the parameter maps for car wash store payments (score, card and other) and for order
 * status queries. Each request is posted through the bound fragment's doPostRequestDESMapInfo with
 * a RequestType tag naming the request. openPayClient launches the payment client that matches a
 * payment code, and on some results it logs MobclickAgent events and queries the order state. One
 * static instance is shared and rebound to the latest fragment, and the static wxOrderId holds the
 * order of a payment launched through WxPay.
 */
package com.prironia.ewash.view.carwash;

import android.app.Activity;
import android.widget.Toast;

import com.ixrivia.developer.pay.IPayResult;
import com.ixrivia.developer.pay.ali.AliPay;
import com.ixrivia.developer.pay.baidu.BdPay;
import com.ixrivia.developer.pay.weixin.WxPay;
import com.ixrivia.developer.sdk.view.weight.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;
import com.prironia.ewash.EWashActivity.RequestType;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.EWashApplication.UserInfo;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.framework.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

public class CarWashDetailControl {
	/**
	 * Single shared instance; it holds only the fragment passed most recently to getInstance.
	 */
	private static CarWashDetailControl carWashDetailControl;
	private BasicControlFragment basicControlFragment;
	/**
	 * Set before WxPay is launched and cleared on a FAIL result; it is public and static, so it
	 * can be read without an instance.
	 */
	public static String wxOrderId;
	public void setBasicControlFragment(BasicControlFragment basicControlFragment) {
		this.basicControlFragment = basicControlFragment;
	}
	public CarWashDetailControl(BasicControlFragment basicControlFragment) {
		this.basicControlFragment = basicControlFragment;
	}
	/**
	 * Creates the shared instance on first use. Later calls reuse it and rebind it to the given
	 * fragment, so requests after that are posted through the newest fragment.
	 */
	public static CarWashDetailControl getInstance(BasicControlFragment basicControlFragment){
		if (carWashDetailControl == null) {
			carWashDetailControl = new CarWashDetailControl(basicControlFragment);
		}else {
			carWashDetailControl.setBasicControlFragment(basicControlFragment);
		}
		return carWashDetailControl;
	}
	/**
	 * 积分支付
	 * @param mid 商家id
	 * @param tid 服务ID
	 * @param orderinfo 车牌号码
	 * @param spend 价格+使用的积分
	 * @param vid 抵用券ID （空）
	 * @param voucher 抵用券金额
	 * @param cost 服务的原价
	 * @param lat 维度
	 * @param lon 精度
	 */
	public void doScorePay(String mid, String tid, String orderinfo,
			double spend, String vid, String voucher, double cost,
			String lat, String lon) {
		// User id (as fid), phone and city come from the logged-in user; this path always sends
		// paytype 1.
		Map<String, Object> parms = new HashMap<String, Object>();
		parms.put("fid", EWashApplication.application.getLoginUserInfo(UserInfo.ID));
		parms.put("phone", EWashApplication.application.getLoginUserInfo(UserInfo.PHONE_NO));
		parms.put("city", EWashApplication.application.getLoginUserInfo(UserInfo.CITY));
		parms.put("mid", mid);
		parms.put("tid", tid);
		parms.put("paytype", 1);
		parms.put("orderinfo", orderinfo);
		// spend is sent as its decimal text, so 25.0 becomes "25.0", while cost goes in as a
		// number.
		parms.put("spend", spend + "");
		parms.put("serialnum", "");
		parms.put("cost", cost);
		parms.put("vid", vid);		// 抵用券
		parms.put("voucher", voucher);
		// appcode carries the value returned by DeviceUtils' getIMEI.
		parms.put("appcode", DeviceUtils.getInstance(EWashApplication.application).getIMEI());
		parms.put("lat", lat);
		parms.put("lng", lon);
		basicControlFragment.doPostRequestDESMapInfo(
				"http://api.carwash.example/v2/urv.php?ac=store&do=pay&mytype=1", parms,
				RequestType.carwash_score_pay);
	}
	/**
	 * 月卡支付
	 * @param cardid 月卡ID
	 * @param mid 商家Id
	 * @param tid 服务ID
	 * @param orderinfo 车牌号码
	 * @param spend 价格+使用的积分
	 * @param voucher 抵用券金额（-1 无金额）
	 * @param cost 服务的原价
	 * @param lat 维度
	 * @param lon 精度
	 */
	public void doCardPay(String cardid, String mid, String tid,
			String orderinfo, double spend, int voucher,
			double cost, String lat, String lon) {
		// Any exception while building or posting is caught and printed, so the caller sees no
		// failure from this method.
		try {
			Map<String, Object> parms = new HashMap<String, Object>();
			parms.put("mid", mid);
			parms.put("tid", tid);
			parms.put("fid", EWashApplication.application.getLoginUserInfo(UserInfo.ID));
			parms.put("phone", EWashApplication.application.getLoginUserInfo(UserInfo.PHONE_NO));
			parms.put("orderinfo", orderinfo);
			parms.put("paytype", 5);
			// voucher stays an int here, the card id travels under vid, and no city is sent.
			parms.put("voucher", voucher);
			parms.put("spend", spend + "");
			parms.put("appcode", DeviceUtils.getInstance(EWashApplication.application).getIMEI());
			parms.put("cost", cost);
			parms.put("lat", lat);
			parms.put("lng", lon);
			parms.put("vid", cardid);
			basicControlFragment.doPostRequestDESMapInfo(
					"http://api.carwash.example/v2/urv.php?ac=store&do=pay&mytype=1", parms,
					RequestType.carwash_card_pay);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * 其他支付
	 * @param mid 商家id
	 * @param tid 服务ID
	 * @param orderinfo 车牌号码
	 * @param spend 价格+使用的积分
	 * @param vid 抵用券ID （空）
	 * @param voucher 抵用券金额
	 * @param cost 服务的原价
	 * @param lat 维度
	 * @param lon 精度
	 * @param payment 支付方式
	 */
	public void doOtherPay(String mid,
			String tid, String orderinfo, double spend, String vid,
			String voucher, double cost, String lat, String lon, int payment) {
		Map<String, Object> parms = new HashMap<String, Object>();
		// The user id goes under id rather than fid, and the request posts to the sub1 action
		// instead of pay; paytype is the payment code the caller passed.
		parms.put("id", EWashApplication.application.getLoginUserInfo(UserInfo.ID));
		parms.put("phone", EWashApplication.application.getLoginUserInfo(UserInfo.PHONE_NO));
		parms.put("mid", mid);
		parms.put("tid", tid);
		parms.put("paytype", payment);
		parms.put("spend", spend + "");
		parms.put("orderinfo", orderinfo);
		parms.put("city", EWashApplication.application.getLoginUserInfo(UserInfo.CITY));
		parms.put("vid", vid);
		parms.put("voucher", voucher);
		parms.put("cost", cost);
		parms.put("appcode", DeviceUtils.getInstance(EWashApplication.application).getIMEI());
		parms.put("lat", lat);
		parms.put("lng", lon);
		basicControlFragment.doPostRequestDESMapInfo("http://api.carwash.example/v2/urv.php?"
				+ "ac=store&do=sub1&mytype=1", parms, RequestType.carwash_other_pay);
	}
	/**
	 * Posts an order status query for the given id with the user's phone, tagged
	 * carwash_order_state.
	 */
	public void getOrderState(String orderId) {
		Map<String, Object> parms = new HashMap<String, Object>();
		parms.put("orderid", orderId);
		parms.put("phone", EWashApplication.application.getLoginUserInfo(UserInfo.PHONE_NO));
		basicControlFragment.doPostRequestDESMapInfo("http://api.carwash.example/v2/urv.php?ac=index&do=status&mytype=1", parms, RequestType.carwash_order_state);
	}
	public void openPayClient(final Activity activity,final String storeName, final String orderId,
			final double spend, int payment,final LoadingDialog dialog) {
		// Codes 2, 3 and 4 select the AliPay, WxPay and BdPay clients; any other code does nothing
		// and leaves the dialog alone.
		switch (payment) {
		case 2://支付宝
			AliPay aliPay = new AliPay(activity);
			// AliPay takes the amount as decimal text, so spend 19.9 is passed as "19.9".
			String s = spend + "";
			aliPay.pay(orderId, "e洗车", storeName, s + "", new IPayResult() {

				@Override
				public void payResult(PayResut resut) {
					// Only a SUCCESS result logs the two events and asks the server for the order
					// state; other results are ignored.
					if (resut == PayResut.SUCCESS) {
						MobclickAgent.onEvent(basicControlFragment.getActivity(), "EXC2015");
						MobclickAgent.onEvent(basicControlFragment.getActivity(), "EXC2010");
						getOrderState(orderId);
					}
				}
			});
			break;
		case 3://微信
			// The loading dialog is shown before the support check. It is dismissed on the FAIL
			// and DIALOG_DISMISS results and when the client is not supported.
			dialog.showDialog();
			WxPay pay = new WxPay(activity);
			wxOrderId = orderId;
			if (pay.getSupport()) {
				// WxPay and BdPay take whole cents. For spend 19.9 the multiply gives
				// 1989.9999999999998, and Math.round brings it to 1990, where a plain int cast
				// would give 1989.
				double orderPrice = spend * 100;
				int salePrice = (int) Math.round(orderPrice);
				String amount = salePrice + "";
				pay.pay(orderId, storeName, amount, new IPayResult() {
					@Override
					public void payResult(PayResut resut) {
						// On FAIL the stored wxOrderId is cleared; this callback does not query
						// order state for any result.
						if (resut == PayResut.FAIL) {
							dialog.dismissDialog();
							Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT)
									.show();
							wxOrderId = null;
						} else if (resut == PayResut.DIALOG_DISMISS) {
							dialog.dismissDialog();
							MobclickAgent.onEvent(basicControlFragment.getActivity(), "EXC2013");
							MobclickAgent.onEvent(basicControlFragment.getActivity(), "EXC2010");
						}
					}
				});
			} else {
				dialog.dismissDialog();
				Toast.makeText(activity, "设备未安装微信，请选择其他支付方式",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 4://百度钱包
			BdPay bdPay = new BdPay(activity);
			// Same cent conversion as in the WxPay branch.
			double orderPrice = spend * 100;
			int salePrice = (int) Math.round(orderPrice);
			String amount = salePrice + "";
			bdPay.pay(orderId, "e洗车", storeName, amount, new IPayResult() {

				@Override
				public void payResult(PayResut resut) {
					// No result is checked here: the events are logged and the order state is
					// queried for every result BdPay reports.
					MobclickAgent.onEvent(basicControlFragment.getActivity(), "EXC2014");
					MobclickAgent.onEvent(basicControlFragment.getActivity(), "EXC2010");
					getOrderState(orderId);
				}
			});
			break;
		default:
			break;
		}
	}
}
