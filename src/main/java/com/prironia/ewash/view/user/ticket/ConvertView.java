/*
 * Fragment screen where the user types a ticket code and redeems it. The header's function button
 * sends the entered text to TicketControl.convertTicket, with this fragment as the JSON response
 * listener. onResponse then shows the server's message and goes back when the reply's code is 0.
 * The loading dialog is shown before the request goes out and is dismissed when a non-null reply
 * arrives.
 */
package com.prironia.ewash.view.user.ticket;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.prironia.ewash.R;
import com.prironia.ewash.control.ticket.TicketControl;
import com.prironia.ewash.view.framework.BaseFragment;
import com.prironia.ewash.view.framework.top.BaseTopFragment;
import com.prironia.ewash.view.framework.top.TopType;

import org.json.JSONException;
import org.json.JSONObject;

public class ConvertView extends BaseFragment implements View.OnClickListener,Response.Listener<JSONObject>{

	private EditText convert_edit;

	@Override
	protected void setTitleFragment(BaseTopFragment headFragment,
			View.OnClickListener clickListener) {
		// Sets a detail-style header with the default back icon, the convert title and a
		// success-labelled action, and routes every header click to this fragment's onClick.
		headFragment.setTitle(TopType.DETAIL,
    			headFragment.getDefaultBackIcon(), R.string.ticket_convert,
    			R.string.success, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.account_convert_ticket, container, false);
		// This is the only place convert_edit is assigned, so onClick relies on the view having
		// been created first.
		convert_edit = (EditText) rootView.findViewById(R.id.convert_edit);
		return rootView;
	}

	
	@Override
	public void onClick(View v) {
		// The back id and the function id are checked independently rather than with else-if, so
		// each click is matched against both.
		if (v.getId() == baseHeadFragment.getBackViewId()) {
			viewToBack();
		}
		if (v.getId() == baseHeadFragment.getFunctionViewId()) {
			TicketControl control = new TicketControl(application);
			// The same dialog instance is passed to convertTicket, and onResponse dismisses it
			// once a non-null reply arrives.
			loadingDialog.showDialog();
			control.convertTicket(convert_edit.getText().toString(), this,
					loadingDialog);

		}
	}

	@Override
	public void onResponse(JSONObject response) {
		if (response == null) {
			Toast.makeText(application, "兑换失败", Toast.LENGTH_SHORT).show();
		} else {
			try {
				loadingDialog.dismissDialog();
				Toast.makeText(application, response.getString("message"),
						Toast.LENGTH_SHORT).show();
				// Only code 0 leaves the screen; any other code shows the message and keeps the
				// typed text for another try. If "message" or "code" is missing, the JSONException
				// skips the remaining steps.
				if(response.getInt("code") == 0)
				viewToBack();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
