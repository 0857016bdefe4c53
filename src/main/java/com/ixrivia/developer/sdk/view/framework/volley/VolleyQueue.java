package com.ixrivia.developer.sdk.view.framework.volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 全局唯一的Volley请求队列
 */
public class VolleyQueue {

    private static RequestQueue requestQueue;

    /**
     * Built on the first call from that context's application context.
     */
    public static RequestQueue getInstance(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }
}
