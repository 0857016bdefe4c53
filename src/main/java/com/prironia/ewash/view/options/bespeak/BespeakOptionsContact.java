/*
 * Lets the user pick or type a contact phone number for a booking and passes it back through
 * IBespeakDataNotify. On first view creation it inflates the layout, binds ContactAdapter over
 * contactData and requests the logged-in user's contacts. The callback appends those contacts and
 * refreshes the list. Tapping a row copies its phone into the edit field. The header's function
 * button checks the field, passes it on and goes back, while the page button opens ContactView
 * with the same notify target.
 */
package com.prironia.ewash.view.options.bespeak;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.control.ContactControl;
import com.prironia.ewash.model.ContactModel;
import com.prironia.ewash.ui.weight.NoSlideListView;
import com.prironia.ewash.view.framework.BaseFragment;
import com.prironia.ewash.view.framework.top.BaseTopFragment;
import com.prironia.ewash.view.framework.top.TopType;
import com.prironia.ewash.view.options.bespeak.adapter.ContactAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人选择
 */
public class BespeakOptionsContact extends BaseFragment implements ContactControl.NotifyContactInfo,AdapterView.OnItemClickListener,View.OnClickListener{
	
	/**
	 * Kept so onClick can match clicked ids against the header's back and function views.
	 */
	private BaseTopFragment headFragment;
	
	private View rootView;
	private EditText bespeak_contact_phoneNum;
	private Button bespeak_contact_button;
	
	/**
	 * ContactAdapter is built over this same list, so rows appended in contactInfoData appear
	 * after notifyDataSetChanged without rebuilding the adapter.
	 */
	private List<ContactModel.Data> contactData = new ArrayList<ContactModel.Data>();
	private ContactAdapter contactAdapter;
	
	private IBespeakDataNotify bespeakDataNotify;
	
	@Override
	protected void setTitleFragment(BaseTopFragment headFragment,
			View.OnClickListener listener) {
		this.headFragment = headFragment;
		headFragment.setTitle(TopType.DETAIL,headFragment.getDefaultBackIcon(), 
				R.string.title_bespeak_options_contact,
				R.string.success, this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is cached, so findViews and initialized run once per fragment instance and
		// contacts are requested once; a reused view is first detached from its old parent,
		// because a view can have only one parent.
		if(rootView == null) {
			rootView = inflater.inflate(R.layout.bespeak_options_contact, container, false);
			this.findViews();
			this.initialized();
		} else {
			ViewGroup parent = (ViewGroup) this.rootView.getParent();
			if(parent != null) {
				parent.removeView(this.rootView);
			}
		}
		return this.rootView;
	}
	
	protected void findViews() {
		bespeak_contact_phoneNum = (EditText) rootView.findViewById(R.id.bespeak_contact_phoneNum);
		
		NoSlideListView contact_listview = (NoSlideListView) rootView.findViewById(R.id.bespeak_contact_list);
		bespeak_contact_button = (Button) rootView.findViewById(R.id.bespeak_contact_button);
		bespeak_contact_button.setOnClickListener(this);
		
		contactAdapter = new ContactAdapter(ewashActivity, contactData);
		contact_listview.setAdapter(contactAdapter);
		contact_listview.setOnItemClickListener(this);
	}

	protected void initialized() {
		ContactControl contactControl = new ContactControl(application);
		contactControl.requestContact(
				application.getLoginUserInfo(EWashApplication.UserInfo.ID), 
				this);
	}
	
	/**
	 * Must be set before either button is pressed, since onClick hands this target to setPhoneNo
	 * and to ContactView.
	 */
	public void setIBespeakDataNotify(IBespeakDataNotify bespeakDataNotify) {
		this.bespeakDataNotify = bespeakDataNotify;
	}
	
	@Override
	public void contactInfoData(ContactModel contactModel) {
		// Null data leaves the list unchanged; each non-null response is appended after the rows
		// already shown.
		if(contactModel.getData() != null) {
			contactData.addAll(contactModel.getData());
			contactAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		ContactModel.Data data = (ContactModel.Data) adapterView.getAdapter().getItem(position);
		bespeak_contact_phoneNum.setText(data.getPhone());
	}
	
	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.bespeak_contact_button) {
			ContactView contactView = new ContactView();
			contactView.setIBespeakDataNotify(bespeakDataNotify);
			replaceViewToStack(contactView);
		} else if(view.getId() == headFragment.getBackViewId()) {
			viewToBack();
		} else if(view.getId() == headFragment.getFunctionViewId()) {
			// A false result returns here and leaves the screen open.
			if(!this.checkEditTextEmpty(bespeak_contact_phoneNum, "请填写手机号")) {
				return;
			}
			String phoneNo = bespeak_contact_phoneNum.getText().toString();
			// Only the length is checked: a 10-character entry shows the toast and stays, while
			// any text of 11 or more characters is passed on and the view goes back.
			if(phoneNo.length()<11) {
				Toast.makeText(ewashActivity, "请填写正确的手机号", Toast.LENGTH_SHORT).show();
			}else{
			this.bespeakDataNotify.setPhoneNo(bespeak_contact_phoneNum.getText().toString());
			viewToBack();
			}
		}
	}
}
