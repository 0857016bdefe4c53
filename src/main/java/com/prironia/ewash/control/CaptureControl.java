/*
 * Turns the text of a scanned code into request parameters and fetches the matching car-wash
 * detail, parsed into CarWashDetailModel. getCaptureCarwash builds the POST from the map that
 * handlerUrl returns and queues it; a failure only dismisses the caller's dialog.
 */
package com.prironia.ewash.control;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.model.carwash.CarWashDetailModel;
import com.prironia.ewash.view.framework.weight.LoadingDialog;
import com.prironia.ewash.volley.RequestToModel;

import java.util.HashMap;
import java.util.Map;

public class CaptureControl {
	private EWashApplication application;

	public CaptureControl(EWashApplication application) {
		this.application = application;
	}

	public void getCaptureCarwash(String captureUrl, Response.Listener<CarWashDetailModel> listener,
			final LoadingDialog dialog) {

		RequestToModel<CarWashDetailModel> newsRequest = new RequestToModel<CarWashDetailModel>(Request.Method.POST,
				"http://service.example/urv.php?ac=store&do=newcode&mytype=1", handlerUrl(captureUrl), listener,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						dialog.dismissDialog();
					}
				}, CarWashDetailModel.class);

		application.requestQueue.add(newsRequest);
	}

	private Map<String, Object> handlerUrl(String captureUrl) {
		Map<String, Object> map = new HashMap<String, Object>();
		String phone = application.getLoginUserInfo(EWashApplication.UserInfo.PHONE_NO);
		String fid = application.getLoginUserInfo(EWashApplication.UserInfo.ID);
		map.put("phone", phone);
		map.put("fid", fid);
		// The text after the last '=' in the whole string becomes qr; a missing key is sent as the
		// text "null", not left out.
		if (captureUrl.contains("codeid")) {
			String qr;
			qr = captureUrl.substring(captureUrl.lastIndexOf("=") + 1);
			map.put("qr", qr);
		} else {
			map.put("qr", "null");
		}
		if (captureUrl.contains("midtid")) {
			// Also cut after the last '=', so a string holding both keys gives qr and midtid the
			// same tail. For example "...midtid=12_7" gives mid 12 and tid 7, while "...midtid=12"
			// splits to one part and gives tid "null".
			String midtid = captureUrl.substring(captureUrl.lastIndexOf("=") + 1);
			String split[] = midtid.split("_");
			map.put("mid", split[0]);
			map.put("tid", split.length > 1 ? split[1] : "null");
		} else {
			map.put("mid", "null");
			map.put("tid", "null");
		}
		return map;
	}

}
