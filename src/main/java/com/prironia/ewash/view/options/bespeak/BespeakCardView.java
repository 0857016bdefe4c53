/*
 * Fragment that lists the user's wash vouchers and wash cards from a single JSON response and lets
 * the user pick one. onCreate builds the control, and onCreateView inflates the view once and
 * starts the request, with this fragment as the response listener. onResponse flattens both JSON
 * arrays into maps in cardDatas, a list the adapter shares, then refreshes the adapter. Tapping an
 * item passes its map to the IBespeakDataNotify listener and goes back.
 */
package com.prironia.ewash.view.options.bespeak;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prironia.ewash.R;
import com.prironia.ewash.control.BespeakControl;
import com.prironia.ewash.view.framework.BaseFragment;
import com.prironia.ewash.view.framework.top.BaseTopFragment;
import com.prironia.ewash.view.framework.top.TopType;
import com.prironia.ewash.view.framework.utils.DateUtils;
import com.prironia.ewash.view.framework.weight.NoDataView;
import com.prironia.ewash.view.options.bespeak.adapter.BespeakCardAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 洗车券和洗车卡从当前类得到
 * 
 * 返回的是具体的数目、时间
 * 
 *
 */
public class BespeakCardView extends BaseFragment implements AdapterView.OnItemClickListener,Response.Listener<JSONObject>{
	
	private BespeakControl control;
	private View rootView;
	/**
	 * The adapter holds this same list instance, so adding entries and then calling
	 * notifyDataSetChanged is enough to refresh it. The list is never cleared.
	 */
	private  List<Map<String,String>> cardDatas=new ArrayList<Map<String,String>>();
	private BespeakCardAdapter adapter;
	private IBespeakDataNotify bespeakDataNotify;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		control=new BespeakControl(application);
	}

	@Override
	protected void setTitleFragment(BaseTopFragment headFragment,
			View.OnClickListener clickListener) {
		headFragment.setTitle(TopType.DETAIL, headFragment.getDefaultBackIcon(), R.string.title_bespeak_card, View.GONE, clickListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView is kept across view recreation, so the request runs only on first creation. On
		// reuse, the view is detached from its old parent, because a View may have only one
		// parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.bespeak_card, null) ;
			findViews() ;
			// The error listener has an empty body, so on failure the list stays empty.
			control.getBespeakVouchJsonStr(this, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
				}
			});
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	/***
	 * find views
	 */
	private void findViews() {
		ListView listview=(ListView) rootView.findViewById(R.id.bespeak_card_listview);
		adapter=new BespeakCardAdapter(ewashActivity, cardDatas);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		//当listview里面没有数据的时候，显示noDataView
		NoDataView dataView=new NoDataView(getActivity());
		dataView.setViews(R.drawable.card_nodata_icon, "暂无洗车卡");
		listview.setEmptyView(dataView);
	}
	
	/**设置监听器*/
	public void setIBespeakDataNotify(IBespeakDataNotify bespeakDataNotify){
		this.bespeakDataNotify=bespeakDataNotify;
	}
	

	/**
	 * listview的IitemClick监听器
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		@SuppressWarnings("unchecked")
		Map<String, String> map=(Map<String, String>) parent.getItemAtPosition(position);
		//把选中的券或卡的信息传给监听器
		bespeakDataNotify.setCardInfo(map);
		viewToBack();
	}

	/**
	 * 代洗车券和洗车卡都转成含 id、type、price、date、paycost 的map
	 */
	@Override
	public void onResponse(JSONObject response) {
		try {
			if(response==null){
				return;
			}
			// Only code 0 is handled; any other code leaves the list and adapter untouched.
			if(response.getInt("code")==0){
				// If the "data" key is missing, getJSONObject throws a JSONException, which is
				// caught below, so nothing is added.
				if(response.getJSONObject("data") !=null){
					JSONObject dataObj=response.getJSONObject("data");
					//如果代洗卡不为空
					if(!dataObj.isNull("vouch")){
						JSONArray dexArray=dataObj.getJSONArray("vouch");
						for(int i=0;i<dexArray.length();i++){
							JSONObject object=dexArray.getJSONObject(i);
							Map<String, String> map=new HashMap<String, String>();
							map.put("id",object.getString("id"));
							map.put("type", object.getString("type"));
							map.put("price",object.getString("cost") );
							// The voucher's date label joins its begin date and expiry date, each
							// formatted by DateUtils.
							map.put("date","有效期:"+DateUtils.formatDateNoHour2(object.getString("begindate"))+
									"-"+DateUtils.formatDateNoHour2(object.getString("expdate")));
							//真实支付的值
							map.put("paycost", object.getString("paycost"));
							cardDatas.add(map);
						}
					}
					//如果洗车卡不为空
					if(!dataObj.isNull("card")){
						JSONArray cardArray =dataObj.getJSONArray("card");
						for(int i=0;i<cardArray.length();i++){
							JSONObject object=cardArray.getJSONObject(i);
							Map<String, String> map=new HashMap<String, String>();
							map.put("id",object.getString("cardno"));
							// Cards always get type "2" and paycost "0". Their price holds the
							// card's times value, and their date is the raw expdate, not passed
							// through DateUtils.
							map.put("type", "2");
							map.put("price",object.getString("times") );
							map.put("date","有效期:"+object.getString("expdate"));
							//真实支付的值
							map.put("paycost","0");
							cardDatas.add(map);
						}
					}
				}
				//刷新适配器
				adapter.notifyDataSetChanged();
			}
		//数据解析获取失败
		} catch (Exception e) {
			// If parsing fails partway, the entries already added stay in cardDatas, but
			// notifyDataSetChanged is not called.
			e.printStackTrace();
		}
	}

}
