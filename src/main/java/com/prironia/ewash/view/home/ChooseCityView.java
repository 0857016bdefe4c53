/*
 * Android fragment screen for choosing a city. On view creation it reuses or inflates the root
 * view, then starts a location lookup and posts a city-list request. The located description is
 * written into the header text and into the shared cache under "prironia_cacheCity". The JSON
 * response fills the list. Tapping a row writes that row's "webname" to the same cache key and
 * goes back, so both paths set the same stored city.
 */
package com.prironia.ewash.view.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomBottomFragment;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomTopFragment;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.R;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.framework.lbs.LbsLocation;
import com.prironia.ewash.framework.utils.JsonUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseCityView extends BasicControlFragment {

	private View rootView;
	private ListView sortListView;
	private TextView cityView;

	@Override
	protected View onCreateContextView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		setUseProgressFragment(true);
		// The root view is kept across calls, so its child view fields are looked up only once, on
		// first inflation.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.home_choose_city_new, null);
			findViews();
		} else {
			// A reused view must be detached from its old parent, because Android refuses to add a
			// view that already has one.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		// This must run after findViews, since it writes into cityView.
		getLocal();
		progressLoading();
		return rootView;
	}
	
	private void progressLoading(){
		doPostRequestDESMap(
				"http://api.example/v2/urv.php?ac=my&do=city&mytype=1", null,
				EWashActivity.RequestType.city);
	}

	private void getLocal() {
		cityView.setText("定位中...");
		LbsLocation lbsLocation = new LbsLocation();
		lbsLocation.onCreate(basicActivity,
				new LbsLocation.NotifyLocation() {
					@Override
					public void notifyLocation(String desc, String lng,
							String lat) {
						application.cache.put("prironia_cacheCity", desc);
						cityView.setText(desc);
					}

					@Override
					public void notify(String desc) {
						cityView.setText(desc);
					}
				}, LbsLocation.LocalType.CITY);
	}


	@SuppressWarnings("unchecked")
	private void findViews() {
		sortListView = (ListView) rootView
				.findViewById(R.id.choose_city_ListView);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position,
					long id) {
				// Rows are read as string maps keyed by JSON field name, matching what the adapter
				// was built from in onNetResponse.
				Map<String, String > item = (Map<String, String >) adapter.getItemAtPosition(position);
				String cityName = item.get("webname");
				application.cache.put("prironia_cacheCity", cityName);
				viewToBack();
			}
		});
		cityView = (TextView) rootView.findViewById(R.id.choose_city_content);
	}

	@Override
	protected void onCustomTopFrameView(CustomTopFragment topfragment,
			CustomBottomFragment bottomfragment) {
		getFragmentManager().beginTransaction().show(topfragment).commit();
		getFragmentManager().beginTransaction().hide(bottomfragment).commit();
		topfragment.setTopValues(R.string.title_home_city,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						viewToBack();
					}

				});
	}

	@Override
	protected void onNetResponse(JSONObject json, Enum<?> requestType) {
		if (json != null) {
			try {
				// Code 0 fills the list only for the city request, and -1 shows the server's
				// message. Other codes are ignored, and a missing key is only logged by the catch
				// below.
				if (json.getInt("code") == 0) {
					if (requestType == EWashActivity.RequestType.city) {
						sortListView.setAdapter(new ChooseCityAdapter(
								basicActivity, new JsonUtils().getListByKey(
										json, "data")));
					}
				} else if (json.getInt("code") == -1) {
					Toast.makeText(basicActivity, json.getString("message"),
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
