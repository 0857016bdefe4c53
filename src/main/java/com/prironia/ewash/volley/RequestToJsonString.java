/*
 * Volley request that builds the same encrypted form body, common fields and cookie header as the
 * typed requests. Its reply is decrypted, URL-decoded and returned whole as a JSONObject without
 * checking any envelope code, so the listener must read code and message itself. A Set-Cookie
 * header containing "loginid=" replaces the stored cookie.
 */
package com.prironia.ewash.volley;

import com.ixrivia.developer.sdk.view.framework.volley.DESPlus;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.prironia.ewash.EWashApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import org.json.JSONObject;

public class RequestToJsonString extends Request<JSONObject> {
	Gson gson = new Gson();
	private Response.Listener<JSONObject> listener;
	private String params;

	public RequestToJsonString(int method, String url, Map<String, Object> param,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		// These puts modify the caller's map, so the added keys remain in it after the call.
		param.put("appversion", EWashApplication.appversion);
		param.put("appcode", EWashApplication.appcode);
		param.put("log_lat", EWashApplication.application.getLoginUserInfo(EWashApplication.UserInfo.LAT));
	    param.put("log_lng", EWashApplication.application.getLoginUserInfo(EWashApplication.UserInfo.LNG));
		param.put("platform", EWashApplication.platform);
		param.put("jailbreak", EWashApplication.jailbreak);
		String paramJson = gson.toJson(param);
		try {
			params = setDES(paramJson);
		} catch (Exception e) {

		}
		this.listener = listener;
		setShouldCache(true);
		// The tag uses the plaintext JSON, so it matches for identical url and params.
		setTag(url + paramJson);
		// A single attempt with a 20-second timeout.
		setRetryPolicy(new DefaultRetryPolicy(20000, 0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
	}

	@Override
	public byte[] getBody() throws AuthFailureError {

		return params.getBytes();
	}
	
	@Override
    public Map<String, String> getHeaders() throws AuthFailureError {
    	// Sends the cached cookie map if present, otherwise Volley's default headers.
    	return CookieCache.getInstance().getCookie() == null ? super.getHeaders() : CookieCache.getInstance().getCookie();
    }
    
	@Override
	protected void deliverResponse(JSONObject response) {
		// Unlike the generic requests, there is no null check on the listener here.
		listener.onResponse(response);
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		Response<JSONObject> result;
		try {
			String jsonString = new String(response.data, "utf-8");
			DESPlus des = new DESPlus("phone");
			String as = new String(des.decrypt(jsonString));
			as = URLDecoder.decode(as);
			//读取Cookie
        	String cookie = response.headers.get("Set-Cookie");
        	// The cookie is saved before the JSON is parsed, so a reply whose body fails parsing
        	// still updates the stored session.
        	if (cookie != null && cookie.contains("loginid="))
        		CookieCache.getInstance().setCookie(cookie);
			result = Response.success(new JSONObject(as),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			result = Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			result = Response.error(new ParseError(e));
		} catch (Exception e) {
			// Decryption failures and invalid JSON both end up as a ParseError sent to the error
			// listener.
			result = Response.error(new ParseError(e));
		}
		return result;
	}

	
	/**
	 * 加密data
	 */
	private String setDES(String str) throws Exception{
		DESPlus des = new DESPlus("phone");
		String s = new String(des.encrypt(str));
		// The body is a single form field, "data", holding the ciphertext.
		String data = "data="+s;
		return data;
	}

}
