/*
 * Shows one system message's title, date and content, fetched by its notice id. MessageView
 * supplies the list item under the argument key system_message. onCreateView binds the three
 * TextViews before initialized starts the request, so the fields are bound before onResponse can
 * fill them.
 */
package com.prironia.ewash.view.user.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.prironia.ewash.R;
import com.prironia.ewash.control.userinfo.MessageControl;
import com.prironia.ewash.model.message.MessageModel;
import com.prironia.ewash.view.framework.BaseFragment;
import com.prironia.ewash.view.framework.top.BaseTopFragment;
import com.prironia.ewash.view.framework.top.TopType;
import com.prironia.ewash.view.framework.utils.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 消息中心详情页面
 */
public class MessageDetaiView extends BaseFragment implements Response.Listener<JSONObject> {
	private TextView title, date, content;
	private MessageControl messageControl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		messageControl = new MessageControl(application);
	}

	@Override
	protected void setTitleFragment(BaseTopFragment headFragment, View.OnClickListener clickListener) {
		headFragment.setTitle(TopType.DETAIL, headFragment.getDefaultBackIcon(), R.string.title_message, View.GONE, clickListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.message_detail, container, false);
		findviews(rootView);
		// Must follow findviews, because the response handler writes into the TextViews that
		// findviews binds.
		initialized();
		return rootView;
	}

	/*
	 * 找到相对应的TextView
	 */
	private void findviews(View rootView) {
		title = (TextView) rootView.findViewById(R.id.message_detail_title);
		date = (TextView) rootView.findViewById(R.id.message_detail_date);
		content = (TextView) rootView.findViewById(R.id.message_detail_content);
	}

	/*
	 * 加载View
	 */
	private void initialized() {
		// Without the system_message argument no request is made and the page stays at its layout
		// defaults.
		if (getArguments() != null && getArguments().containsKey("system_message")) {
			MessageModel.Data data = (MessageModel.Data) getArguments().getSerializable("system_message");
			messageControl.getDetailMessage(data.getNoticeid(), this);
		}
	}

	/*
	 * 请求系统消息回调上面有初始化则正常返回加载数据
	 */
	@Override
	public void onResponse(JSONObject jsonObject) {
		try {
			// Only code 0 fills the page; other codes and a null reply leave it unchanged.
			if (jsonObject!=null&&jsonObject.getInt("code")==0) {
				JSONObject obj=jsonObject.getJSONObject("data");
				title.setText(obj.getString("title"));
				// lastdate is passed through DateUtils.formatDate before display rather than shown
				// raw.
				date.setText(DateUtils.formatDate(obj.getString("lastdate")));
				content.setText(obj.getString("content"));
			}
		} catch (JSONException e) {
			// A missing key stops filling at that field, so earlier fields may already show the
			// new text.
			e.printStackTrace();
		}
	}
}
