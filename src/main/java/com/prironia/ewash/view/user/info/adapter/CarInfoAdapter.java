/*
 * Shows a user's cars as read-only rows with plate number, colour and a brand-plus-model line,
 * taken from the UserInfoModel's car list at construction. When the list is null or empty it still
 * reports one row and fills that row's title view with a grey placeholder message. Views are
 * recycled through a Holder kept in each row's tag.
 */
package com.prironia.ewash.view.user.info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prironia.ewash.R;
import com.prironia.ewash.model.CarInfoModel;
import com.prironia.ewash.model.UserInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户详细车辆信息
 *
 */
public class CarInfoAdapter extends BaseAdapter{
	private List<CarInfoModel> data;
	private LayoutInflater inflater;
	private Context context;

	public CarInfoAdapter(Context context, UserInfoModel infoModel){
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		// A null car list is replaced by an empty list so size() can always be called.
		this.data = infoModel.getCar()==null? new ArrayList<CarInfoModel>():infoModel.getCar();
	}

	@Override
	public int getCount() {
		// Returns 1 rather than 0 for an empty list so the placeholder row appears.
		return data.size()<=0?1:data.size();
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
			convertView = inflater.inflate(R.layout.userinfo_detail_car_item,
					null);
			// The holder's field names differ from the views: title holds the plate number view,
			// content the colour view and description the model view.
			holder.userinfo_detail_title = (TextView) convertView
					.findViewById(R.id.userinfo_carItem_carNo);

			holder.userinfo_detail_content = (TextView) convertView
					.findViewById(R.id.userinfo_carItem_carColor);

			holder.userinfo_detail_description = (TextView) convertView
					.findViewById(R.id.userinfo_carItem_carModel);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();// 获取预设好控件内容的holer
		}

		CarInfoModel carInfoModel = null;
		// Guard needed because the placeholder row's position 0 has no entry in an empty list.
		if(data.size()>0){
			carInfoModel = data.get(position);
		}
		if ((data.size() > 0)&&(carInfoModel != null)) {
			// Brand and model are joined with no separator, e.g. brand "A" and model "B" show as
			// "AB".
			holder.userinfo_detail_description.setText(carInfoModel.getVehicleBrand()+carInfoModel.getVehicleModels());
			holder.userinfo_detail_title.setText(carInfoModel.getCarno());
			holder.userinfo_detail_content.setText(carInfoModel.getCarcolor());
		} else {
			holder.userinfo_detail_title.setText("还没有添加");
			holder.userinfo_detail_title.setTextColor(context.getResources().getColor(R.color.text_gray));
		}
		return convertView;
	}

	public class Holder {
		public TextView userinfo_detail_title;
		public TextView userinfo_detail_content;
		public TextView userinfo_detail_description;
	}
}
