/*
 * Requests contact details for one id and reports them through the NotifyContactInfo callback. The
 * reply is parsed into ContactModel: code 0 passes the model to the callback, any other code shows
 * the server's message as a toast, and a null model is ignored. Request errors show the
 * VolleyError message instead, so the callback runs only on success.
 */
package com.prironia.ewash.control;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.model.ContactModel;
import com.prironia.ewash.volley.RequestToModel;

import java.util.HashMap;
import java.util.Map;

public class ContactControl {
	private static final String TAG = "ContactControl";
	private EWashApplication application;

	public ContactControl(EWashApplication application) {
		this.application = application;
	}

	public void requestContact(final String id, final NotifyContactInfo notifyContactInfo) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		RequestToModel<ContactModel> userinfoRequest = new RequestToModel<ContactModel>(Request.Method.POST,
				"http://service.example/urv.php?ac=orders&do=link&mytype=1", map, new Response.Listener<ContactModel>() {

					@Override
					public void onResponse(ContactModel response) {
						if (response != null) {
							Log.d(TAG, "request data success");
							// 0 is treated as the success code, as in PayStatusControl.
							if (response.getCode() == 0) {
								notifyContactInfo.contactInfoData(response);
							} else {
								Toast.makeText(application.getApplicationContext(), response.getMessage(),
										Toast.LENGTH_SHORT).show();
							}

						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						Log.d(TAG, "request data fail");
						Toast.makeText(application.getApplicationContext(), arg0.getMessage(), Toast.LENGTH_SHORT)
								.show();
					}
				}, ContactModel.class);

		application.requestQueue.add(userinfoRequest);

	}

	/**
	 * Receives only replies whose code is 0.
	 */
	public interface NotifyContactInfo {
		public void contactInfoData(ContactModel contactResponseModel);
	}
}
