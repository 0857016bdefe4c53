/*
 * Drives the booking screen. User actions become requests that the view sends, and the view hands
 * each JSON reply back to onResponse. onResponse picks a parser on the business executor by
 * request type. The parsers and the location executor report back through the notify methods,
 * which update the view and often copy the value into the shared paySuccessModel singleton. A
 * location result triggers the products request. Order and payment state lives in singletons such
 * as OrderidModel and EstimatePriceModel. After a WeChat payment, the order status is queried
 * again.
 */
package com.prironia.ewash.view.callwash.presenter;

import android.app.Activity;
import android.view.View;

import com.amap.api.maps.AMap;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.view.callwash.execute.BespeakBusinessExecuteImpV2;
import com.prironia.ewash.view.callwash.execute.BespeakLbsExecuteImpV2;
import com.prironia.ewash.view.callwash.execute.IBespeakBusinessExecuteV2;
import com.prironia.ewash.view.callwash.execute.IBespeakHistroryViewExecuteImplV2;
import com.prironia.ewash.view.callwash.execute.IBespeakHistroryViewExecuteV2;
import com.prironia.ewash.view.callwash.execute.IBespeakLbsExecuteV2;
import com.prironia.ewash.view.callwash.model.BespeakCarModelV2;
import com.prironia.ewash.view.callwash.model.BespeakHistoryModelV2;
import com.prironia.ewash.view.callwash.model.BespeakProductsModelV2;
import com.prironia.ewash.view.callwash.model.EstimatePriceModel;
import com.prironia.ewash.view.callwash.model.OrderidModel;
import com.prironia.ewash.view.callwash.model.ProductsIdsModel;
import com.prironia.ewash.view.callwash.model.VouchRequestModel;
import com.prironia.ewash.view.callwash.model.paySuccessModel;
import com.prironia.ewash.view.callwash.notify.IBespeakIndexExecuteNofityV2;
import com.prironia.ewash.view.callwash.notify.IBespeakIndexViewNotifyV2;
import com.prironia.ewash.view.searchview.EWashSearchView2;
import com.prironia.ewash.view.vouch.model.Vouch;
import com.prironia.ewash.wxapi.WXPayEntryActivity;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class plays three roles: the presenter the screen calls, the callback the executors report
 * through, and the listener for WeChat pay success.
 */
public class BespeakIndexPresenterImpV2 implements IBespeakIndexPresenterV2,IBespeakIndexExecuteNofityV2, WXPayEntryActivity.IWeixinPaySuccess {
    private IBespeakIndexViewNotifyV2 viewNotify;

    private IBespeakLbsExecuteV2 lbsExecuteV2;
    private IBespeakBusinessExecuteV2 businessExecuteV2;
    private IBespeakHistroryViewExecuteV2 historyExecuteV2;




    /**
     * All three executors get this presenter as their notify target. The history executor also
     * gets the view directly.
     */
    public BespeakIndexPresenterImpV2(IBespeakIndexViewNotifyV2 viewNotify, Activity activity) {
        this.viewNotify = viewNotify;
        businessExecuteV2 = new BespeakBusinessExecuteImpV2(this, activity);
        lbsExecuteV2 = new BespeakLbsExecuteImpV2(this);
        historyExecuteV2=new IBespeakHistroryViewExecuteImplV2(this,viewNotify);

        // This registers the presenter as the static WeChat pay callback. A newer instance
        // replaces it, and the static field holds this presenter until then or until onDestroy.
        WXPayEntryActivity.paySuccess = this;
    }

    /**
     * Returns the same object typed as its callback interface, for code that needs only the notify
     * side.
     */
    public IBespeakIndexExecuteNofityV2 getBespeakIndexExecuteNofityV2() {
        return this;
    }

    @Override
    public void setMapPoint(int point) {
        lbsExecuteV2.setPoint(point);
    }

    @Override
    public void onStartLocal() {
        lbsExecuteV2.onLocal();
    }

    @Override
    public void onStopLocal() {
        lbsExecuteV2.stopLocal();
    }

    @Override
    public void getDefaultCar() {
        Map<String, Object> param = new HashMap<String, Object>();
        // The default car is looked up by the logged-in user's ID, sent under the key "users".
        param.put("users", EWashApplication.application.getLoginUserInfo(EWashApplication.UserInfo.ID));
        viewNotify.doBespeakIndexRequest("cars/default", param, true, EWashActivity.RequestType.bespeakV2_defalutcar);
    }

    @Override
    public void setSelectedCar(BespeakCarModelV2 selectedCar) {
        businessExecuteV2.setSelectedCar(selectedCar);
    }

    @Override
    public void getCars() {
        // The user ID is placed in the path, so user 42 gives "users/42/cars".
        viewNotify.doBespeakIndexRequest("users/" + EWashApplication.application.getLoginUserInfo(EWashApplication.UserInfo.ID) + "/cars", null, false, EWashActivity.RequestType.bespeakV2_cars);
    }

    @Override
    public void getPayMoney() {

    }

    @Override
    public void settingsMapView(Activity activity, AMap amap) {
        lbsExecuteV2.initMapView(activity, amap);
    }

    @Override
    public void onResponse(JSONObject jsonObject, Enum<?> requestType) {
        try {
            if (jsonObject != null) {
                // Only the request types listed below are parsed. A successful reply of any other
                // type is dropped.
                if (jsonObject.getInt("code") == 0) {
                    if (requestType == EWashActivity.RequestType.bespeakV2_defalutcar)
                        businessExecuteV2.json2DefaultCarData(jsonObject);
                    else if (requestType == EWashActivity.RequestType.bespeakV2_cars)
                        businessExecuteV2.json2CarsData(jsonObject);
                    else if (requestType == EWashActivity.RequestType.bespeakV2_product)
                        businessExecuteV2.json2ProductsData(jsonObject);
                    else if (requestType == EWashActivity.RequestType.bespeakV2_active)
                        businessExecuteV2.json2ActiveData(jsonObject);
                    else if (requestType == EWashActivity.RequestType.carwash_histroy)
                        businessExecuteV2.json2HistoryData(jsonObject); //返回历史记录
                    else if (requestType == EWashActivity.RequestType.bespeak_vouch)
                        businessExecuteV2.json2VouchData(jsonObject); //抵用卷金额
                    else if (requestType == EWashActivity.RequestType.bespeakV2_time)
                        businessExecuteV2.json2WashedTimeData(jsonObject); //预计时间数据
                    else if (requestType == EWashActivity.RequestType.bespeakV2_price)
                        businessExecuteV2.json2MoneyData(jsonObject); //返回预计金额
                    else if (requestType == EWashActivity.RequestType.bespeakV2_subOrder)
                        businessExecuteV2.json2OrderData(jsonObject);
                    else if (requestType == EWashActivity.RequestType.bespeakV2_orderState)
                        businessExecuteV2.json2OrderStateData(jsonObject);
                    else if (requestType == EWashActivity.RequestType.bespeakV2_help) {
                        businessExecuteV2.json2HelpData(jsonObject);
                    }
                } else if (jsonObject.getString("code").equals("-1") || jsonObject.getInt("code") == -1) {
                    // A history reply with code -1 goes to the history parser like a success
                    // instead of being reported as a network error.
                    if (requestType == EWashActivity.RequestType.carwash_histroy)
                        businessExecuteV2.json2HistoryData(jsonObject);
                    else
                        viewNotify.isNetError(jsonObject.getInt("code"), jsonObject.getString("message"));
                }
            }

        } catch (JSONException e) {
        }
    }

    @Override
    public void notifyDefaultCar(String carinfo) {
        viewNotify.setDefaultCar(carinfo);
        // Besides updating the view, the car text is copied into the paySuccessModel singleton, as
        // are the time, voucher, price and address in the notify methods below.
        paySuccessModel.getInstance().setCar(carinfo);
    }

    @Override
    public void notifyWashedTime(String time) {
        viewNotify.setWashedTime(time);
        paySuccessModel.getInstance().setTime(time);
    }

    @Override
    public void notifyActive(String title, String description) {
        viewNotify.setActive(title, description);
    }

    @Override
    public void notifyVouch(String vouch) {
        viewNotify.setVouch(vouch);
        paySuccessModel.getInstance().setVouch(vouch);
    }

    @Override
    public void notifyPayMoney(String money) {
        viewNotify.setPayMoney(money);
        paySuccessModel.getInstance().setPrice(money);
    }

    @Override
    public void notifyAddress(String address, String city, String dist, double lat, double lng) {
        // The location is stored in the business executor first, then products are requested for
        // the same city and coordinates. The district is passed on, but getProducts does not send
        // it.
        businessExecuteV2.setLBSLocat(city, address, lat, lng);
        getProducts(city, dist, lat, lng);
        viewNotify.setAddress(address);
        paySuccessModel.getInstance().setAddress(address);
    }

    @Override
    public void notifyCanService(boolean inService) {

    }

    @Override
    public void ontifyOnMapMove() {
        viewNotify.setOnMapMove();
    }

    @Override
    public void getHistoryRecord() {
        Map<String, Object> map = new HashMap<String, Object>();
        // The history request asks for the user's five latest addresses, with sort "-", from
        // "users/<id>/addrs".
        map.put("limit", 5);
        map.put("sort", "-");
        viewNotify.doBespeakIndexRequest("users/" + EWashApplication.application.getLoginUserInfo(EWashApplication.UserInfo.ID) + "/addrs", map, false, EWashActivity.RequestType.carwash_histroy);
    }

    @Override
    public void notifyHistoryRecord(BespeakHistoryModelV2 bespHistoryModelV2) {
        viewNotify.setHistory(bespHistoryModelV2);
    }

    @Override
    public void initSearchView(EWashSearchView2 searchview, BespeakHistoryModelV2 bespHistoryModelV2) {
        historyExecuteV2.initSearchView(searchview,bespHistoryModelV2);
    }

    @Override
    public void ShowSearchView() {
        historyExecuteV2.ShowSearchView();
    }

    @Override
    public void getProducts(String city, String dist, double lat, double lng) {
        Map<String, Object> param = new HashMap<String, Object>();
        // The city is URL-encoded with no null check, so callers must pass a non-null city here.
        param.put("city", URLEncoder.encode(city));
        param.put("lat", lat);
        param.put("lng", lng);
        viewNotify.doBespeakIndexRequest("smwash/products", param, false, EWashActivity.RequestType.bespeakV2_product);
    }


    @Override
    public void searchMapMoveToPoint(String address, String citycode) {
        lbsExecuteV2.searchMapMoveToPoint(address, citycode);
    }

    @Override
    public void notifySearchMoveMap(String address, String cityCode) {
        lbsExecuteV2.searchMapMoveToPoint(address, cityCode);
    }

    @Override
    public void notifyProducts(List<BespeakProductsModelV2.Products> productsModelDatasV2) {
        viewNotify.setProducts(productsModelDatasV2);
    }

    @Override
    public void notifyOutside(boolean outSide, String msg) {
        viewNotify.setOutSideShowDialog(outSide, msg);
    }

    @Override
    public void setSelectedProducts(List<BespeakProductsModelV2.Products> productsId) {
        // The choice is recorded in paySuccessModel before the business executor gets it.
        paySuccessModel.getInstance().setProducts(productsId);
        businessExecuteV2.setSelectedProducts(productsId);
    }

    @Override
    public void notifyRequestActive(String productsId, String city, double lat, double lng) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("products", productsId);
        // A null city is sent as null rather than encoded. This endpoint takes longitude under
        // "long", while the others use "lng".
        param.put("city", city != null ? URLEncoder.encode(city) : city);
        param.put("lat", lat);
        param.put("long", lng);
        viewNotify.doBespeakIndexRequest("smwash/promotions", param, false, EWashActivity.RequestType.bespeakV2_active);
    }

    @Override
    public void notifyRequestWashedTime(String productsId, double lat, double lng) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("products", productsId);
        param.put("lat", lat);
        param.put("lng", lng);
        viewNotify.doBespeakIndexRequest("smwash/estimateTime", param, false, EWashActivity.RequestType.bespeakV2_time);
    }

    @Override
    public void notifyReqeustVouch() {
        // The coupon query parameters come from the VouchRequestModel singleton rather than from
        // arguments.
        viewNotify.doBespeakIndexRequest("users/" + EWashApplication.application.getLoginUserInfo(EWashApplication.UserInfo.ID) + "/coupons", VouchRequestModel.getInstance().getVouchRequestModel(), false, EWashActivity.RequestType.bespeak_vouch);

    }

    @Override
    public void notifyRequestPrice(Map<String, Object> param) {
        // The price estimate is sent with doPostIndexRequest and the caller's map as is. Its reply
        // goes to json2MoneyData.
        viewNotify.doPostIndexRequest("smwash/estimatePrice", param, false, EWashActivity.RequestType.bespeakV2_price);
    }

    @Override
    public void setSelectedVouch(List<Vouch> vouch, int payType, boolean useScore) {
        businessExecuteV2.setSelectedVouchs(vouch, payType, useScore);

    }

    @Override
    public void commitOrder() {
        // With no stored order ID, the order is submitted first. Once an ID exists, the payment
        // choice is shown again without creating a second order.
        if (OrderidModel.getInstance().getOrderId() == null) {
            //支付前组装数据
            EstimatePriceModel.getInstance().setProducts(ProductsIdsModel.getInstance().getOrder(), ProductsIdsModel.getInstance().getProductPrice() + "");
            viewNotify.doPostIndexRequest("smwash/suborder", EstimatePriceModel.getInstance().getPriceModel(), false, EWashActivity.RequestType.bespeakV2_subOrder);

        } else {
            notifyPayment(OrderidModel.getInstance());

        }
    }

    @Override
    public void notifyPayment(OrderidModel orderidModel) {
        viewNotify.setPayment(orderidModel.getPayment());
    }

    @Override
    public void setOnPayClick(View view) {
        // Dispatches by the clicked view's ID to one of the three payment methods. Any other ID
        // does nothing.
        switch (view.getId()) {
            case R.id.weight_payment_baidu:
                businessExecuteV2.payBaidu();
                break;
            case R.id.weight_payment_weixin:
                businessExecuteV2.payWeixin();
                break;
            case R.id.weight_payment_ali:
                businessExecuteV2.payAli();
                break;
        }
    }

    @Override
    public void notifyPaySuccess() {
        viewNotify.setPaySuccess();
    }

    @Override
    public void getOrderState() {
        // The status path uses the stored order ID, so ID "A1" gives "smwash/order/A1/status". The
        // reply is parsed by json2OrderStateData.
        viewNotify.doBespeakIndexRequest("smwash/order/" + OrderidModel.getInstance().getOrderId() + "/status", null, false, EWashActivity.RequestType.bespeakV2_orderState);
    }

    @Override
    public void notifyOutsideTime(boolean outSide, String msg) {
        viewNotify.setCanService(outSide, msg);
    }

    @Override
    public void getHelpUrl() {
        viewNotify.doBespeakIndexRequest("smwash/ordertips", null, false, EWashActivity.RequestType.bespeakV2_help);
    }

    @Override
    public void notifyHelpUrl(String url) {
        viewNotify.setHelpUrl(url);
    }

    @Override
    public void notifyRequestOrderState() {
        // Lets an executor ask for the order status to be checked again through the same request.
        getOrderState();
    }

    @Override
    public void notifyShowDialog() {
        viewNotify.showProgressDialog();
    }

    @Override
    public void notifyDismissDialog() {
        viewNotify.dismissProgressDialog();
    }

    @Override
    public void WXPaySuccess() {
        // WeChat success does not mark the order paid here. It queries the order status, and that
        // reply decides the outcome.
        getOrderState();
    }
    @Override
    public void notifyPayFail(){
        viewNotify.setPayFail();
    }

    @Override
    public void onDestroy() {
        // onDestroy clears business data and the pay callback. Location resources are freed separately by release.
        businessExecuteV2.onDestroyData();
        // The callback is cleared only if it still points to this instance, so a newer presenter's
        // registration is left in place.
        if (WXPayEntryActivity.paySuccess == this) {
            WXPayEntryActivity.paySuccess = null;
        }
    }

    @Override
    public void release() {
        // Frees location resources only. Business data and the pay callback are cleared in
        // onDestroy.
        lbsExecuteV2.release();
    }
    @Override
    public void notifyAddressError(){
        viewNotify.setAddressError();
    }
}
