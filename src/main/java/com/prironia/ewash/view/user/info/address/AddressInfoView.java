/*
 * Edits one address held in addressInfoModel and either saves it through AddressInfoControl or
 * hands it straight back to the screen that opened it. The model is filled from several sources:
 * the device location via LbsLocation when the view is first created, a result from
 * AddressMapSearch, or an entry checked in the saved-address list. Its type comes from
 * AddressTypeView. The arguments decide whether the saved list is loaded ("local") or hidden
 * ("address_add"), and on save the list's visibility picks the mode. A visible list saves as
 * SELECT and reports to bespeakDataNotify, while a hidden list saves as ADD and reports to
 * addUserInfoListener, so the opener must set the matching listener first.
 */
package com.prironia.ewash.view.user.info.address;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.control.userinfo.AddressInfoControl;
import com.prironia.ewash.model.AddressInfoModel;
import com.prironia.ewash.view.framework.BaseFragment;
import com.prironia.ewash.view.framework.top.BaseTopFragment;
import com.prironia.ewash.view.framework.top.TopType;
import com.prironia.ewash.view.framework.weight.IconEditView;
import com.prironia.ewash.view.framework.weight.TextViewDescriptionView;
import com.prironia.ewash.view.options.bespeak.IBespeakDataNotify;
import com.prironia.ewash.view.options.bespeak.adapter.OptionsAddressAdapter;
import com.prironia.ewash.view.options.map.LbsLocation;
import com.prironia.ewash.view.user.info.IAddUserInfoListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressInfoView extends BaseFragment implements View.OnClickListener, AddressTypeView.NotifyTypeData,
		AddressInfoControl.NotifyAddressInfo,AddressInfoControl.NotifyAddressList,OptionsAddressAdapter.IAdapterCheckNotify,
		AddressMapSearch.INotifySearchData {

	//标题栏
	private BaseTopFragment headFragment;

	//地址类型
	private TextViewDescriptionView address_type;

	//地址名称
	private IconEditView options_address;
	/**
	 * Row that wraps the address field; a tap on it, like a tap on the field itself, opens
	 * AddressMapSearch.
	 */
	private LinearLayout addressLinear;

	//列表
	private ListView listview;

	//地址控制器
	private AddressInfoControl addressInfoControl;

	//地址实例
	private AddressInfoModel addressInfoModel;

	//LBS位置服务
	private LbsLocation lbsLocation;

	//距离提示
	private DistanceMessage distanceMessage;

	//根容器
	private View rootView;

	//地址添加成功监听
	private IAddUserInfoListener addUserInfoListener;

	//接收更新数据通知
	private IBespeakDataNotify bespeakDataNotify;

	/**
	 * Mirrors the isAll flag from the last checkData call; when true and the list is visible,
	 * saving skips the server and returns the checked model as is.
	 */
	private boolean isCheck = false;

	@Override
	public void onClick(View v) {
		// Both title-bar ids come from headFragment, so setTitleFragment must have run before any
		// click is handled.
		if(v.getId() == headFragment.getBackViewId()) {//返回
			this.viewToBack();
		} else if(v.getId() == headFragment.getFunctionViewId()) { //保存
			//判断地址是否为空
			if (checkEditAndHintEmpty(options_address.getEditView(),"请填写您的地址","请填写地址")) {
				// An INVISIBLE list matches neither case, and the save press then does nothing.
				switch (listview.getVisibility()) {
					case View.VISIBLE:
						if(!isCheck) {
							this.addAddress(AddressInfoControl.AddressTemp.SELECT);
						} else {
							// The screen is popped before bespeakDataNotify receives the model,
							// the same order notifyData uses after a server save.
							this.viewToBack();
							bespeakDataNotify.setAddressInfo(addressInfoModel);
						}
						break;
					case View.GONE:
						this.addAddress(AddressInfoControl.AddressTemp.ADD);
						break;
				}
			}
		} else if(v.getId() == R.id.addressInfo_type) { //点击类型弹出类型列表
			// A new picker is pushed on each tap; it reports back through notifyTypeData, which
			// updates both the model and the label.
			AddressTypeView addressTypeView = new AddressTypeView();
			addressTypeView.setNotifyTypeData(this);
			this.replaceViewToStack(addressTypeView);
		} else if(v.getId() == R.id.framework_iconedit_button) { //清空地址
			// Only the text is cleared; the model keeps its previous address and coordinates, but
			// the empty-text check in the save branch blocks saving until a new address is
			// entered.
			options_address.getEditView().setText("");
			options_address.getEditView().setHint("请填写您的地址");
		} else if(v.getId() == R.id.framework_iconedit_icon) {
			// Runs the location lookup again, overwriting the model's address fields and
			// coordinates with the current position.
			getLocal();
		} else if(v.getId() == R.id.addressInfo_address_linear || v.getId() == R.id.framework_iconedit_edit) {
			//弹出选择地址地图
			AddressMapSearch addressMapSearch = new AddressMapSearch();
			addressMapSearch.setINotifySearchData(this);
			// The search screen calls notifySearchData on this fragment once its distance check
			// passes.
			this.replaceViewToStack(addressMapSearch);
		}
	}

	@Override
	protected void setTitleFragment(BaseTopFragment topFragment,
									View.OnClickListener onClickListener) {
		topFragment.setTitle(TopType.DETAIL, topFragment.getDefaultBackIcon(),
				R.string.title_bespeak_options_address, R.string.success, this);
		// Kept so onClick can compare clicked view ids against the back and function buttons.
		headFragment = topFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addressInfoModel = new AddressInfoModel();
		lbsLocation = new LbsLocation();
		distanceMessage = new DistanceMessage(ewashActivity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// rootView outlives view recreation, so setup and the location lookup run only on the
		// first inflate. On later calls the view is detached from its old parent, because a view
		// added to a second parent throws.
		if(rootView == null) {
			rootView = inflater.inflate(R.layout.address_index, container, false);
			findViews();
			initialized();
			getLocal();
		} else {
			ViewGroup viewGroup = (ViewGroup) rootView.getParent();
			if(viewGroup != null) {
				viewGroup.removeView(rootView);
			}
		}
		return rootView;
	}

	protected void findViews() {
		// The controller is created here, so initialized and any save must come after findViews.
		addressInfoControl = new AddressInfoControl(super.application);

		//地址类型
		address_type = (TextViewDescriptionView) rootView.findViewById(R.id.addressInfo_type);
		address_type.setOnClickListener(this);
		// Falls back to a fixed default label when the model has no type yet.
		address_type.getDescriptionView().setText(addressInfoModel.getType() == null?"家庭":addressInfoModel.getType());

		options_address = (IconEditView) rootView.findViewById(R.id.addressInfo_address);
		options_address.getIconView().setImageResource(R.drawable.bespeak_options_address_icon1);
		options_address.getEditView().setHint("请填写您的地址");
		// Not focusable, so a tap routes to onClick and opens the map search instead of the
		// keyboard.
		options_address.getEditView().setFocusable(false);
		options_address.getEditView().setOnClickListener(this);
		addressLinear = (LinearLayout) rootView.findViewById(R.id.addressInfo_address_linear);
		addressLinear.setOnClickListener(this);

		listview = (ListView) rootView.findViewById(R.id.addressInfo_list);
	}

	public void setAddressAddSuccessListener(IAddUserInfoListener addSuccessListener) {
		addUserInfoListener = addSuccessListener;
	}

	protected void initialized() {
		if(super.getArguments() != null) {
			if(super.getArguments().containsKey("local")) {
				// The request is asynchronous; the list is filled later in AddressList.
				addressInfoControl.getAddressList(this);
			} else if(super.getArguments().containsKey("address_add")) {
				//设置地址为添加地址
				listview.setVisibility(View.GONE);
			}
		}
	}

	public void addAddress(AddressInfoControl.AddressTemp addressTemp) {
		// While the loading dialog is showing, repeated save presses are ignored, so only one
		// request is in flight.
		if(!super.loadingDialog.isShowing()) {
			super.loadingDialog.showDialog();
			// The type is copied from the label at save time, so the label is the source for what
			// gets saved.
			addressInfoModel.setType(address_type.getDescriptionView().getText().toString());
			addressInfoControl.addAddressInfo(application.getLoginUserInfo(EWashApplication.UserInfo.ID),
					addressInfoModel, this,addressTemp);
		}
	}

	public void setIBespeakDataNotify(IBespeakDataNotify bespeakDataNotify) {
		this.bespeakDataNotify = bespeakDataNotify;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void notifyTypeData(String type) {
		addressInfoModel.setType(type);
		address_type.getDescriptionView().setText(type);
	}

	@Override
	public void notifyData(String addressID, AddressInfoControl.AddressTemp addressTemp) {
		// The dialog is closed on every reply; a null id leaves the screen open with no listener
		// called.
		loadingDialog.dismissDialog();
		if(addressID != null) {
			addressInfoModel.setId(addressID);
			switch (addressTemp) {
				case ADD:
					// For ADD, addUserInfoListener must have been set through
					// setAddressAddSuccessListener.
					addUserInfoListener.setAddress(addressInfoModel);
					break;
				case SELECT:
					bespeakDataNotify.setAddressInfo(addressInfoModel);
					break;
			}
			viewToBack();
		}
	}

	@Override
	public void AddressList(List<AddressInfoModel> addressInfoModels) {
		// On a null list no adapter is set, and the list keeps whatever it showed before.
		if(addressInfoModels != null) {
			OptionsAddressAdapter adapter = new OptionsAddressAdapter(getActivity(),addressInfoModels,this);
			listview.setAdapter(adapter);
		}
	}

	@Override
	public void checkData(AddressInfoModel checkAddressInfoModel, boolean isAll) {
		isCheck = isAll;
		// The model reference is swapped for the checked instance, so later location or search
		// results are written into that same object.
		addressInfoModel = checkAddressInfoModel;
		address_type.getDescriptionView().setText(addressInfoModel.getType());
		options_address.getEditView().setText(addressInfoModel.getAddress1());
	}

	public void getLocal() {
		// The dialog is dismissed only by the four-argument notifyLocation callback; the other two
		// callbacks leave it showing.
		loadingDialog.showDialog();
		lbsLocation.onCreate(getActivity(), new LbsLocation.NotifyLocation() {
			@Override
			public void notifyLocation(String address, String addressDietal,String lng,
									   String lat) {
				loadingDialog.dismissDialog();
				addressInfoModel.setAddress1(address);
				addressInfoModel.setAddress2(addressDietal);
				addressInfoModel.setLat(lat);
				addressInfoModel.setLng(lng);
				// The address is then checked with checkDistance; a reply with code -1 shows the
				// distance popup under the field.
				options_address.getEditView().setText(address);
				//检测地址有效性
				addressInfoControl.checkDistance(lat, lng, new DistanceListener(),new DistanceListener());
			}

			@Override
			public void notifyLocation(String address, String lng, String lat) {

			}

			@Override
			public void notify(String s) {

			}
		}, LbsLocation.LocalType.DISCRIPTION);
	}

	@Override
	public void notifySearchData(String formatAddress, String address, String lat, String lng) {
		addressInfoModel.setLat(lat);
		addressInfoModel.setLng(lng);
		addressInfoModel.setAddress1(formatAddress);
		addressInfoModel.setAddress2(address);
		// The text update is posted to the handler, so it runs on the thread whose looper the
		// handler was bound to when this fragment was constructed. The first argument is the tip
		// name from AddressMapSearch, and it becomes both the field text and address1.
		handler.obtainMessage(0,formatAddress).sendToTarget();
	}

	/**
	 * One instance serves as both the success and the error listener; errors are ignored. A reply
	 * without "code" raises JSONException, which is caught and printed.
	 */
	class DistanceListener implements Response.Listener<JSONObject>, Response.ErrorListener {

		@Override
		public void onResponse(JSONObject response) {
			try {
				if(response != null && response.getInt("code") == -1) {
					distanceMessage.show(options_address);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {
		}
	}

	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * constructs the fragment.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			options_address.getEditView().setText(msg.obj.toString());
		}
	};
}
