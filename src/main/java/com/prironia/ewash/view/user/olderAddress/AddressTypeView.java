/*
 * Lets the user pick an address type from a fixed string-array list or type a custom one, and
 * reports the choice through INotifyTypeData before going back. Tapping a list item reports it at
 * once. Typing replaces the top bar with one that has a confirm menu button, and that button
 * reports the typed text. Emptying the box restores the back-only bar. onCustomTopFrameView must
 * store the top fragment before any text change, because setTopFragment uses it.
 */
package com.prironia.ewash.view.user.olderAddress;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomBottomFragment;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomTopFragment;
import com.prironia.ewash.R;
import com.prironia.ewash.framework.BasicControlFragment;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class AddressTypeView extends BasicControlFragment implements AdapterView.OnItemClickListener, TextWatcher {

	private View rootView;
	private EditText inputType;
	
	public interface INotifyTypeData {
		void notifyTypeData(String type);
	}

	/**
	 * Must be set before any selection or confirm, since it is called without a null check.
	 */
	private INotifyTypeData notifyTypeData;
	public void setNotifyTypeData(INotifyTypeData notifyTypeData) {
		this.notifyTypeData = notifyTypeData;
	}
	
	@Override
	protected View onCreateContextView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		setUseProgressFragment(true);
		// The cached view is detached from any previous parent before reuse, because an Android
		// view can have only one parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.address_type, container, false);
			findViews();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		// This runs on every view creation, including reuse, and reveals the content after a 200
		// ms delay.
		progressLoading();
		return rootView;
	}

	private void findViews() {
		
		ListView addressTypeList = (ListView) rootView.findViewById(R.id.addressinfo_type_list);
		List<String> data = Arrays.asList(getResources().getStringArray(R.array.address_type));
		addressTypeList.setAdapter(new AddressTypeAdapter(basicActivity, data));
		addressTypeList.setOnItemClickListener(this);
		
		// 自定义分类内容输入框
		inputType = (EditText) rootView.findViewById(R.id.addressinfo_type_edit);
		inputType.addTextChangedListener(this);
	}

	private void progressLoading() {
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				setContentShown(true);
			}
		}, 200);
	}
	
	private CustomTopFragment topfragment;
	
	@Override
	protected void onCustomTopFrameView(CustomTopFragment topfragment, CustomBottomFragment bottomfragment) {
		this.topfragment = topfragment;

		setTopFragment(true);
	}

	@Override
	protected void onNetResponse(JSONObject jsonObject, Enum<?> enumstate) {
		
	}
	
	/**
	 * true gives a bar with only back; false adds a success menu item whose click is told apart
	 * from back by view id.
	 */
	private void setTopFragment(boolean isOther) {
		if (isOther) {
			topfragment.setTopValues(R.string.title_addresstype, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					viewToBack();
				}
			});
		} else {
			topfragment.setTopValues(R.string.title_addresstype, R.string.success, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.top_back_view:
						viewToBack();
						break;
						
					case R.id.top_menu_view:
						notifyTypeData.notifyTypeData(inputType.getText().toString());
						viewToBack();
						break;
						
					default:
						break;
					}
					
				}
			});
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// The adapter item is reported as text, for example the string picked from the
		// address_type array.
		notifyTypeData.notifyTypeData(parent.getAdapter().getItem(position).toString());
		viewToBack();
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The top bar is reset on every keystroke, choosing by whether the box currently holds any
		// text.
		if (s.length() > 0) {
			setTopFragment(false);
		} else {
			setTopFragment(true);
		}
	}
}
