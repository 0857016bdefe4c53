/*
 * Volley request that sends a caller-supplied string unchanged as the body and parses the UTF-8
 * reply into a JSONObject for the listener. Unlike the other request classes here, it adds no
 * common fields, does no encryption and sends no cookie header.
 */
package com.prironia.ewash.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestForJsonString extends Request<JSONObject>{
	private Response.Listener<JSONObject> listener;
	
    private String params;

    public RequestForJsonString(int method, String url, String param,
                    Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            this.listener = listener;
            this.params = param;
            setShouldCache(true);
            // A 20000 ms timeout with 0 retries means each request is attempted once and fails
            // after 20 seconds without a reply.
            setRetryPolicy(new DefaultRetryPolicy(
                    20000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            setTag(url+param);
    }
    
    @Override
    public byte[] getBody() throws AuthFailureError {
			// No charset is passed, so the body is encoded with the platform default charset.
			return params.getBytes();
    }
    
    @Override
    protected void deliverResponse(JSONObject response) {
            listener.onResponse(response);
    }
    
    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            Response<JSONObject> result;
            try {
                    // A reply that is not valid JSON becomes a ParseError and goes to the error
                    // listener instead of the success listener.
                    String jsonString = new String(response.data,"utf-8");
                    JSONObject userObject = new JSONObject(jsonString);
                    
                    // The cache entry is derived from the reply headers and is used because
                    // caching was enabled in the constructor.
                    result = Response.success(userObject,
                                    HttpHeaderParser.parseCacheHeaders(response));
            } catch (JSONException e) {
            	result = Response.error(new ParseError(e));
            } catch (UnsupportedEncodingException e) {
            	result = Response.error(new ParseError(e));
            }
            return result;
    }
}
