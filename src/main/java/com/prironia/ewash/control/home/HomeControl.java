/*
 * Sends the home screen's network requests for the city list and the weather through the
 * application's shared Volley request queue. Each method builds a POST parameter map, wraps it in
 * a request with success and error listeners, and enqueues it. Results arrive later through
 * callbacks, so no data is available when the method returns. getCity inspects the reply itself
 * and reports to a NotifyCityList, while getWeather hands the parsed WeatherModel straight to the
 * caller's listener.
 */
package com.prironia.ewash.control.home;

import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.model.WeatherModel;
import com.prironia.ewash.view.framework.utils.JsonUtils;
import com.prironia.ewash.view.framework.weight.LoadingDialog;
import com.prironia.ewash.volley.RequestToJsonString;
import com.prironia.ewash.volley.RequestToModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeControl {
    /**
     * Supplies the shared request queue and serves as the Context for toasts.
     */
    private EWashApplication application;


    public HomeControl(EWashApplication application) {
        this.application = application;
    }

    /**
     * 获取城市数据
     *
     * @param notifyCityList 回调view
     * @param dialog         加载框，请求结束后关闭
     */
    public void getCity(final NotifyCityList notifyCityList, final LoadingDialog dialog) {
        // No body parameters are sent for the city request.
        Map<String, Object> params = new HashMap<>();
        RequestToJsonString jsonStringRequest = new RequestToJsonString(Request.Method.POST, "http://api.carwash.example/urv.php?ac=my&do=city&mytype=1", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The dialog is closed before parsing, so it disappears on success, on a
                        // server-reported error and even when parsing throws.
                        dialog.dismissDialog();
                        try {
                            // A code of 0 marks success; any other code shows the server's message
                            // and the callback is not called.
                            if (response.getInt("code") == 0) {
                                List<Map<String, String>> urls = new JsonUtils().getListByKey(response, "data");
                                notifyCityList.notifyCityListData(urls);
                            } else {
                                Toast.makeText(application, response.getString("message"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            // A malformed reply is only logged, so the view gets neither data nor
                            // a toast.
                            e.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        dialog.dismissDialog();
                        Toast.makeText(application, "未获取到城市", Toast.LENGTH_SHORT).show();
                    }
                });

        application.requestQueue.add(jsonStringRequest);
    }

    /**
     * 获取天气
     * @param city          城市
     * @param notifyWeather 回调
     */
    public void getWeather(String city, final Response.Listener<WeatherModel> notifyWeather) {
        Map<String, Object> params = new HashMap<>();
        params.put("city", city);
        RequestToModel<WeatherModel> jsonStringRequest = new RequestToModel<WeatherModel>(Request.Method.POST, "http://api.carwash.example/urv.php?ac=index&do=weather&mytype=1", params,
                notifyWeather,

                new Response.ErrorListener() {
                    // Failures are dropped silently, so the caller hears nothing when the weather
                    // request fails.
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                },WeatherModel.class);

        application.requestQueue.add(jsonStringRequest);
    }

    /**
     * Callback through which getCity delivers the list of maps read from the reply's data field.
     */
    public interface NotifyCityList {
        public void notifyCityListData(List<Map<String, String>> data);
    }
}
