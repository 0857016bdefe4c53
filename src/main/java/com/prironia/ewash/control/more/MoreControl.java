/*
 * Sends the "more" screen's requests: a version check that reports the installed version code, and
 * a feedback submission tied to the logged-in user. Both post through the application's shared
 * queue and hand successful replies to the caller's listener, which must interpret the JSON
 * itself.
 */
package com.prironia.ewash.control.more;

import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.framework.utils.DeviceUtils;
import com.prironia.ewash.view.framework.weight.LoadingDialog;
import com.prironia.ewash.volley.RequestToJsonString;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 更多数据层操作
 */
public class MoreControl {
    private Gson gson = new Gson();
    private EWashApplication application;


    public MoreControl(EWashApplication application) {
        this.application = application;
    }

    public void getVersion(Response.Listener<JSONObject> notifyData) {
        Map<String, Object> params = new HashMap<>();
        // The integer version code becomes a string by concatenation; for example, 12 becomes
        // "12".
        params.put("num", DeviceUtils.getInstance(application).getVersionCode() + "");

        RequestToJsonString jsonStringRequest = new RequestToJsonString(Request.Method.POST, "http://api.carwash.example/urv.php?ac=index&do=version&mytype=1", params,
                notifyData,

                new Response.ErrorListener() {
                    // Failures are ignored, so the caller's listener is simply never called when
                    // the check fails.
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                    }
                });

        application.requestQueue.add(jsonStringRequest);
    }

    public void feedback(String content, Response.Listener<JSONObject> response, final LoadingDialog dialog) {
        Map<String, Object> params = new HashMap<>();
        // The sender is identified by the logged-in user's id and phone number, both read from the
        // application.
        params.put("fid", application.getLoginUserInfo(EWashApplication.UserInfo.ID));
        params.put("phone", application.getLoginUserInfo(EWashApplication.UserInfo.PHONE_NO));
        params.put("content", content);
        RequestToJsonString jsonStringRequest = new RequestToJsonString(Request.Method.POST, "http://api.carwash.example/urv.php?ac=my&do=opinion&mytype=1", params,
                response,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Only the error path closes the dialog here; on success the caller's
                        // listener must close it.
                        dialog.dismissDialog();
                        Toast.makeText(application, "提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                });
        application.requestQueue.add(jsonStringRequest);
    }




}
