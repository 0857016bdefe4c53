/*
 * Asks a remote call interface to place a voice call that delivers a verification code to a phone
 * number, and provides an MD5 hex helper. voiceVerifyCode fills the account fields, builds the
 * parameter list, hashes the password with the seed and enqueues a POST on the application's
 * queue. Its listeners are empty, so the caller never learns the outcome. md5 is static and can be
 * used on its own.
 */
package com.prironia.ewash.control.login;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.volley.RequestForJsonString;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

public class VoiceVertifyControl {
    public static final int FLAG_SUCCESS = 1;
    private String enterpriseId = "";
    private String userName = "";
    private String password = "";
    private String seed = "";
    private String domain = "";
    private String ivrId = "";
    private String interfaceUrl = "/interface/entrance/OpenInterfaceEntrance";
    private String interfaceType = "webCall";
    private String sync = "1";
    private String paramNames = "code";
    private String paramTypes = "1";
    private String subtel = "";
    private String remoteIp = "";
    private String cookie = "";
    private String timeout = "30";
    private String userField = "";
    private String callbackUrl = "";
    private String callbackParamName = "";
    private EWashApplication application;


    public VoiceVertifyControl(EWashApplication application) {
        this.application = application;
    }

    /**
     * The fields set below are overwritten on every call, so the values on their declarations
     * matter only for the fields left untouched here.
     */
    public void voiceVerifyCode(String phoneNo, String code) {
        enterpriseId = "YOUR_ENTERPRISE_ID";
        userName = "YOUR_USER_NAME";
        password = "YOUR_PASSWORD";
        seed = "aaa";
        domain = "http://1.ccic2.com";
        ivrId = "115";
        userField = "abc";

        RequestParams params = new RequestParams();
        params.addParam("interfaceType", interfaceType);
        params.addParam("enterpriseId", enterpriseId);
        params.addParam("userName", userName);
        // The password is hashed twice: md5 of the password's md5 hex followed by the seed. The
        // seed itself is also sent as its own parameter.
        params.addParam("pwd", md5(md5(password) + seed));
        params.addParam("ivrId", ivrId);
        params.addParam("remoteIp", remoteIp);
        params.addParam("cookie", cookie);
        params.addParam("seed", seed);
        params.addParam("subtel", subtel);
        params.addParam("userField", userField);
        params.addParam("timeout", timeout);
        params.addParam("paramNames", paramNames);
        params.addParam("paramTypes", paramTypes);
        params.addParam("customerNumber", phoneNo);
        params.addParam("code", code);
        params.addParam("sync", sync);

        RequestForJsonString jsonStringRequest = new RequestForJsonString(Request.Method.POST, domain + interfaceUrl, params.getStringParams(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        );
        application.requestQueue.add(jsonStringRequest);
    }

    public static String md5(String text) {

        String reStr = "";//定义返回的加密好的字符串

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");//加密工具，“MD5”模式的加密
            // getBytes uses the platform's default charset, so non-ASCII input can hash
            // differently under different charsets.
            byte[] bytes = md.digest(text.getBytes());//计算字符串的MD5摘要
            StringBuffer stringBuffer = new StringBuffer();

            for (byte b : bytes){
                // Masking with 0xff turns the signed byte into 0 to 255; for example, byte -1
                // becomes 255 and prints as ff rather than as a negative value.
                int bt = b&0xff;//去负号
                // Values below 16 get a leading zero so each byte takes two digits; for example,
                // 10 becomes 0a, and a successful result is 32 characters long.
                if (bt < 16){
                    stringBuffer.append(0);//补“0”
                }
                stringBuffer.append(Integer.toHexString(bt));//把提取到的无符号无负号的字符转换成16进制（0-f）。
            }
            reStr = stringBuffer.toString();//加密好的16进制字符串


        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the error is only logged and an empty string is returned.
            e.printStackTrace();
        }
        return  reStr;
    }


}
