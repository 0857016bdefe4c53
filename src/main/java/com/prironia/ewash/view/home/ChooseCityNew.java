/*
 * Fragment that shows a list of cities fetched through HomeControl, plus the user's located city
 * from LbsLocation. HomeControl reports back through notifyCityListData, which installs the
 * adapter, and LbsLocation through notify, which reveals the located-city row. Tapping a list
 * entry sends its name to the handler supplied by setHandler, caches it and closes the screen.
 */
package com.prironia.ewash.view.home;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prironia.ewash.R;
import com.prironia.ewash.control.home.HomeControl;
import com.prironia.ewash.view.framework.BaseFragment;
import com.prironia.ewash.view.framework.top.BaseTopFragment;
import com.prironia.ewash.view.framework.top.TopType;
import com.prironia.ewash.view.home.adapter.CityAdapterNew;
import com.prironia.ewash.view.options.map.LbsLocation;

import java.util.List;
import java.util.Map;

/**
 * 依据json得到城市列表
 * 
 */
public class ChooseCityNew extends BaseFragment implements HomeControl.NotifyCityList,LbsLocation.NotifyLocation {

	private LinearLayout cityLinear;
	private TextView contentView;
	
	private ListView sortListView;
	private Handler handler;

	@Override
	protected void setTitleFragment(BaseTopFragment headFragment,
			View.OnClickListener clickListener) {
		headFragment.setTitle(TopType.DETAIL, headFragment.getDefaultBackIcon(),
				R.string.title_home_city, View.GONE, clickListener) ;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.home_choose_city_new, null) ;
		// The loading dialog is shown before the request and handed to getCity together with this
		// callback.
		loadingDialog.showDialog() ;
		
		HomeControl cityControl = new HomeControl(application) ;
		cityControl.getCity(this, loadingDialog) ;
		
		sortListView = (ListView) rootView.findViewById(R.id.choose_city_ListView) ;
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				@SuppressWarnings("unchecked")
				Map<String,String> map = (Map<String, String>) parent.getItemAtPosition(position) ;
				// Each list item is a map, and the city name shown is read from its "webname" key.
				String city = map.get("webname") ;
				
				// setHandler must have been called before any item is tapped. The city is sent as
				// message what 0, then cached under "prironia_cacheCity" before returning.
				handler.obtainMessage(0, city).sendToTarget() ;
				application.cache.put("prironia_cacheCity", city) ;
				viewToBack() ;
			}
        });

        
        cityLinear = (LinearLayout) rootView.findViewById(R.id.choose_city_linear) ;
        contentView = (TextView) rootView.findViewById(R.id.choose_city_content) ;
        
        LbsLocation lbsLocation = new LbsLocation() ;
        // Starts a city-level location lookup; the result arrives through notify.
        lbsLocation.onCreate(ewashActivity, this, LbsLocation.LocalType.CITY) ; 
		return rootView;
	}

	/**
	 * 得到城市列表后设置适配器
	 */
	@Override
	public void notifyCityListData(List<Map<String, String>> cityListData) {
		// Each callback builds a fresh adapter, replacing any list shown before.
		sortListView.setAdapter(new CityAdapterNew(ewashActivity, cityListData));
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void notify(String local) {
		// On the location-failure text the located-city row is left as it is. Any other text is
		// shown in that row and the row is made visible.
		if(local.equals("定位失败")){
			
		}else{
			cityLinear.setVisibility(View.VISIBLE);
			contentView.setText(local);
		}
	}

	/**
	 * Only notify is used here; both coordinate callbacks have empty bodies.
	 */
	@Override
	public void notifyLocation(String desc, String lng, String lat) {
		
	}

	@Override
	public void notifyLocation(String address, String description, String lng,
			String lat) {
		
	}

}
