/*
 * Collects free-text feedback and submits it through MoreControl, then handles the JSON reply in
 * onResponse; a loading dialog spans the request, and success returns to the previous screen.
 */
package com.prironia.ewash.view.user.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.prironia.ewash.R;
import com.prironia.ewash.control.more.MoreControl;
import com.prironia.ewash.view.framework.BaseFragment;
import com.prironia.ewash.view.framework.top.BaseTopFragment;
import com.prironia.ewash.view.framework.top.TopType;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackView extends BaseFragment implements View.OnClickListener, Response.Listener<JSONObject> {
	private EditText contentView;

	@Override
	protected void setTitleFragment(BaseTopFragment headFragment, View.OnClickListener clickListener) {
		// Title clicks go to this fragment, so onClick handles the back icon as well as the submit
		// button.
		headFragment.setTitle(TopType.DETAIL, headFragment.getDefaultBackIcon(), R.string.title_feedback, View.GONE, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.more_feedback_index, container, false);
		contentView = (EditText) rootView.findViewById(R.id.more_feedback_content);
		Button submit = (Button) rootView.findViewById(R.id.more_feedback_submit);
		submit.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == this.baseHeadFragment.getBackViewId()) {
			viewToBack();
		} else if (view.getId() == R.id.more_feedback_submit) {
			// A false result from checkEditTextEmpty, given the prompt text, stops here before the
			// dialog or request start.
			if (!checkEditTextEmpty(contentView, "请输入您的反馈意见")) {
				return;
			}
			loadingDialog.showDialog();
			MoreControl moreControl = new MoreControl(application);
			// The dialog is passed along with the listener; onResponse dismisses it when the reply
			// arrives.
			moreControl.feedback(contentView.getText().toString(), this, loadingDialog);
		}
	}

	@Override
	public void onResponse(JSONObject jsonObject) {
		loadingDialog.dismissDialog();
		if (jsonObject != null) {
			try {
				// Code 0 leaves the screen; the server's message is toasted either way, so
				// failures show their reason too.
				if (jsonObject.getInt("code") == 0) {
					viewToBack();
				}
				Toast.makeText(ewashActivity, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
			} catch (JSONException e) {

			}
		}
	}
}
