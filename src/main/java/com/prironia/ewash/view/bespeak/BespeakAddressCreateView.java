/*
 * Lets the user type an address, pick one of the map service's input tips, and save it once the
 * server accepts the point as within its service range. At startup LbsLocation supplies the city,
 * and typing then fetches tips for that city. Checking a tip geocodes it to coordinates and
 * reverse-geocodes those to a formatted address. The coordinates are then posted for a range
 * check. The fields address, lat, lng and formatAddress carry state between these asynchronous
 * callbacks, and submitting posts the address only once lat, lng and formatAddress are all set.
 */
package com.prironia.ewash.view.bespeak;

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
import android.widget.Toast;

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
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.framework.lbs.LbsLocation;
import com.prironia.ewash.view.bespeak.adapter.BespeakAddressSearchAdapter;
import com.prironia.ewash.view.userCenter.view.user.car.DistanceMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BespeakAddressCreateView extends BasicControlFragment implements TextWatcher, AdapterView.OnItemClickListener, GeocodeSearch.OnGeocodeSearchListener ,View.OnClickListener,BespeakAddressSearchAdapter.ICheckNotify{
	private View                   rootView;
	private EditText               searchEdit;
	/**
	 * The adapter is built over this same list, so clearing or refilling it and then calling
	 * notifyDataSetChanged updates the rows shown.
	 */
	private List<Tip>              listString = new ArrayList<Tip>();
	private BespeakAddressSearchAdapter adapter;
	/**
	 * City name from the location callback. It stays null until that callback runs, and while it
	 * is null, typing shows a dialog instead of requesting tips.
	 */
	private String                 city;
	private String                 address;
	/**
	 * lat and lng are set by the geocode callback and reset to null when a new tip is checked or
	 * the range check fails; while null, onClick posts nothing.
	 */
	private String                 lat;
	private String                 lng;
	private String                 formatAddress;
	private GeocodeSearch          geocoderSearch;
	private Map<String, Object>    addressDataMap = new HashMap<>();
	private DistanceMessage        distanceMessage;
	/**
	 * List position of the tip being checked; the adapter marks it checked only after the range
	 * check succeeds.
	 */
	private int position;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		geocoderSearch = new GeocodeSearch(getActivity());
		geocoderSearch.setOnGeocodeSearchListener(this);
		distanceMessage = new DistanceMessage(basicActivity);

	}

	@Override
	protected View onCreateContextView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		setUseProgressFragment(true);
		// The view is inflated and wired once per fragment instance; on later calls the kept view
		// is detached from its old parent so it can be returned again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.bespeak_address_create, container, false);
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
	
	
	
	/**
	 * Requests only the city; notifyLocation is left empty, while notify reveals the content and
	 * stores the city that scopes tip requests.
	 */
	private void getLocal(){
		System.out.println("开始定位");
		LbsLocation lbsLocation = new LbsLocation();
		lbsLocation.onCreate(
				basicActivity,
				new LbsLocation.NotifyLocation() {
					
					@Override
					public void notifyLocation(String location, String address,
							String descrip) {
						
					}
					
					@Override
					public void notify(String local) {
						setContentShown(true);
						city = local;
						System.out.println(city);
					}
				},LbsLocation.LocalType.CITY);
	}
	private void findViews(){
		searchEdit = (EditText)rootView.findViewById(R.id.bespeak_address_input);
		searchEdit.addTextChangedListener(this);
		ListView listView = (ListView)rootView.findViewById(R.id.bespeak_address_inputlist);
		adapter = new BespeakAddressSearchAdapter(getActivity(), listString,this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		Button searchButton = (Button)rootView.findViewById(R.id.bespeak_address_inputSubmit);
		searchButton.setOnClickListener(this);
	}
	
	@Override
	protected void onCustomTopFrameView(CustomTopFragment topfragment,
			CustomBottomFragment bottomfragment) {

		getFragmentManager().beginTransaction().hide(bottomfragment).commit();
	}


	@Override
	protected void onNetResponse(JSONObject jsonObject, Enum<?> en) {
		loadingDialog.dismissDialog();
		try {
			if(jsonObject != null){
				// A code of -1 means the point is out of range: the coordinates are cleared so
				// submitting does nothing, and a distance message is shown at the search field;
				// any other code marks the checked tip.
				if(en == EWashActivity.RequestType.address_range_search) {
					if(jsonObject.getInt("code")==-1){
						lat = null;
						lng = null;
						distanceMessage.show(searchEdit);
					}else{
						adapter.setChecked(position);
					}
				}
				// On success the view goes back; on a -1 code it stays and shows a toast.
				if(en == EWashActivity.RequestType.addressinfo_add){
					if(jsonObject.getInt("code")==-1){
						Toast.makeText(basicActivity, "地址添加失败", Toast.LENGTH_SHORT).show();
					}else{
						viewToBack();
					}
				}
				 
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// All three are set only after a tip has been geocoded and reverse-geocoded, and lat and
		// lng are nulled again if the range check rejects it.
		if (lat == null || lng == null || formatAddress == null) {
			return;
		}

		addressDataMap.put("id", application.getLoginUserInfo(EWashApplication.UserInfo.ID));
		addressDataMap.put("type", getResources().getText(R.string.addressinfo_index_family));
		addressDataMap.put("address1", address);
		addressDataMap.put("address2", formatAddress);
		addressDataMap.put("lat",lat);
		addressDataMap.put("lng",lng);

		doPostRequestDESMap("http://api.example/v2/urv.php?ac=my&do=address&mytype=1",addressDataMap, EWashActivity.RequestType.addressinfo_add);
		loadingDialog.showDialog();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long id) {
		}

	/**
	 * Looks up the coordinates of the chosen tip.
	 * @param tip
     */
	public void getLatlon(Tip tip){
		address = tip.getName();
		// District and name are joined without a separator, and the tip's adcode limits the
		// search; the result arrives in onGeocodeSearched.
		GeocodeQuery query = new GeocodeQuery(tip.getDistrict() + tip.getName(), tip.getAdcode());
		geocoderSearch.getFromLocationNameAsyn(query);
	}

	/**
	 * Stores the coordinates and starts the reverse lookup of the full address.
	 * @param code
     */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int code) {
		// Only the first match is used; a nonzero code or an empty list just closes the loading
		// dialog, leaving lat and lng null.
		if (code == 0 && result != null && result.getGeocodeAddressList() != null
				&& result.getGeocodeAddressList().size() > 0) {
			GeocodeAddress ga = result.getGeocodeAddressList().get(0);
			lat = String.valueOf(ga.getLatLonPoint().getLatitude());
			lng = String.valueOf(ga.getLatLonPoint().getLongitude());
			// Reverse lookup within a 200 metre radius of the found point; its result arrives in
			// onRegeocodeSearched.
			RegeocodeQuery query = new RegeocodeQuery(ga.getLatLonPoint(),200, "autonavi");
			geocoderSearch.getFromLocationAsyn(query);
		} else {
			loadingDialog.dismissDialog();
		}
	}

	/**
	 * Checks whether the address lies within the service range.
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rcode) {
		if (rcode != 0 || result == null || result.getRegeocodeAddress() == null) {
			loadingDialog.dismissDialog();
			return;
		}
		 RegeocodeAddress addressRes = result.getRegeocodeAddress();
		formatAddress = addressRes.getFormatAddress();
		loadingDialog.dismissDialog();
		Map<String,Object> map = new HashMap<>();
		map.put("lat",lat);
		map.put("lng",lng);
		// The range check sends a fixed city value, not the located city.
		map.put("city", "北京");
		doPostRequestDESMapInfo("http://api.example/v2/urv.php?ac=index&do=range&mytype=1", map, EWashActivity.RequestType.address_range_search);
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	/**
	 * Requests input tips for the typed text.
	 * @param sequence
	 * @param start
	 * @param before
	 * @param count
	 */
	@Override
	public void onTextChanged(CharSequence sequence, int start, int before,
			int count) {
		// Tips are requested only while the field has focus and holds text; empty text clears the
		// list.
		if (sequence.length() > 0&&searchEdit.hasFocus()) {
			listString.clear();
			adapter.setChecked(-1);
			final String queryText = sequence.toString();
			Inputtips.InputtipsListener inputListener = new Inputtips.InputtipsListener(){
				@Override
				public void onGetInputtips(List<Tip> tipList, int rCode) {
					// Replies arrive asynchronously, so a tip list is applied only if its query
					// still equals the current text; e.g. after typing a then ab, a late reply for
					// a is ignored.
					if (rCode == 0 && queryText.equals(searchEdit.getText().toString())) {
						listString.clear();
						listString.addAll(tipList);
						adapter.notifyDataSetChanged();
					}
				}
			};
			try{
				if(city==null){
					messageDialog.setContent("未获取到您的位置").showDialog();
				}else{
					Inputtips inputTips = new Inputtips(getActivity(), inputListener);
					inputTips.requestInputtips(sequence.toString(), city);
				}
			}catch (AMapException e) {
				e.printStackTrace();
			}
		}else{
			listString.clear();
			adapter.notifyDataSetChanged();
		}
	}

	public interface INotifySearchData{
		void notifySearchData(String address, String formatAddress, String lat, String lng);
	}

	@Override
	public void notifyChecked(int position,Tip tip) {
		// Clearing the earlier coordinates and formatted address first means a half-finished
		// lookup for a previous tip cannot be submitted.
		this.position = position;
		lat = null;
		lng = null;
		formatAddress = null;
		address = tip.getName();
		getLatlon(tip);
		loadingDialog.showDialog();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the distance message so it does not stay on screen after the fragment is
		// destroyed.
		distanceMessage.dismiss();
	}
}
