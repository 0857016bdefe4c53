/*
 * Lets the user pick a phone number from the device contacts. onCreateView queries every phone
 * number, strips spaces and hyphens, and shows the numbers in a plain ListView. A tap hands the
 * chosen number to the IBespeakDataNotify set from outside, then goes back.
 */
package com.prironia.ewash.view.options.bespeak;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prironia.ewash.R;
import com.prironia.ewash.view.framework.BaseFragment;
import com.prironia.ewash.view.framework.top.BaseTopFragment;
import com.prironia.ewash.view.framework.top.TopType;

import java.util.ArrayList;
import java.util.List;

/**
 * 从通讯录选择联系电话
 */
public class ContactView extends BaseFragment implements AdapterView.OnItemClickListener {
	private IBespeakDataNotify bespeakDataNotify;
	private List<String> phones = new ArrayList<String>();

	@Override
	protected void setTitleFragment(BaseTopFragment headFragment, View.OnClickListener clickListener) {
		headFragment.setTitle(TopType.DETAIL, headFragment.getDefaultBackIcon(), R.string.title_bespeak_options_contact, View.GONE, clickListener);
	}

	public void setIBespeakDataNotify(IBespeakDataNotify bespeakDataNotify) {
		this.bespeakDataNotify = bespeakDataNotify;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Clearing first keeps a recreated view from listing each number twice.
		phones.clear();
		// Reading contacts needs the READ_CONTACTS permission; without it, the query throws
		// SecurityException.
		Cursor cursor = ewashActivity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
		// A null cursor leaves the list empty. Duplicate numbers are kept as separate rows.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// 去掉号码中的空格和横线
				String number = cursor.getString(0);
				if (number != null) {
					// For example, "12-34 56" becomes "123456". Other characters, such as + or
					// brackets, are kept.
					phones.add(number.replaceAll("[ -]", ""));
				}
			}
			cursor.close();
		}
		ListView listView = new ListView(getActivity());
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, phones));
		listView.setOnItemClickListener(this);
		return listView;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// setIBespeakDataNotify must have been called before a tap, or this line throws
		// NullPointerException.
		bespeakDataNotify.setPhoneNo(phones.get(position));
		viewToBack();
	}
}
