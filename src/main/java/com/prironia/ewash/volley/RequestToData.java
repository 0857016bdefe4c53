/*
 * Generic Volley request for endpoints that wrap their payload in a BaseModel envelope. The
 * constructor adds app-wide fields to the caller's map, serializes it with Gson and encrypts it
 * with DESPlus into a "data=..." form body. getHeaders sends the stored cookie map when one
 * exists. parseNetworkResponse decrypts and URL-decodes the reply, checks the envelope code,
 * stores a login cookie taken from Set-Cookie, and converts the envelope's data into clz. A
 * non-zero code becomes a VolleyError carrying the server's message.
 */
package com.prironia.ewash.volley;

import com.ixrivia.developer.sdk.view.framework.volley.DESPlus;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.model.BaseModel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RequestToData<T> extends Request<T> {
    Gson gson = new Gson();
    private Class<T> clz;
    protected Response.Listener<T> successListener;   
    private String params;
     
	public RequestToData(int method, String url, Map<String, Object> param,
                    Response.Listener<T> listener, Response.ErrorListener errorListener, final Class<T> clz) {
            super(method, url, errorListener);
            // These puts modify the caller's own map, so reusing that map for a later request
            // means these keys are overwritten with the current values.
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
            successListener = listener;
            this.clz = clz;
            setShouldCache(true);
            setRetryPolicy(new DefaultRetryPolicy(
                    20000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The tag is built from the plaintext JSON, not the encrypted body, so two requests
            // with the same url and params share a tag.
            setTag(url+paramJson);
    }
    
    @Override
    public byte[] getBody() throws AuthFailureError {
		return params.getBytes();
    }
    
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
    	// When no cookie is cached, this falls back to Volley's default headers.
    	return CookieCache.getInstance().getCookie() == null ? super.getHeaders() : CookieCache.getInstance().getCookie();
    }
   
    @Override
    protected void deliverResponse(T response) {
            // If the listener is null, a successful result is simply not delivered.
            if(successListener != null)
            successListener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
            Response<T> result;
            try {
                    String jsonString = new String(response.data,"utf-8");
                    Gson gson = new Gson(); 
                    DESPlus des = new DESPlus("phone");
                    // The reply body is read as DES ciphertext text, then decrypted and
                    // URL-decoded before being parsed as JSON.
                    String as = new String(des.decrypt(jsonString));
                    as = URLDecoder.decode(as);
                    BaseModel bm = gson.fromJson(as, BaseModel.class);
                    // Code 0 means success. The envelope's data is turned back into a string and
                    // parsed a second time as clz.
                    if (bm.getCode() == 0) {
                    	as = bm.getData().toString();
                    	//读取Cookie
                    	String cookie = response.headers.get("Set-Cookie");
                    	// Only a Set-Cookie value containing "loginid=" replaces the stored
                    	// cookie, so replies that set other cookies leave the session as it is.
                    	if (cookie != null && cookie.contains("loginid="))
                    		CookieCache.getInstance().setCookie(cookie);
                    	result = Response.success(gson.fromJson(as, clz), HttpHeaderParser.parseCacheHeaders(response));
					}else{
						// The server's message becomes the VolleyError message, with no network
						// response attached.
						result = Response.error(new VolleyError(bm.getMessage(),null));
					}
            } catch (UnsupportedEncodingException e) {
            	result = Response.error(new ParseError(e));
            } catch (JsonSyntaxException e) {
            	result = Response.error(new ParseError(e));
            } catch (Exception e) {
				// Any other failure, such as a decryption error or a null envelope, is also
				// reported as a ParseError.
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
		// The body is a single form field named "data" that holds the ciphertext.
		String data = "data="+s;
		return data;
	}
	
	/**
	 * 解密
	 */
	private String getDES(String str){
		String s = null;
		try {
			DESPlus des = new DESPlus("phone");
			 s = des.decrypt(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns null when decryption throws.
		return s;
	}
	
	private void readCookie(NetworkResponse r){
		String mHeader = r.headers.toString();
		Log.w("LOG", "get headers in parseNetworkResponse "
		+ r.headers.toString());
		Pattern p = Pattern.compile("Set-Cookie.*?;");
		Matcher m = p.matcher(mHeader);
		String mCookie = null;
		if (m.find()) {
		mCookie = m.group();
		Log.w("LOG", "cookie from server " + mCookie);
		}
		// The 11 characters removed are the "Set-Cookie=" prefix from the map's toString, and the
		// last character removed is the ";". For example, "Set-Cookie=loginid=5;" becomes
		// "loginid=5", which is only logged.
		mCookie = mCookie.substring(11, mCookie.length() - 1);
		Log.w("LOG", "cookie substring " + mCookie);
	}
}
