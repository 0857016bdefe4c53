/*
 * Turns card-purchase server JSON into models with Gson, passes the results to an
 * ICardExecuteNotify and starts the three payment SDKs. json2OrderData stores the order id and
 * price that payAli, payWeixin and payBaidu send, so it must run before any of them. Payment
 * outcomes come back as dialog-hide requests or as notifyRequestOrderState, and the status reply
 * is read by json2StatusData.
 */
package com.prironia.ewash.view.card.execute;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixrivia.developer.pay.IPayResult;
import com.ixrivia.developer.pay.ali.AliPay;
import com.ixrivia.developer.pay.baidu.BdPay;
import com.ixrivia.developer.pay.weixin.WxPay;
import com.umeng.analytics.MobclickAgent;
import com.prironia.ewash.framework.lbs.LbsLocation;
import com.prironia.ewash.view.card.model.Card;
import com.prironia.ewash.view.card.model.City;
import com.prironia.ewash.view.card.model.Order;
import com.prironia.ewash.view.card.notify.ICardExecuteNotify;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class CardIndexExecuteImp implements ICardIndexExecute {

    private ICardExecuteNotify executeNotify;
    private Activity activity;

    public CardIndexExecuteImp(ICardExecuteNotify executeNotify, Activity activity) {
        this.executeNotify = executeNotify;
        this.activity = activity;
    }

    @Override
    public void doLbsCity(Context context) {
        LbsLocation lbsLocation = new LbsLocation();
        // Runs a city-level lookup; success forwards only the description, and the failure
        // callback discards its string.
        lbsLocation.onCreate(context, new LbsLocation.NotifyLocation() {
            @Override
            public void notifyLocation(String desc, String lng, String lat) {
                executeNotify.notifyLocalSuccess(desc);
            }

            @Override
            public void notify(String local) {
                executeNotify.notifyLocalError();
            }
        }, LbsLocation.LocalType.CITY);
    }

    @Override
    public void json2BuyRuleData(JSONObject jsonObject) {
    }

    @Override
    public void json2CityData(JSONObject jsonObject) {
        // Only the data field of the parsed City is forwarded.
        City city = gson.fromJson(jsonObject.toString(), City.class);
        executeNotify.notifyCityData(city.getData());
    }

    @Override
    public void json2ServerRangeData(JSONObject jsonObject) {
    }

    @Override
    public void json2CardProData(JSONObject jsonObject) {
        Card card = gson.fromJson(jsonObject.toString(), Card.class);
        // Without a data object an empty list is notified.
        if (card.getData() != null) {
            Card.Data data = card.getData();
            executeNotify.notifyCardProData(data.getProducts());
        } else {
            executeNotify.notifyCardProData(new ArrayList<Card.Products>());
        }
    }

    @Override
    public void json2OrderData(JSONObject jsonObject) {
        Order order = gson.fromJson(jsonObject.toString(), Order.class);
        // An order without data leaves the previous orderId and price in place and sends no
        // notification.
        if (order.getData() != null) {
            Order.Data data = order.getData();
            orderId = data.getOrderId();
            price = data.getPrice();
            executeNotify.notifyPayment(order.getData().getPayTypes());
        }
    }

    @Override
    public void json2StatusData(JSONObject jsonObject) {
        int status = 0;
        try {
            // If data or status is missing, the JSONException is printed and the caller gets no
            // status.
            status = jsonObject.getJSONObject("data").getInt("status");
            executeNotify.notifyOrderStatus(status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void payAli() {
        AliPay aliPay = new AliPay(activity);
        // Alipay gets yuan: a stored price of 2050 becomes "20.5".
        double p = Double.valueOf(price) / 100;
        aliPay.pay(orderId, "e洗车", "购买洗车卡", String.valueOf(p), new IPayResult() {
            @Override
            public void payResult(PayResut payResut) {

                // Only success asks for the order status; other results do nothing here.
                if (payResut == PayResut.SUCCESS) {
                    MobclickAgent.onEvent(activity, "EXC5013", "上门洗车－支付宝支付成功");
                    executeNotify.notifyRequestOrderState();
                }
            }
        });
    }

    /**
     * Static, so one value is shared by every instance; set by json2OrderData.
     */
    static public String orderId;
    /**
     * Order total in hundredths of a yuan, as received.
     */
    private int price;

    @Override
    public void payWeixin() {
        WxPay pay = new WxPay(activity);
        // The dialog is shown before the support check; fail, dismiss and a missing WeChat hide it here.
        executeNotify.notifyShowDialog();
        if (pay.getSupport()) {
            // WeChat Pay receives the stored integer unchanged, e.g. "2050", unlike the Alipay
            // path.
            pay.pay(orderId, "购买洗车卡", String.valueOf(price), new IPayResult() {
                @Override
                public void payResult(PayResut payResut) {
                    if (payResut == PayResut.FAIL) {
                        executeNotify.notifyDismissDialog();
                        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                    } else if (payResut == PayResut.DIALOG_DISMISS) {
                        executeNotify.notifyDismissDialog();
                    }
                }
            });
        } else {
            executeNotify.notifyDismissDialog();
            Toast.makeText(activity, "设备未安装微信，请选择其他支付方式", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void payBaidu() {
        BdPay bdPay = new BdPay(activity);
        bdPay.pay(orderId, "e洗车", "购买洗车卡", String.valueOf(price), new IPayResult() {
            @Override
            public void payResult(PayResut payResut) {
                // Every Baidu result requests the order status; only success is also logged to
                // analytics.
                executeNotify.notifyRequestOrderState();
                if (payResut == PayResut.SUCCESS) {
                    MobclickAgent.onEvent(activity, "EXC5012", "上门洗车－百付宝支付成功");
                }
            }
        });
    }

    private Gson gson = new Gson();
}
