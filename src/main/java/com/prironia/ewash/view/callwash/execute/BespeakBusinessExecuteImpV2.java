/*
 * Turns the server's JSON replies for the booking screen into display strings and into state held
 * in shared singleton models (EstimatePriceModel, ProductsIdsModel, VouchSelectedModel,
 * VouchRequestModel, OrderidModel, ViewTouchModel), and reports each result through the notify
 * interface. In several places that interface is then asked to send the next request. The steps
 * run from products to selected products, then activity and wash time, vouchers, price, order,
 * payment and order state. City and coordinates from setLBSLocat are reused by later requests.
 * json2ProductsData first clears the shared models through onDestroyData, so a product reply
 * resets everything the later steps fill, and the payment methods read the order id and price that
 * json2OrderData stored.
 */
package com.prironia.ewash.view.callwash.execute;

import android.app.Activity;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixrivia.developer.pay.IPayResult;
import com.ixrivia.developer.pay.ali.AliPay;
import com.ixrivia.developer.pay.baidu.BdPay;
import com.ixrivia.developer.pay.weixin.WxPay;
import com.umeng.analytics.MobclickAgent;
import com.prironia.ewash.framework.utils.DateUtils;
import com.prironia.ewash.framework.utils.FormatUtils;
import com.prironia.ewash.view.callwash.model.BespeakActiveModelV2;
import com.prironia.ewash.view.callwash.model.BespeakCarModelV2;
import com.prironia.ewash.view.callwash.model.BespeakCarsModelV2;
import com.prironia.ewash.view.callwash.model.BespeakHistoryModelV2;
import com.prironia.ewash.view.callwash.model.BespeakOrderModelV2;
import com.prironia.ewash.view.callwash.model.BespeakProductsModelV2;
import com.prironia.ewash.view.callwash.model.EstimatePriceModel;
import com.prironia.ewash.view.callwash.model.OrderidModel;
import com.prironia.ewash.view.callwash.model.ProductsIdsModel;
import com.prironia.ewash.view.callwash.model.ViewTouchModel;
import com.prironia.ewash.view.callwash.model.VouchRequestModel;
import com.prironia.ewash.view.callwash.model.VouchSelectedModel;
import com.prironia.ewash.view.callwash.model.paySuccessModel;
import com.prironia.ewash.view.callwash.notify.IBespeakIndexExecuteNofityV2;
import com.prironia.ewash.view.vouch.model.Vouch;
import com.prironia.ewash.view.vouch.model.VouchBespeakModelV2;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BespeakBusinessExecuteImpV2 implements IBespeakBusinessExecuteV2 {
    /**
     * One Gson instance is reused to map each reply onto its model class.
     */
    private Gson gson;
    private IBespeakIndexExecuteNofityV2 executeNofityV2;
    private Activity activity;
    /**
     * Label prefix set by setSelectedVouchs and put in front of the discount amount in
     * json2MoneyData; it is null until setSelectedVouchs has run.
     */
    private String useVouch;
    private String city;//选取的城市名
    /**
     * Coordinates stored by setLBSLocat and passed along with the activity and wash time requests.
     */
    private double lat;
    private double lng;

    public BespeakBusinessExecuteImpV2(IBespeakIndexExecuteNofityV2 executeNofityV2,
                                       Activity activity) {
        gson = new Gson();
        this.executeNofityV2 = executeNofityV2;
        this.activity = activity;
    }

    @Override
    public void json2DefaultCarData(JSONObject json) {
        try {
            // Only the "data" object is parsed, and the car id becomes the car number in the price
            // estimate. A missing "data" key throws JSONException, which is only printed, so
            // nothing is notified.
            BespeakCarModelV2 carModelV2 = gson.fromJson(json.getJSONObject("data").toString(), BespeakCarModelV2.class);
            if (carModelV2 != null) {
                // Brand and model are joined with no space, then color and number follow,
                // separated by spaces; e.g. brand "A", model "B", color "red" and number "X1" give
                // "AB red X1".
                executeNofityV2.notifyDefaultCar(carModelV2.getBrand() + carModelV2.getModel() +
                        " " + carModelV2.getColor() + " " + carModelV2.getNumber());
                EstimatePriceModel.getInstance().setCarNo(carModelV2.getId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void json2CarsData(JSONObject json) {
        // The whole reply is parsed, and the data list only decides whether the user has cars: an
        // empty list sets hasCars to false.
        BespeakCarsModelV2 carModelV2 = gson.fromJson(json.toString(), BespeakCarsModelV2.class);
        //get value will be Null pointer in some condition
        if (carModelV2.getData() != null) {
            ViewTouchModel.getInstance().setHasCars(carModelV2.getData().size() > 0);
        }
    }

    @Override
    public void json2ActiveData(JSONObject json) {
        // Stays empty when the promotion chain below fails, so the voucher request is still set
        // up, with an empty activity id.
        String activeId="";

        BespeakActiveModelV2 activeModelV2 = gson.fromJson(json.toString(), BespeakActiveModelV2.class);
        //get value will be Null pointer in some condition
        try {
            //根据确定 只取一个活动.具体参照后台的接口生成数据
            BespeakActiveModelV2.Data data = activeModelV2.getData();
            BespeakActiveModelV2.Promotions promotions = data.getPromotions();
            // A missing data or promotions object, or an empty selected list, throws here and
            // lands in the catch, which notifies a null title and description.
            BespeakActiveModelV2.Selected selected = (BespeakActiveModelV2.Selected) promotions.getSelected().get(0);
            activeId = selected.getId();
            executeNofityV2.notifyActive(selected.getTitle(), selected.getDesc());
        } catch (Exception e) {
            executeNofityV2.notifyActive(null, null);
        }
        // Runs whether or not an activity was found: the fixed 2 and the city from setLBSLocat go
        // into the voucher request before the screen is asked to send it.
        VouchRequestModel.getInstance().setVouchRequestModel(ProductsIdsModel.getInstance().getVouch(), city, 2, activeId);
        //获取到活动.请求优惠券
        executeNofityV2.notifyReqeustVouch();

    }

    @Override
    public void json2ProductsData(JSONObject json) {
        // Clears all shared order, price, product and voucher state before the new product list is
        // applied.
        this.onDestroyData();
        BespeakProductsModelV2 productsModel = gson.fromJson(json.toString(),
                BespeakProductsModelV2.class);
        //如果是外界的话就只会有data这一项
        BespeakProductsModelV2.Data data = productsModel.getData();
        if (data != null) {
            try {
                List<BespeakProductsModelV2.Products> products = data.getProducts();
                if (products != null && products.size() > 0) {//返回data且有数据.
                    executeNofityV2.notifyProducts(products);
                    //强制关闭外界状态
                    ViewTouchModel.getInstance().setOutside(false);
                    ViewTouchModel.getInstance().setOutsideMessage(null);
                    ViewTouchModel.getInstance().setCanCommitOrder(true);
                    ViewTouchModel.getInstance().setOutside(false);
                }
                // Checked after the products, so when both lists are non-empty the screen ends in
                // the outside state with ordering disabled; the message comes from the first store
                // only.
                List<BespeakProductsModelV2.Store> stores = data.getStore();
                if (stores != null && stores.size() > 0) {
                    //返回子服务失败.代表外界
                    ViewTouchModel.getInstance().setOutside(true);
                    ViewTouchModel.getInstance().setOutsideMessage(stores.get(0).getMsg());
                    ViewTouchModel.getInstance().setCanCommitOrder(false);//限制提交订单
                    executeNofityV2.notifyOutside(true, stores.get(0).getMsg());
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void json2VouchData(JSONObject json) {
        // The whole reply is URL-decoded before parsing, so any encoded text reaches the model
        // already decoded.
        String data = URLDecoder.decode(json.toString());
        VouchBespeakModelV2 vouchModelV2 = gson.fromJson(data, VouchBespeakModelV2.class);
        List<Vouch> selctedVouchs = new ArrayList<Vouch>();
        // Stays -1 when nothing is selected. Selected coupons set 5, and cards are searched only
        // when no coupon was selected, setting 6, so coupons and cards never mix in one selection.
        int payType = -1;
        VouchBespeakModelV2.Data vouchData = vouchModelV2.getData();
        // 洗车券
        List<Vouch> vouch = vouchData.getCoupons();
        for (Vouch v : vouch) {
            if (v.getSelected() == 1) {
                selctedVouchs.add(v);
                payType = 5;
            }
        }

        List<VouchBespeakModelV2.Cards> cards = vouchData.getCards();
        if (payType == -1) {
            // 次卡,洗车券都无选中
            for (int i = 0; i < cards.size(); i++) {
                VouchBespeakModelV2.Cards card = cards.get(i);
                for (Vouch v : card.getCard()) {
                    if (v.getSelected() == 1) {
                        selctedVouchs.add(v);
                        payType = 6;
                    }
                }
            }

        }

        // Passing true makes setSelectedVouchs also try the score deduction, and it then sends a
        // price request with the new selection.
        setSelectedVouchs(selctedVouchs, payType, true);

    }

    @Override
    public void json2WashedTimeData(JSONObject json) {
        // Stays empty when there is no data object, so the estimate's wash time is set to "" in
        // that case.
        String time = "";
        try {
            //判断是否为外界的车牌号.因为请求的结果如果外界是没有data的
            if (json.toString().contains("data")) {
                JSONObject data = json.getJSONObject("data");
                if (data != null) {
                    time = data.get("time").toString();
                    int day = DateUtils.formatDateDay(time);
                    int sysDay = DateUtils.formatDateDaySystem();
                    // From the 28th on, a wash day earlier than today falls in the next month, so
                    // sysDay is reset to 0 and a wash day of 1 gives day - sysDay = 1 and reads as
                    // 明天. For example, today 30 and wash day 1 gives 1 - 0 = 1.
                    if (day < sysDay && sysDay >= 28) {
                        sysDay = 0;
                    }
                    String date = null;
                    // Both values are days of the month. For example, wash day 15 and today 14
                    // give 15 - 14 = 1, shown as 明天, while a gap of 2 or more shows the formatted
                    // month and date.
                    if (day == sysDay) {
                        date = "今天";
                    } else if (day - sysDay == 1) {
                        date = "明天";
                    } else {
                        date = DateUtils.formatDateMonth(time);
                    }
                    String hhmm = DateUtils.formatDataHour(time);
                    executeNofityV2.notifyWashedTime("预计" + date + hhmm + "前完成洗车");
                    ViewTouchModel.getInstance().setOutside(false);
                    ViewTouchModel.getInstance().setOutsideMessage(null);
                    ViewTouchModel.getInstance().setCanCommitOrder(true);
                }
                // Evaluated even after a valid time. An excep of "0" marks the address as outside
                // and blocks ordering. Any other value shows the time notice, and the outsideTime
                // flag keeps later replies from showing it again.
                String message = URLDecoder.decode(json.getString("message"));
                if (json.getString("excep").equals("0")) {
                    executeNofityV2.notifyOutside(true, message);
                    ViewTouchModel.getInstance().setOutside(true);
                    ViewTouchModel.getInstance().setOutsideMessage(message);
                    ViewTouchModel.getInstance().setCanCommitOrder(false);//限制提交订单
                } else if (!ViewTouchModel.getInstance().isOutsideTime()) {
                    ViewTouchModel.getInstance().setOutsideTime(true);
                    executeNofityV2.notifyOutsideTime(true, message);
                }
            } else {
                // Same handling as above for a reply that has no data object.
                String message = URLDecoder.decode(json.getString("message"));
                if (json.getString("excep").equals("0")) {
                    executeNofityV2.notifyOutside(true, message);
                    ViewTouchModel.getInstance().setOutside(true);
                    ViewTouchModel.getInstance().setOutsideMessage(message);
                    ViewTouchModel.getInstance().setCanCommitOrder(false);//限制提交订单
                } else if (!ViewTouchModel.getInstance().isOutsideTime()) {
                    ViewTouchModel.getInstance().setOutsideTime(true);
                    executeNofityV2.notifyOutsideTime(true, message);
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs after the catch, so the estimate gets the parsed time, or "" when parsing failed.
        EstimatePriceModel.getInstance().setWashedTime(time);
    }

    @Override
    public void json2MoneyData(JSONObject json) {
        try {
            JSONObject data = json.getJSONObject("data");
            if (data != null) {
                // Payable price from the server. The discount shown is the product price minus
                // this value; e.g. product 30 and price 25 give 5.
                double price = Double.valueOf(data.getString("price"));
                executeNofityV2.notifyPayMoney("应付款:￥" + price);
                double vouchPirce = ProductsIdsModel.getInstance()
                        .getProductPrice() - price;
                // Selection type 3 shows a single card use instead of an amount.
                if (VouchSelectedModel.getInstance().getSelectedType() == 3) {
                    this.executeNofityV2.notifyVouch("使用洗车卡1次");
                } else {
                    this.executeNofityV2.notifyVouch(useVouch
                            + FormatUtils.formatDouble(vouchPirce) + "元");
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSelectedCar(BespeakCarModelV2 model) {
        // Stores the car id in the estimate, then shows the same text format as
        // json2DefaultCarData.
        EstimatePriceModel.getInstance().setCarNo(model.getId());
        this.executeNofityV2.notifyDefaultCar(model.getBrand()
                + model.getModel() + " " + model.getColor() + " "
                + model.getNumber());
    }

    @Override
    public void json2HistoryData(JSONObject json) {
        BespeakHistoryModelV2 historyModel = gson.fromJson(json.toString(),
                BespeakHistoryModelV2.class);
        // The parsed model is passed on unchanged.
        executeNofityV2.notifyHistoryRecord(historyModel);
    }

    @Override
    public void setSelectedProducts(List<BespeakProductsModelV2.Products> model) {
        // A non-empty list is saved, its prices are stored in the estimate, and the activity and
        // wash time requests are issued. An empty list drops the order and shows zero to pay.
        if (model.size() > 0) {
            ProductsIdsModel.getInstance().saxSelectedProduct(model);
            EstimatePriceModel.getInstance().setProducts(
                    ProductsIdsModel.getInstance().getPrice(),
                    ProductsIdsModel.getInstance().getProductPrice()
                            + "");

            //请求活动及洗车时间
            executeNofityV2.notifyRequestActive(ProductsIdsModel.getInstance().getActive(), city, lat, lng);

            //如果是外地那么这项不执行;
            if (!ViewTouchModel.getInstance().isOutside()) {
                // The outside flag checked above was set by the last products or wash time reply.
                executeNofityV2.notifyRequestWashedTime(ProductsIdsModel.getInstance().getWashedTime(), lat, lng);
            }

        } else {
            ProductsIdsModel.getInstance().removeOrder();
            executeNofityV2.notifyPayMoney("应付款:￥0.00");
        }

    }

    @Override
    public void setLBSLocat(String city, String address, double lat, double lng) {
        // Stored for the later activity, voucher and wash time requests.
        this.city = city;
        this.lat = lat;
        this.lng = lng;

        EstimatePriceModel.getInstance().setAddress(city, address, lat, lng);
    }

    @Override
    public void setSelectedVouchs(List<Vouch> vouch, int type, boolean flag) {
        // Clears the previous selection so the new list replaces it instead of adding to it.
        VouchSelectedModel.getInstance().onDestroy();
        VouchSelectedModel.getInstance().saxSelectedVouch(vouch, type);
        if (flag) {
            useVouch = "使用优惠券.积分抵扣";
            // 积分抵扣
            if (ProductsIdsModel.getInstance().getProductPrice()
                    - VouchSelectedModel.getInstance().getSelectedVouchPrice() > 0) {
                VouchSelectedModel.getInstance().setSelectedScore();
            }
        } else {
            useVouch = "使用优惠券抵扣";
        }
        // The selection string goes into the estimate, and the whole estimate is sent as the price
        // request, whose reply arrives in json2MoneyData.
        String sele = VouchSelectedModel.getInstance().getSelectedVouch();
        EstimatePriceModel.getInstance().setVouch(sele);
        this.executeNofityV2.notifyRequestPrice(EstimatePriceModel.getInstance()
                .getPriceModel());
    }

    @Override
    public void json2OrderData(JSONObject json) {
        BespeakOrderModelV2 orderModelV2 = gson.fromJson(json.toString(), BespeakOrderModelV2.class);
        BespeakOrderModelV2.Data data = orderModelV2.getData();

        // Without a data object, nothing is stored or notified.
        if (data != null) {
            OrderidModel.getInstance().setPayment(data.getSupportPay());
            OrderidModel.getInstance().setPrice(data.getPayAmount());
            OrderidModel.getInstance().setOrderId(data.getOrderid());
            paySuccessModel.getInstance().setOrderId(data.getOrderid());
            // A payable amount of zero, e.g. "0.00", skips payment and reports success at once;
            // otherwise the payment choice is shown with the stored order.
            if (Double.valueOf(data.getPayAmount()) == 0) {
                this.executeNofityV2.notifyPaySuccess();
            } else {
                this.executeNofityV2.notifyPayment(OrderidModel.getInstance());
            }
        }
    }

    @Override
    public void payAli() {
        AliPay aliPay = new AliPay(activity);

        // Only success is acted on: it logs an analytics event and asks for the order state, whose
        // reply is checked in json2OrderStateData.
        aliPay.pay(OrderidModel.getInstance().getOrderId(), "e洗车", "上门洗车",
                OrderidModel.getInstance().getPrice(), new IPayResult() {

                    @Override
                    public void payResult(PayResut result) {
                        if (result == PayResut.SUCCESS) {
                            MobclickAgent.onEvent(activity,"EXC5013","上门洗车－支付宝支付成功");
                            executeNofityV2.notifyRequestOrderState();
                        }
                    }
                });
    }

    @Override
    public void payWeixin() {
        WxPay pay = new WxPay(this.activity);
        // The dialog is shown before the install check. FAIL, DIALOG_DISMISS and a missing
        // WeChat install close it here.
        this.executeNofityV2.notifyShowDialog();
        // 判断手机是否安装微信
        if (pay.getSupport()) {

            // The order price string is multiplied by 100 and rounded to int. For example,
            // "12.50" becomes "1250".
            int price = (int) Math.round(Double.valueOf(OrderidModel.getInstance()
                    .getPrice()) * 100);
            // Unlike the Alipay and Baidu paths, this callback never requests the order state.
            pay.pay(OrderidModel.getInstance().getOrderId(), "上门洗车",
                    price + "", new IPayResult() {

                        @Override
                        public void payResult(PayResut result) {
                            if (result == PayResut.FAIL) {
                                executeNofityV2.notifyDismissDialog();
                                Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT)
                                        .show();
                            } else if (result == PayResut.DIALOG_DISMISS) {
                                executeNofityV2.notifyDismissDialog();
                            }
                        }
                    });
        } else {
            this.executeNofityV2.notifyDismissDialog();
            Toast.makeText(activity, "设备未安装微信，请选择其他支付方式",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void payBaidu() {
        BdPay bdPay = new BdPay(activity);
        // Same conversion as the WeChat path: price × 100, rounded, passed as a string.
        int price = (int) Math.round(Double.valueOf(OrderidModel.getInstance().getPrice()) * 100);
        // The order state is requested for every result, and success also logs an analytics event.
        bdPay.pay(OrderidModel.getInstance().getOrderId(), "e洗车", "上门洗车",
                price + "", new IPayResult() {

                    @Override
                    public void payResult(PayResut result) {
                        // 回调没什么用，订单最终状态会有订单查询请求来获取
                        executeNofityV2.notifyRequestOrderState();
                        if (result == PayResut.SUCCESS) {
                            MobclickAgent.onEvent(activity,"EXC5012","上门洗车－百付宝支付成功");
                        }
                    }
                });
    }

    @Override
    public void onDestroyData() {
        // Resets the shared booking singletons. The estimate only has its products removed, and
        // ViewTouchModel and the stored location are left as they are.
        BespeakOrderModelV2.getInstance().onDestroy();
        EstimatePriceModel.getInstance().removeProducts();
        OrderidModel.getInstance().onDestroy();
        ProductsIdsModel.getInstance().onDestroy();
        VouchRequestModel.getInstance().onDestroy();
        VouchSelectedModel.getInstance().onDestroy();
    }

    @Override
    public void json2OrderStateData(JSONObject json) {
        try {
            JSONObject data = json.getJSONObject("data");
            if (data != null) {
                // For example, 120 and 160 count as paid, while 119 or 161 count as failed. A
                // missing "data" key throws and is only printed, so neither outcome is notified.
                int status = Integer.valueOf(data.getString("status"));
                //status在120到160之间代表已经支付完成.
                //状态看定单接口.
                if (status >= 120 && status <= 160) {
                    this.executeNofityV2.notifyPaySuccess();
                } else {
                    this.executeNofityV2.notifyPayFail();
                }
            } else {
                this.executeNofityV2.notifyPayFail();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //求助接口
    @Override
    public void json2HelpData(JSONObject json) {
        // An empty url is sent when data or tipsUrl is missing, because the exception is caught
        // before the notification.
        String url = "";
        try {
            JSONObject data = json.getJSONObject("data");
            if (data != null) {
                url = data.getString("tipsUrl");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.executeNofityV2.notifyHelpUrl(url);
    }

}
