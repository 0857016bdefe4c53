/*
 * A Volley request whose body is a caller-built JSON string and whose response body is decoded to
 * a String. The string goes to an INetDataListener together with the request's enum and useDES
 * flag, so one listener can serve many requests. Each send carries an Authorization header signed
 * with HMAC-SHA256.
 */
package com.ixrivia.developer.sdk.view.framework.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.ixrivia.developer.sdk.view.framework.auth.AWSSigner;
import com.ixrivia.developer.sdk.view.framework.auth.SigningAlgorithm;
import com.ixrivia.developer.sdk.view.framework.auth.utils.BinaryUtils;
import com.ixrivia.developer.sdk.view.framework.auth.utils.DateUtils;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * JSONSTRING请求类
 */
public class JSONStringRequest extends Request<String> {
    /**
     * 用于区分响应结果的不同请求方式
     */
    private boolean useDES;

    /**
     * Receives the decoded body in deliverResponse; en and useDES are passed along unchanged.
     */
    private INetDataListener<String> listener;
    private String params;
    private Enum<?> en;

    /**
     * @param tag             唯一表示一个请求
     * @param params          请求JSON对象的JSONString
     * @param url             请求的url
     * @param netDataListener 回调
     * @param errorListener   回调
     */
    public JSONStringRequest(int Method, String url, String params, String tag,
                             Enum<?> en, INetDataListener<String> netDataListener,
                             Response.ErrorListener errorListener, boolean useDes) {
        super(Method, url, errorListener);
        this.en = en;
        this.params = params;
        this.listener = netDataListener;
        this.useDES = useDes;
        // Caching is on, and parseNetworkResponse supplies the cache entry. The timeout is 20000
        // ms with 0 retries, so a timeout goes straight to the error listener.
        this.setShouldCache(true);
        this.setTag(tag);
        this.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * 返回请求的唯一标识枚举
     *
     * @return 请求的唯一标识枚举
     */
    public Enum<?> getEnum() {
        return en;
    }

    /**
     * 返回请求需要的参数
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
        // Encoded with the platform default charset, which is UTF-8 on Android; a null params
        // would throw here.
        return params.getBytes();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Builds "exc-auth-v1/<date>/600/<hex>", where only the first three parts are signed, so
        // the signature must be computed before it is appended. It is rebuilt on each call, so the
        // date is taken when Volley asks for the headers.
        Map<String, String> header = new HashMap<String, String>();
        StringBuffer buffer = new StringBuffer();
        String date = DateUtils.sarahFormat(new Date(System.currentTimeMillis()));
        buffer.append("exc-auth-v1");
        buffer.append("/");
        buffer.append(date);
        buffer.append("/");
        buffer.append("600");
        AWSSigner awsSigner = new AWSSigner();
        byte[] singer = awsSigner.sign(buffer.toString(), "YOUR_SIGNING_KEY", SigningAlgorithm.HmacSHA256);
        // The raw signature bytes become a hex string, the last part of the header.
        String s = BinaryUtils.toHex(singer);
        buffer.append("/");
        buffer.append(s);
        header.put("Authorization", buffer.toString());
        return header;
    }

    @Override
    protected void deliverResponse(String response) {
        this.listener.onResponse(response, en, useDES);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        Response<String> resp = null;
        try {
            String jsonString;
            // Always decoded as UTF-8, whatever charset the response headers name.
            jsonString = new String(response.data, "utf-8");
            resp = Response.success(jsonString, HttpHeaderParser
                    .parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            Response.error(new VolleyError(e.getMessage()));
            // The error response makes Volley call the error listener instead of deliverResponse.
            resp = Response.error(new VolleyError());
        }
        return resp;
    }

}
