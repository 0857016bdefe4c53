/*
 * Posts a comment to a caller-supplied URL with a caller-built parameter map through the
 * application's shared Volley queue; the JSON reply goes to the listener unparsed.
 */
package com.prironia.ewash.control;

import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.view.framework.weight.LoadingDialog;
import com.prironia.ewash.volley.RequestToJsonString;

import java.util.Map;

import org.json.JSONObject;

public class CommentControl {

	private Gson gson = new Gson();

	private EWashApplication application;

	public CommentControl(EWashApplication application) {
		this.application = application;
	}

	public void commentCarWash(String url, Map<String, Object> map, Response.Listener<JSONObject> listener,
			final LoadingDialog dialog) {
		// On error the dialog is dismissed and a toast is shown; on success this class does not
		// touch the dialog.
		RequestToJsonString LocalMsgRequest = new RequestToJsonString(Request.Method.POST, url, map, listener,
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						dialog.dismissDialog();
						Toast.makeText(application, "评论失败", Toast.LENGTH_SHORT).show();
					}
				});
		application.requestQueue.add(LocalMsgRequest);
	}

}
