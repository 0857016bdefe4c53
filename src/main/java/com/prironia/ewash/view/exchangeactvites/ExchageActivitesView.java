/*
 * Lists activities in a fragment. On first creation it inflates the layout, wires item clicks and
 * posts a request with the user's id and city. onNetResponse fills the list when the reply's code
 * is 0, or shows the URL-decoded message when it is −1. A tap passes the item's url and title,
 * with share = true, to another screen. rootView is kept for the life of the fragment instance, so
 * the request is sent once, not on every view recreation.
 */
package com.prironia.ewash.view.exchangeactvites;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomBottomFragment;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomTopFragment;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.framework.utils.JsonUtils;
import com.prironia.ewash.framework.utils.ToastUtil;
import com.prironia.ewash.view.exchangeactvites.adapter.ExchageActivitesAdapter;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 汇活动列表。The list comes from hui.php (ac=hui, do=appListActivity) as
 * "data": [{title, image, url}]; tapping an activity opens its url in the web page screen.
 */
public class ExchageActivitesView extends BasicControlFragment implements AdapterView.OnItemClickListener {

	private View rootView;
	private ListView listView;

	@Override
	protected View onCreateContextView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setUseProgressFragment(true);
		// The view is kept across recreations and detached from its old parent first.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.exchange_activites, null);
			listView = (ListView) rootView.findViewById(R.id.exchange_activites_listview);
			listView.setOnItemClickListener(this);
			// Only sent here: a recreated view keeps its earlier adapter and does not reload the
			// list.
			getActivites();
		} else {
			// A view can have only one parent. Returning rootView while it is still attached to
			// its old container would make the framework throw when it adds the view again.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	private void getActivites() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("fid", application.getLoginUserInfo(EWashApplication.UserInfo.ID));
		params.put("city", application.getLoginUserInfo(EWashApplication.UserInfo.CITY));
		doPostRequestDESMapInfo("http://oa.service.example/v2/hui.php?ac=hui&do=appListActivity&mytype=1",
				params, EWashActivity.RequestType.exchange_activity);
	}

	@Override
	protected void onCustomTopFrameView(CustomTopFragment topfragment, CustomBottomFragment bottomfragment) {
		// This screen hides the bottom frame; the top bar gets the title and a back handler that
		// calls viewToBack.
		getFragmentManager().beginTransaction().hide(bottomfragment).commit();
		topfragment.setTopValues("汇活动", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewToBack();
			}
		});
	}

	@Override
	protected void onNetResponse(JSONObject json, Enum<?> requestType) {
		// Replies for other request types reach this method too and are ignored here.
		if (requestType == EWashActivity.RequestType.exchange_activity) {
			// optInt returns 0 when "code" is missing, so a reply without a code is handled as
			// success. Codes other than 0 and −1 do nothing.
			int code = json.optInt("code");
			if (code == 0) {
				listView.setAdapter(new ExchageActivitesAdapter(basicActivity, new JsonUtils().getListByKey(json, "data")));
			} else if (code == -1) {
				// optString gives "" when "message" is missing, which leads to an empty toast. The
				// one-argument decode uses the platform default charset.
				ToastUtil.showToast(getActivity(), URLDecoder.decode(json.optString("message")));
			}
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast relies on the adapter's getItem returning the Map<String, String> rows it was
		// built with.
		Map<String, String> activity = (Map<String, String>) parent.getItemAtPosition(position);
		Bundle bundle = new Bundle();
		bundle.putString("url", activity.get("url"));
		bundle.putString("title", activity.get("title"));
		bundle.putBoolean("share", true);
		// The receiving screen reads the "url", "title" and "share" keys set above.
		toIntentViewNoLogin(-1627324415, bundle);
	}
}
