/*
 * Runs a store search inside a dialog pinned to the top of the screen. The constructor inflates
 * the layout, shows it through DialogUtils and creates the CarWashControl. The ProgressEditText
 * calls NetRequest with a key; NetRequest clears the shared result list and asks CarWashControl
 * for stores near the stored lat and lng. onResponse or onErrorResponse then stops the edit text's
 * progress and refreshes the adapter. editClear empties the list and undoes the white background.
 */
package com.prironia.ewash.view.options.carwash;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.control.carwash.CarWashControl;
import com.prironia.ewash.model.carwash.CarWashListModel;
import com.ixrivia.developer.sdk.view.weight.dialog.DialogUtils;
import com.prironia.ewash.view.framework.weight.ProgressEditText;
import com.prironia.ewash.view.options.carwash.adapter.CarWashIndexAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchView implements android.content.DialogInterface.OnKeyListener,Response.Listener<CarWashListModel>,Response.ErrorListener,ProgressEditText.IProgressEditRequest {
	/**
	 * Shared by reference with CarWashIndexAdapter, so it is cleared and filled in place and never
	 * replaced; each change appears after notifyDataSetChanged.
	 */
	private List<CarWashListModel.CarWashDatas> data = new ArrayList<CarWashListModel.CarWashDatas>();
	private LayoutInflater inflater;
	private CarWashIndexAdapter adapter;
	private DialogUtils dialogUtils;
	private ProgressEditText editText;
	private CarWashControl carWashControl;
	private String lat,lng;
	public SearchView(Activity context){
		this.context = context;
		inflater = LayoutInflater.from(context);
		fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
		dialogUtils = new DialogUtils();
		// init must run before the dialog is displayed, since displayDialog receives the view it
		// returns.
		rootView = init();
		dialogUtils.displayDialog(context,rootView, Gravity.TOP, false);
		// Key presses inside the dialog are routed to onKey.
		dialogUtils.setKeyBack(this);
		carWashControl = new CarWashControl((EWashApplication)context.getApplicationContext());
	}
	
	private View init() {
		View popupView = inflater.inflate(R.layout.carwash_search, null);
		listview = (ListView)popupView.findViewById(R.id.search_list);
		adapter = new CarWashIndexAdapter(context,data);
		listview.setAdapter(adapter);
		editText = (ProgressEditText)popupView.findViewById(R.id.search_edit);
		editText.setProgressListener(this);//注册监听
		TextView search_cancel = (TextView)popupView.findViewById(R.id.search_cancel);
		search_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		return popupView;
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener){
		// Row clicks go to the caller's listener, whose position indexes the same data list the
		// adapter shows.
		listview.setOnItemClickListener(itemClickListener);
	}
	
	public void show(){
		dialogUtils.showDialog();
	}
	public void dismiss(){
		dialogUtils.dismissDialog();
	}
	private View rootView;
	private Activity context;
	private FragmentManager fragmentManager;
	private ListView listview;
	private String keywords;
	private int PageNum,PageSize;
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		event.getAction();
		
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK://返回键监听
			// Back dismisses the dialog but still returns false, so the event is not marked as
			// consumed.
			dismiss();
			break;

		}
		return false;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// On failure the progress is stopped and the list, already emptied by NetRequest, is
		// redrawn empty.
		editText.notifyDataFinish();
		adapter.notifyDataSetChanged();
	}

	public void setOnItemClickListener() {
		
	}

	public void setLocalLatLng(String lat, String lng) {
		// Stored as given and sent with each search; both are null until this is called.
		this.lat = lat;
		this.lng = lng;
	}

	@Override
	public void NetRequest(String key, int pageNum, int pageSize) {
		// Old results are cleared before the request and again when a reply arrives, so each reply
		// replaces the previous results instead of adding to them.
		data.clear();
		adapter.notifyDataSetChanged();
		carWashControl.getCarWashSearch(key, lat, lng, this, this);
	}

	@Override
	public void onResponse(CarWashListModel response) {
		editText.notifyDataFinish();
		data.clear();
		List<CarWashListModel.CarWashDatas> datas = response.getData();
		// The background turns white only when results arrive; an empty or null list leaves the
		// background as it was and the list empty.
		if( datas != null && datas.size() > 0){
			rootView.setBackgroundColor(context.getResources().getColor(R.color.white));
			data.addAll(datas);
		}
		listview.scrollBy(0, 0);
		adapter.notifyDataSetChanged();
	}
	
	public void hideInputMethod(Activity act){
		InputMethodManager  imm = (InputMethodManager)act.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = act.getCurrentFocus();
		// With no focused view there is no window token to pass, so nothing is hidden.
		if (focus == null) {
			return;
		}
		imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void editClear() {
		data.clear();
		adapter.notifyDataSetChanged();
		// Reverses the white background set in onResponse when results arrived.
		rootView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
	}
}
