/*
 * Handles sign-in: requesting a verification code for a phone number, then logging in with that
 * number and the code. getCode passes the raw JSON reply to the caller. Login parses a LoginModel,
 * stores the user's profile in the application cache on success and then notifies a
 * NotifyLoginView. Both enqueue POST requests on the application's shared queue and return at
 * once.
 */
package com.prironia.ewash.control.login;

import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.model.LoginModel;
import com.prironia.ewash.volley.RequestToJsonString;
import com.prironia.ewash.volley.RequestToModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginControl {
    private EWashApplication application;
    private String phoneCode;

    public LoginControl(EWashApplication application) {
        this.application = application;

    }

    public void getCode(String username, final Response.Listener<JSONObject> notifyRegister) {

        Map<String, Object> params = new HashMap<>();

        // The phone number is the only parameter; the caller's listener must check the reply
        // itself, because only transport failures are handled here.
        params.put("phone", username);


        RequestToJsonString jsonStringRequest = new RequestToJsonString(Request.Method.POST, "http://api.carwash.example/urv.php?ac=login&do=got&mytype=1", params,
                notifyRegister,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(application.getApplicationContext(), "获取验证码失败",
                                Toast.LENGTH_SHORT).show();
                    }
                }
        );
        application.requestQueue.add(jsonStringRequest);
    }


    public String getPhoneCode() {
        return phoneCode;
    }

    public void Login(final String username, final String contact, final NotifyLoginView notifyRegist) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", username);
        // The code the user typed goes out as appcode alongside the phone number.
        params.put("appcode", contact);
        RequestToModel<LoginModel> jsonStringRequest = new RequestToModel<LoginModel>(Request.Method.POST, "http://api.carwash.example/urv.php?ac=login&mytype=1", params,
                new Response.Listener<LoginModel>() {
                    @Override
                    public void onResponse(LoginModel responseCode) {
                        // Code 0 means the login was accepted; any other code fires loginError and
                        // shows the server's message.
                        if (responseCode.getCode() == 0) {
                            // Every cache write happens before loginSuccess, so the view can read
                            // the stored profile as soon as it is notified.
                            application.cache.put("prironia_cachePhoneNo", username);
                            // Null profile fields are replaced with defaults, "" for text and
                            // "0.00" for the score, so these keys never hold null; the user id is
                            // stored as returned.
                            application.cache.put("prironia_cacheUsername", responseCode.getData().getUsername()==null?"":responseCode.getData().getUsername());
                            application.cache.put("prironia_cacheSex",responseCode.getData().getSex()==null?"": responseCode.getData().getSex());
                            application.cache.put("prironia_cacheScore", responseCode.getData().getJifen()==null?"0.00":responseCode.getData().getJifen());
                            application.cache.put("prironia_cacheUserId", responseCode.getData().getId());
                            application.cache.put("prironia_Sessionid",responseCode.getData().getSessionid()==null?"":responseCode.getData().getSessionid());
                            notifyRegist.loginSuccess();
                        } else {
                            notifyRegist.loginError();
                            Toast.makeText(application.getApplicationContext(), responseCode.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Transport failures also fire loginError, then show a generic failure
                        // toast.
                        notifyRegist.loginError();
                        Toast.makeText(application.getApplicationContext(), "登录失败",
                                Toast.LENGTH_SHORT).show();

                    }
                }, LoginModel.class);
        application.requestQueue.add(jsonStringRequest);

    }

    /**
     * Each login attempt ends in exactly one of these two calls, made from either the reply
     * listener or the error listener.
     */
    public interface NotifyLoginView {
        public void loginSuccess();

        public void loginError();
    }
}
