/*
 * Lists a user's addresses in an editing screen, each row with a remove icon that deletes the
 * address after confirmation. The icon opens a shared ConfirmDialog whose success button gets a
 * removeClick for that row; confirming records the AddressInfoModel in a field and passes its id
 * to AddressInfoControl.removeAddressInfo with a loading dialog. When the control calls
 * notifyData, the recorded address is dropped from the list and the list redrawn; unlike the car
 * editor, nothing is written to the cache here.
 */
package com.prironia.ewash.view.user.info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.control.userinfo.AddressInfoControl;
import com.prironia.ewash.model.AddressInfoModel;
import com.prironia.ewash.model.UserInfoModel;
import com.prironia.ewash.view.framework.weight.ConfirmDialog;
import com.prironia.ewash.view.framework.weight.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户详细页面的地址
 * 
 */
public class EditUserInfoAddAdapter extends BaseAdapter implements
		OnClickListener, AddressInfoControl.NotifyAddressInfo {
	private List<AddressInfoModel> data;
	private LayoutInflater inflater;
	private ConfirmDialog confirmDialog;
	private LoadingDialog  loadingDialog;
	private AddressInfoModel addressInfoModel;
	private AddressInfoControl addressInfoControl;

	public EditUserInfoAddAdapter(EWashApplication application, Context context, UserInfoModel infoModel) {
		// A single AddressInfoControl is created up front and reused for every removal.
		this.addressInfoControl = new AddressInfoControl(application);
		this.inflater = LayoutInflater.from(context);
		// A null address list becomes an empty list; otherwise the list returned by getAddress is
		// edited in place by removals and additions.
		this.data = infoModel.getAddress()==null? new ArrayList<AddressInfoModel>():infoModel.getAddress();
		this.loadingDialog = LoadingDialog.getInstance().onCreate(context);

		confirmDialog = new ConfirmDialog().onCreate(context).setTitle(
				R.string.prompt)
				.setContent("确定要删除吗？")
		.setCancel(R.string.cancel, this);
	}

	@Override
	public int getCount() {
		// No placeholder row: an empty list shows nothing.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.userinfo_edit_additem,null);
			holder.additem_icon = (ImageView) convertView.findViewById(R.id.userinfo_editadditem_icon);
			holder.additem_title = (TextView) convertView .findViewById(R.id.userinfo_editadditem_title);
			holder.additem_content = (TextView) convertView .findViewById(R.id.userinfo_editadditem_content);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();// 获取预设好控件内容的holer
		}

		AddressInfoModel addressInfoModel = data.get(position);
		// The listener is set on every bind, not only on inflation, so a recycled row deletes the
		// address it now shows.
		holder.additem_icon.setOnClickListener(new removeClick(position));
		holder.additem_title.setText(addressInfoModel.getType());
		holder.additem_content.setText(addressInfoModel.getAddress1());
		return convertView;
	}

	public class Holder {
		public ImageView additem_icon;
		public TextView additem_title;
		public TextView additem_content;
	}

	class removeClick implements OnClickListener {
		private int position;
		public removeClick(int position) {
			super();
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.confirm_dialog_success:
				confirmDialog.dismissDialog();
				// Kept in the field so the later notifyData callback knows which entry to remove;
				// notifyData does not use its addressId argument.
				addressInfoModel = data.get(position);
				commitRemoveData(addressInfoModel.getId());
				break;
			case R.id.userinfo_editadditem_icon:
				// The success handler is a new removeClick with the same position, so pressing
				// confirm takes the confirm_dialog_success branch.
				confirmDialog.setSuccess(R.string.success,new removeClick(position));
				confirmDialog.showDialog();
				break;
			default:
				break;
			}
		}
	}

	public void commitRemoveData(String id){
		loadingDialog.showDialog();
		addressInfoControl.removeAddressInfo(id,loadingDialog,this);
	}

	public List<AddressInfoModel> getData(){
		return  data;
	}

	@Override
	public void onClick(final View v) {
		// Bound to the dialog's cancel button; dismisses without removing anything.
		confirmDialog.dismissDialog();
	}

	@Override
	public void notifyData(String addressId, AddressInfoControl.AddressTemp addressTemp) {
		data.remove(addressInfoModel);
		notifyDataSetChanged();
	}

	public void addAddressData(AddressInfoModel addressInfoModel){
		data.add(addressInfoModel);
		notifyDataSetChanged();
	}

}
