/*
 * Lists a user's cars in an editing screen where each row has a minus icon that deletes that car
 * after a confirmation. Tapping the icon shows a shared ConfirmDialog whose success button is
 * wired to a removeClick for that row; confirming stores the chosen CarInfoModel in the
 * carInfoModel field and sends its id to CarInfoControl.removeCarInfo with a loading dialog. When
 * the control calls notifyData back, the stored item is removed from the list and the user info is
 * written to the application cache. addCarData appends new cars to the same list.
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
import com.prironia.ewash.control.userinfo.CarInfoControl;
import com.prironia.ewash.model.CarInfoModel;
import com.prironia.ewash.model.UserInfoModel;
import com.prironia.ewash.view.framework.weight.ConfirmDialog;
import com.prironia.ewash.view.framework.weight.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户详细车辆信息
 *
 */
public class EditCarInfoAdapter extends BaseAdapter implements
		OnClickListener, CarInfoControl.NotifyCarInfo {
	private LayoutInflater inflater;
	private ConfirmDialog confirmDialog;
	private LoadingDialog loadingDialog;
	private List<CarInfoModel> data;

	private EWashApplication application;
	private UserInfoModel infoModel;
	private CarInfoModel carInfoModel;

	public EditCarInfoAdapter(EWashApplication application, Context context,
			UserInfoModel infoModel) {
		this.infoModel = infoModel;
		this.application = application;
		this.inflater = LayoutInflater.from(context);
		// When the model has a car list, the list object returned by getCar is kept and edited in
		// place by removals and additions; a null becomes a new empty list.
		this.data = infoModel.getCar() == null ? new ArrayList<CarInfoModel>():infoModel.getCar();
		this.loadingDialog = LoadingDialog.getInstance().onCreate(context);
		// One ConfirmDialog serves every row: its cancel button calls this adapter's onClick,
		// which only dismisses it, and its success button is set per row when the minus icon is
		// tapped.
		confirmDialog = new ConfirmDialog().onCreate(context).setTitle(
				R.string.prompt).setContent("确定要删除吗？").setCancel(R.string.cancel,
				this);
	}

	@Override
	public int getCount() {
		// Unlike the read-only adapters there is no placeholder row; an empty list shows nothing.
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
			Holder holders = new Holder();
			holder = new Holder();
			convertView = inflater.inflate(R.layout.userinfo_edit_car_item,
					null);
			holder.userinfo_detail_icon = (ImageView) convertView
					.findViewById(R.id.userinfo_editcarItem_carIcon);
			// Row views are recycled, so the listener set here for the first position is replaced
			// below each time the row is bound.
			holder.userinfo_detail_icon.setOnClickListener(new removeClick(position));
			holder.userinfo_detail_carNo = (TextView) convertView
					.findViewById(R.id.userinfo_editcarItem_carNo);
			holder.userinfo_detail_carColor = (TextView) convertView
					.findViewById(R.id.userinfo_editcarItem_carColor);
			holder.userinfo_detail_carModel = (TextView) convertView
					.findViewById(R.id.userinfo_editcarItem_carModel);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();// 获取预设好控件内容的holer
		}

		CarInfoModel carInfoModel = data.get(position);
		if (carInfoModel != null) {
			holder.userinfo_detail_icon.setImageResource(R.drawable.userinfo_edit_minus);
			// Re-binding the listener with the current position keeps the delete aimed at the car
			// this row now shows after the view is reused.
			holder.userinfo_detail_icon.setOnClickListener(new removeClick(position));
			holder.userinfo_detail_carModel.setText(carInfoModel.getVehicleBrand()+carInfoModel.getVehicleModels());
			holder.userinfo_detail_carNo.setText(carInfoModel.getCarno());
			holder.userinfo_detail_carColor.setText(carInfoModel.getCarcolor());
		}
		return convertView;
	}

	public class Holder {
		public ImageView userinfo_detail_icon;
		public TextView userinfo_detail_carNo;
		public TextView userinfo_detail_carColor;
		public TextView userinfo_detail_carModel;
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
				// The car is saved in the adapter field because notifyData, called later by the
				// control, removes whatever this field holds.
				carInfoModel = data.get(position);
				commitRemoveData(carInfoModel.getId());
				break;
			case R.id.userinfo_editcarItem_carIcon:
				// A fresh removeClick for the same position becomes the dialog's success handler,
				// so pressing confirm reaches the confirm_dialog_success branch above.
				confirmDialog.setSuccess(R.string.success,new removeClick(position));
				confirmDialog.showDialog();
				break;
			default:
				break;
			}
		}
	}

	public void commitRemoveData(String id){
		// The loading dialog is shown here and handed to the control together with this adapter as
		// the callback.
		loadingDialog.showDialog();
		CarInfoControl carInfoControl = new CarInfoControl(application);
		carInfoControl.removeCarInfo(id,loadingDialog,this);
	}

	public List<CarInfoModel> getData(){
		return  data;
	}

	@Override
	public void onClick(final View v) {
		// Handler for the confirmation's cancel button: closes it without deleting.
		confirmDialog.dismissDialog();
	}

	/**
	 * This removes the item recorded at confirm time and refreshes the list. It then writes
	 * infoModel, not data, to the cache under "prironia_userinfo".
	 */
	@Override
	public void notifyData(String addressId) {
		data.remove(carInfoModel);
		notifyDataSetChanged();

		updateCacheData();
	}

	private void updateCacheData(){
		application.cache.put("prironia_userinfo", infoModel);
	}

	public void addCarData(CarInfoModel carInfoModel){
		// The new car is appended to the end and the list redrawn; nothing is sent to the control
		// or cache here.
		data.add(carInfoModel);
		notifyDataSetChanged();
	}

}
