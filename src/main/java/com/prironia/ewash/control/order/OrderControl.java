/*
 * Issues the order-related requests: paged order lists, payment type and status lookups, a points
 * payment submission and the order detail. Each method puts its arguments into a POST parameter
 * map, enqueues a request on the application's shared queue and returns. Replies arrive through
 * listeners. The first getOrders reads the reply code itself and reports through NotifyOrderData.
 * The other methods pass replies straight to the caller, and the payment methods leave error
 * handling to the caller as well.
 */
package com.prironia.ewash.control.order;

import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.model.OrderDesModel;
import com.prironia.ewash.model.OrderModel;
import com.prironia.ewash.view.framework.weight.LoadingDialog;
import com.prironia.ewash.volley.RequestToJsonString;
import com.prironia.ewash.volley.RequestToModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 订单的数据操作层
 */
public class OrderControl {

    private Gson gson = new Gson();
    private EWashApplication application;


    public OrderControl(EWashApplication application) {
        this.application = application;
    }

    /**
     * 根据用户id分页获取订单
     * @param notifyOrderData 回调
     */
    public void getOrders(String userId, int status, int page, final NotifyOrderData notifyOrderData) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", userId);
        params.put("type", status);
        params.put("page", page);
        params.put("num", "10");

        RequestToModel<OrderModel> jsonStringRequest = new RequestToModel<>(
                Request.Method.POST, "http://api.carwash.example/urv.php?ac=orders&do=myorder&mytype=1", params,
                new Response.Listener<OrderModel>() {
                    @Override
                    public void onResponse(OrderModel response) {
                        // Code 0 passes the model on; any other code passes null and shows the
                        // server's message, so null means the page could not be loaded.
                        if (response.getCode() == 0) {

                            notifyOrderData.notifyOrderData(response);
                        } else {
                            notifyOrderData.notifyOrderData(null);
                            Toast.makeText(application, response.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A transport failure also passes null, but shows no toast.
                        notifyOrderData.notifyOrderData(null);

                    }
                }, OrderModel.class);

        application.requestQueue.add(jsonStringRequest);


    }


    /**
     * 通过订单id获取支付方式
     * @param orderid 订单id
     */
    public void getPayType(String orderid, Response.Listener<JSONObject> response,Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", orderid);

        RequestToJsonString jsonStringRequest = new RequestToJsonString(Request.Method.POST, "http://api.carwash.example/urv.php?ac=visit&do=getpayinfo&mytype=1", params,
                response,
                errorListener);

        application.requestQueue.add(jsonStringRequest);


    }




    /**
     * 通过支付积分支付时的提交
     *
     * @param orderid  订单id
     * @param response 回调
     * @param errorListener 回调
     */
    public void commitScorePay(String orderid, String price, Response.Listener<JSONObject> response,Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderid", orderid);
        // A price of "0" leaves cost out of the request entirely; any other value is sent as is.
        // price must not be null, because equals is called on it.
        if(!price.equals("0")){
            params.put("cost", price);
        }

        RequestToJsonString jsonStringRequest = new RequestToJsonString(Request.Method.POST, "http://api.carwash.example/urv.php?ac=visit&do=paysm&mytype=1", params,
                response,
                errorListener);

        application.requestQueue.add(jsonStringRequest);


    }


    /**
     * 获取该订单支付状态
     *
     * @param orderid  订单id
     * @param response 回调
     */
    public void getPayStatus(String orderid, Response.Listener<JSONObject> response,Response.ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderid", orderid);

        RequestToJsonString jsonStringRequest = new RequestToJsonString(Request.Method.POST, "http://api.carwash.example/urv.php?ac=visit&do=paystatus&mytype=1", params,
                response,
                errorListener);

        application.requestQueue.add(jsonStringRequest);


    }

    /**
     * 分页获取订单列表
     *
     * @param userId   用户id
     * @param status   加载那种类型的数据
     * @param response 回调
     */
    public void getOrders(String userId, int status, int page, Response.Listener<OrderModel> response) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", userId);
        params.put("status", status);
        params.put("page", page);
        params.put("num", "10");

        RequestToModel<OrderModel> jsonStringRequest = new RequestToModel<>(Request.Method.POST, "http://api.carwash.example/urv.php?ac=orders&do=mylist&mytype=1", params,
                response,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        System.out.println(arg0.getMessage());
                        Toast.makeText(application, "未获取到数据", Toast.LENGTH_SHORT).show();
                    }
                }, OrderModel.class);

        application.requestQueue.add(jsonStringRequest);


    }

    /**
     * On success the caller's listener receives the raw JSON and must close the dialog; only the
     * error path closes it here.
     */
    public void getOrderDetail(String orderId, final Response.Listener<JSONObject> notifyOrderDesData, final LoadingDialog dialog) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", orderId);
        RequestToJsonString jsonStringRequest = new RequestToJsonString(Request.Method.POST, "http://api.carwash.example/urv.php?ac=visit&do=matter&mytype=1", params,
                notifyOrderDesData, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                dialog.dismissDialog();
                Toast.makeText(application, "未获取到数据", Toast.LENGTH_SHORT).show();

            }
        });

        application.requestQueue.add(jsonStringRequest);

    }

    /**
     * Receives an OrderModel on success, or null when the server rejects the request or the
     * request fails.
     */
    public interface NotifyOrderData {
        public void notifyOrderData(OrderModel orders);
    }

    public interface NotifyOrderDesData {
        public void notifyOrderDesData(OrderDesModel orderDes);
    }

}
