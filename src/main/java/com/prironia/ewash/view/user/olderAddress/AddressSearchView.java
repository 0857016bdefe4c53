/*
 * Lets the user search for an address, turn it into coordinates and a formatted address, and check
 * it against a backend range service before handing it back. Typing triggers AMap input-tip
 * queries scoped to the city found by the location lookup, and the tips fill the list. Tapping a
 * tip starts a chain of asynchronous calls: geocode, then reverse geocode, then a range request.
 * The fields address, lat, lng and formatAddress are filled step by step across those callbacks
 * and are read together in onNetResponse. The loading dialog opens on the tap and is dismissed on
 * every failure branch and on the network reply.
 */
package com.prironia.ewash.view.user.olderAddress;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomBottomFragment;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomTopFragment;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.R;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.framework.lbs.LbsLocation;
import com.prironia.ewash.view.userCenter.view.user.car.DistanceMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址查询
 * 
 */
public class AddressSearchView extends BasicControlFragment implements TextWatcher, AdapterView.OnItemClickListener, GeocodeSearch.OnGeocodeSearchListener, View.OnClickListener {
	
	private View rootView;
	
	private EditText searchEdit; // 搜索信息栏
	
	/**
	 * Backing list owned by the adapter; every change is followed by notifyDataSetChanged so the
	 * ListView redraws.
	 */
	private List<Tip> listString = new ArrayList<Tip>();
	private AddressSearchAdapter adapter;
	
	private GeocodeSearch geocoderSearch;
	
	private String city;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		geocoderSearch = new GeocodeSearch(getActivity());
		geocoderSearch.setOnGeocodeSearchListener(this);
		// Created here so it exists before any range reply can reach onNetResponse.
		distanceMessage = new DistanceMessage(basicActivity);
	}
	
	public interface INotifySearchData {
		void notifySearchData(String address, String formatAddress, String lat, String lng);
	}
	
	private String lat;
	private String lng;
	private String address;
	private String formatAddress;
	
	/**
	 * Must be set before a successful range reply arrives, because onNetResponse calls it without
	 * a null check.
	 */
	private INotifySearchData notifySearchData;
	public void setINotifySearchData(INotifySearchData notifySearchData) {
		this.notifySearchData = notifySearchData;
	}
	
	@Override
	protected View onCreateContextView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is cached, so views and the location lookup are set up only once. A
		// reused view is detached from its old parent first, since an Android view cannot be added
		// to a second parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.address_search, container, false);
			findViews();
			getLocal();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}
	
	private void getLocal() {
		LbsLocation lbsLocation = new LbsLocation();
		lbsLocation.onCreate(basicActivity, new LbsLocation.NotifyLocation() {
			
			@Override
			public void notifyLocation(String desc, String lng, String lat) {}
			
			@Override
			public void notify(String local) {
				// Content is shown only after the city arrives; until then city stays null and
				// searches are refused.
				setContentShown(true);
				city = local;
			}
		}, LbsLocation.LocalType.CITY);
	}
	
	private void findViews() {
		
		/*
		 * 查询地址栏
		 */
		searchEdit = (EditText) rootView.findViewById(R.id.addressinfo_search_edit);
		// The fragment itself receives each keystroke in onTextChanged.
		searchEdit.addTextChangedListener(this);
		ListView listView = (ListView) rootView.findViewById(R.id.addressinfo_search_list);
		adapter = new AddressSearchAdapter(getActivity(), listString);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// 清空搜索信息
		Button searchButton = (Button) rootView.findViewById(R.id.addressinfo_search_button);
		searchButton.setOnClickListener(this);
		
	}

	@Override
	protected void onCustomTopFrameView(CustomTopFragment topfragment, CustomBottomFragment bottomfragment) {
		
		topfragment.setTopValues(R.string.title_addressinfo, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewToBack();
			}
		});
	}

	@Override
	protected void onNetResponse(JSONObject jsonObject, Enum<?> enumstate) {
		loadingDialog.dismissDialog();
		if (jsonObject != null) {
			try {
				
				// The request type routes the reply; only the range check started in
				// onRegeocodeSearched is handled. A reply without "code" throws JSONException,
				// which is printed, and the view stays open.
				if (enumstate == EWashActivity.RequestType.address_range_search) {
					
					// A code of -1 means the point was rejected, and the distance message is
					// anchored to the search box. Any other code accepts it.
					if (jsonObject.getInt("code") == -1) {
						distanceMessage.show(searchEdit);
					} else {
						notifySearchData.notifySearchData(address, formatAddress, lat, lng);
						viewToBack();
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		// 当查询文本框文字数量超过0且处于可查询状态时，执行查询
        if (s.length() > 0 && searchEdit.hasFocus()) {
        	// 清空提示栏
        	listString.clear();
        	// Old tips are cleared at once so they never sit beside newer text while a reply is
        	// pending.
        	adapter.notifyDataSetChanged();
        	
            // Results arrive later and replace the list only if they still match the current text.
            final String queryText = s.toString();
            Inputtips inputTips = new Inputtips(getActivity(), new Inputtips.InputtipsListener() {

                @Override
                public void onGetInputtips(List<Tip> tipList, int rCode) {
                    // For example, if the user types "ab" and then "abc", a late reply for "ab"
                    // fails the equals check and is dropped.
                    if (rCode == 0 && queryText.equals(searchEdit.getText().toString())) {// 如果返回码正常
                        // 更新list数据并提示刷新listview
                    	listString.clear();
                    	listString.addAll(tipList);
                        adapter.notifyDataSetChanged();
                    }
                }
            });

            try {
            	// With no city yet, every keystroke shows the dialog and sends no request.
            	if (city == null) {
            		
            		messageDialog.setContent("未获取到您的位置").showDialog();
            		
            	} else {
            		
            		inputTips.requestInputtips(s.toString(), city);
            	}
            	
            } catch (AMapException e) {
                e.printStackTrace();
            }
            
        } else {
        	// 查询文本框无文字时清空提示栏
        	listString.clear();
        	adapter.notifyDataSetChanged();
        }
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		Tip tip = (Tip) parent.getItemAtPosition(position);
		getLatlon(tip);
		
		// The geocode call is asynchronous, so the dialog shown here is closed later by a
		// callback.
		loadingDialog.showDialog();
	}
	
	/**
	 * 根据提示返回的Tip检索信息转换成经纬度
	 */
	public void getLatlon(Tip tip) {
		// The tip name is kept as the short address passed to the callback.
		address = tip.getName();
		// The query text is district followed by name, so district "A" and name "B" become "AB",
		// limited to the tip's adcode.
		GeocodeQuery query = new GeocodeQuery(tip.getDistrict() + tip.getName(), tip.getAdcode());// name表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode
		geocoderSearch.getFromLocationNameAsyn(query);
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		if (rCode == 0) {
            if (result != null && result.getGeocodeAddressList() != null && result.getGeocodeAddressList().size() > 0) {
                // This local variable hides the address field, so the field keeps the tip name.
                // Only the first geocode match is used.
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                lat = String.valueOf(address.getLatLonPoint().getLatitude());
                lng = String.valueOf(address.getLatLonPoint().getLongitude());
                
                /*
                 * 执行查询结果地址详情
                 */
                RegeocodeQuery query = new RegeocodeQuery(address.getLatLonPoint(), 200, "autonavi");
        		// Returning here keeps the dialog open for the reverse geocode. Every other path
        		// falls through and dismisses it.
        		geocoderSearch.getFromLocationAsyn(query);
        		return;
            }
        }
		loadingDialog.dismissDialog();
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		
		if (rCode != 0 || result == null || result.getRegeocodeAddress() == null) {
			loadingDialog.dismissDialog();
			return;
		}
		RegeocodeAddress addressRes = result.getRegeocodeAddress();
		formatAddress = addressRes.getFormatAddress();
		
		loadingDialog.dismissDialog();
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("lat", lat);
		map.put("lng", lng);
		map.put("city", "北京");
		
		// Only lat, lng and the fixed city are posted. The reply comes back through onNetResponse
		// tagged address_range_search.
		doPostRequestDESMapInfo("http://newoa.backend.example/v2/urv.php?ac=index&do=range&mytype=1", map, EWashActivity.RequestType.address_range_search);
	}
	
	@Override
	public void onClick(View v) {
		// Clearing the text also fires onTextChanged with an empty string, which empties the list
		// again.
		searchEdit.getText().clear();
		listString.clear();
		adapter.notifyDataSetChanged();
		
	}
	
	/**
	 * Shown when the range check returns code -1.
	 */
	private DistanceMessage distanceMessage;
}
