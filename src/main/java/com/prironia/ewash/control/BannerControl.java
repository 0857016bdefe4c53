/*
 * Fetches the banner list by queuing a POST with an empty parameter map on the application's
 * shared Volley queue; RequestToModel parses the reply into BannerModel and hands it to the
 * caller's listener.
 */
package com.prironia.ewash.control;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.model.BannerModel;
import com.prironia.ewash.volley.RequestToModel;

import java.util.HashMap;
import java.util.Map;

public class BannerControl {

	private EWashApplication application;

	public BannerControl(EWashApplication application) {

		this.application = application;

	}

	public void getBanners(Response.Listener<BannerModel> listener) {
		Map<String, Object> map = new HashMap<String, Object>();

		// On a request error the empty handler runs and the caller's listener is not called.
		RequestToModel<BannerModel> newsRequest = new RequestToModel<BannerModel>(Request.Method.POST,
				"http://service.example/urv.php?ac=index&do=banner&mytype=1", map, listener, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {

					}
				}, BannerModel.class);
		application.requestQueue.add(newsRequest);

	}

}
