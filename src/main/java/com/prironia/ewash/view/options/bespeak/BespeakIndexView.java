/*
 * Runs the car-wash booking form. onCreate fills the order model with the user's id, phone, source
 * and cached city, then requests the booking index. That response fills in time, address, car and
 * product price, and starts the card/voucher lookup. Picker screens report back through the
 * IBespeakDataNotify setters, which update both the visible text and subsmModel. The card
 * checkbox, the interior checkbox and the card chooser each adjust the price fields and call
 * caculate to refresh the total. Submitting validates the fields, asks for confirmation, posts
 * subsmModel and opens the order view with the returned order id.
 */
package com.prironia.ewash.view.options.bespeak;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.control.BespeakControl;
import com.prironia.ewash.model.AddressInfoModel;
import com.prironia.ewash.model.CarInfoModel;
import com.prironia.ewash.model.bespeak.BespeakIndexModel;
import com.prironia.ewash.view.framework.BaseFragment;
import com.prironia.ewash.view.framework.top.BaseTopFragment;
import com.prironia.ewash.view.framework.top.TopType;
import com.prironia.ewash.view.framework.weight.ConfirmDialog;
import com.ixrivia.developer.sdk.view.weight.dialog.DialogUtils;
import com.prironia.ewash.view.framework.weight.IconTextView;
import com.prironia.ewash.view.framework.weight.SystemDatePickerView;
import com.prironia.ewash.view.options.bespeak.model.SubsmModel;
import com.prironia.ewash.view.user.info.address.AddressInfoView;
import com.prironia.ewash.view.user.info.carinfo.ChooseCarView;
import com.prironia.ewash.view.user.order.OrderRushView;

import java.text.DecimalFormat;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own listener for clicks, for the index request's success and failure, and
 * for the card checkbox, so each of those events arrives in the matching method below.
 */
@SuppressLint({ "NewApi", "SimpleDateFormat" })
public class BespeakIndexView extends BaseFragment implements View.OnClickListener ,IBespeakDataNotify,Response.Listener<BespeakIndexModel>, Response.ErrorListener, CompoundButton.OnCheckedChangeListener{
	
	private View rootView;
	private Button buttonView;
	
	//添加对应控件
	private IconTextView Time_linear, Address_linear;//时间，地址
	private TextView phoneNo_text;
	private TextView carNo_text, carModel_text, carColor_text;//车牌号，车型，车身颜色
	private BespeakControl bespeakControl;
	private CheckBox isInCheck,cardCheck;
	private TextView cardContent,cardTimes,payScoreView,isInContent;
	private RelativeLayout Card_LinearView,isIn_LinearView;
	// Last server date response; it is handed to the date picker each time the picker is built.
	private JSONObject systemDate;
	
	private DialogUtils dataDialog;
	private ConfirmDialog commitOrderDialog;
	// Collects every order field from the setters and checkboxes and is submitted unchanged by
	// returnToPayView.
	private SubsmModel subsmModel= new SubsmModel();
	// Holds the selected voucher's id or the card's number; which one depends on type.
	private String cardOrVouchId,local;
	// 0 shows the deduction-voucher label, 1 the payment-voucher label and 2 the wash-card label;
	// caculate and onCheckedChanged branch on it.
	private int type;
	// price is the product price; ticketPrice is the voucher's value and ticketOutPrice its
	// paycost; ticketchangePrice is the amount caculate currently applies; inprice is the interior
	// surcharge and inchangePrice the part of it currently applied; countPrice is the displayed
	// total.
	private double price,ticketPrice,ticketOutPrice,ticketchangePrice,countPrice,inchangePrice,inprice;

	@Override
	protected void setTitleFragment(BaseTopFragment headFragment,
			android.view.View.OnClickListener clickListener) {
		headFragment.setTitle(TopType.DETAIL, headFragment.getDefaultBackIcon(), R.string.title_bespeak, 8, clickListener);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both dialog buttons use this fragment as listener, so their clicks arrive in onClick
		// under the confirm_dialog_success and confirm_dialog_cancel ids.
		commitOrderDialog = new ConfirmDialog().onCreate(ewashActivity)
				.setContent("是否确定下单").setSuccess("确定", this)
				.setCancel("取消", this);

		bespeakControl = new BespeakControl(application);
		loadingDialog.showDialog();
        // The result arrives in onResponse(BespeakIndexModel) or, on failure, in onErrorResponse.
        bespeakControl.getBespeakIndex(this, this);
        subsmModel.setId(application.getLoginUserInfo(EWashApplication.UserInfo.ID));
        subsmModel.setPhone(application.getLoginUserInfo(EWashApplication.UserInfo.PHONE_NO));
        subsmModel.setSource("2");
        subsmModel.setCity(application.cache.getAsString("prironia_cacheCity"));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The inflated view is kept across view recreation. It must be detached from its old
		// parent before being returned, because a view with a parent cannot be added again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.bespeak_index, null);
			findViews();
		} else {  
            ViewGroup parent = (ViewGroup) rootView.getParent();  
            if (parent != null) {  
                parent.removeView(rootView);  
            }  
        }  
		return rootView;
	}

	protected void findViews() {
		IconTextView PhoneNum_linear = (IconTextView) rootView.findViewById(R.id.bespeak_phoneNum);//输入手机号
		phoneNo_text = PhoneNum_linear.getContentView();
		phoneNo_text.setText(application.getLoginUserInfo(EWashApplication.UserInfo.PHONE_NO));
		phoneNo_text.setHint("请填写手机号");
		Time_linear = (IconTextView) rootView.findViewById(R.id.bespeak_Time);//选择时间
		Time_linear.getContentView().setHint("选择洗车时间");
		Time_linear.setOnClickListener(this);
		Address_linear = (IconTextView) rootView.findViewById(R.id.bespeak_Address);//选择地址
		Address_linear.getContentView().setHint("请填写地址信息");
		Address_linear.setOnClickListener(this);
		isIn_LinearView = (RelativeLayout)rootView.findViewById(R.id.bespeak_isin_layout);//判断是否清洗内饰
		isInContent= (TextView) rootView.findViewById(R.id.bespeak_isin_content);
		isInCheck= (CheckBox)rootView.findViewById(R.id.bespeak_isin_check);
		isInCheck.setOnCheckedChangeListener(new isInCheckedListener());
		Card_LinearView = (RelativeLayout)rootView.findViewById(R.id.bespeak_card_layout);//是否用卡券
		cardContent = (TextView) rootView.findViewById(R.id.bespeak_card_content);
		cardTimes = (TextView) rootView.findViewById(R.id.bespeak_card_times);
		cardCheck = (CheckBox)rootView.findViewById(R.id.bespeak_card_check);
		cardCheck.setOnCheckedChangeListener(this);
		payScoreView= (TextView) rootView.findViewById(R.id.bespeak_pay_score);
		Card_LinearView.setOnClickListener(this);
		RelativeLayout CarInfo_linear = (RelativeLayout) rootView.findViewById(R.id.bespeak_CarInfo);//选择车辆信息
		carNo_text = (TextView) rootView.findViewById(R.id.bespeak_carNo);
		carColor_text = (TextView) rootView.findViewById(R.id.bespeak_carColor);
		carModel_text = (TextView) rootView.findViewById(R.id.bespeak_carModel);
		CarInfo_linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChooseCarView chooseCarView = new ChooseCarView();
				chooseCarView.setIBespeakDataNotify(BespeakIndexView.this);
				replaceViewToStack(chooseCarView);
			}
		});//车辆信息
		buttonView = (Button) rootView.findViewById(R.id.bespeak_submit);//提交按钮
		buttonView.setOnClickListener(this);
		
		dataDialog = new DialogUtils();
		// The system date is fetched once the views are bound. The picker gets the time field's
		// text view, so a chosen date is written straight into that field.
		bespeakControl.getSystemDate(new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				if(response != null){
					systemDate = response;
					SystemDatePickerView sysView = new SystemDatePickerView(getActivity(), Time_linear.getContentView(), dataDialog,systemDate);
					View contentView = sysView.init();
					dataDialog.displayDialog(getActivity(), contentView);
				}
			}
		});
	}
	protected void initialized(){
		bespeakControl.getBespeakVouchJsonStr(new Response.Listener<JSONObject>(){

			@Override
			public void onResponse(JSONObject response) {
				try{
					// Only code 0 with a data object is handled; any other code leaves the card
					// row unchanged.
					if(response != null && response.getInt("code") == 0 && response.getJSONObject("data") != null){
						JSONObject getdata = response.getJSONObject("data");
						// A voucher takes priority over a card, and only the first entry of either
						// array is used.
						if(getdata.getJSONArray("vouch") != null && getdata.getJSONArray("vouch").length()>0){
							JSONObject value = getdata.getJSONArray("vouch").getJSONObject(0);
							cardOrVouchId = value.getString("id");
							int gettype = Integer.valueOf(value.getString("type"));
							switch(gettype){
								case 0:
									cardContent.setText("上门洗车抵扣券");
									type = 0;
									break;
								case 1:
									cardContent.setText("上门洗车支付券");
									type = 1;
									break;
								default:
									break;
							}
							ticketPrice = Double.valueOf(value.getString("cost"));
							ticketOutPrice = Double.valueOf(value.getString("paycost"));
							cardTimes.setText(value.getString("cost")+"元");
							cardCheck.setClickable(true);
							// setChecked fires onCheckedChanged when the state changes, which
							// writes the ids into subsmModel and recalculates the total. That is
							// why type, cardOrVouchId and ticketPrice are set first.
							cardCheck.setChecked(true);
						}else if(getdata.getJSONArray("card") != null && getdata.getJSONArray("card").length()>0){
							JSONObject value = getdata.getJSONArray("card").getJSONObject(0);
							cardOrVouchId = value.getString("cardno");
							cardContent.setText("洗车卡");
							cardTimes.setText(value.getString("times")+"次");
							type = 2;
							cardCheck.setClickable(true);
							cardCheck.setChecked(true);
						}else{
							cardContent.setText("暂无可用卡券");
							cardCheck.setChecked(false);
							cardCheck.setClickable(false);
						}
					}
				}catch(Exception e){
					cardContent.setText("暂无可用卡券");
					cardCheck.setChecked(false);
					cardCheck.setClickable(false);
				}
			}
		},new Response.ErrorListener(){

			@Override
			public void onErrorResponse(VolleyError error) {
				cardContent.setText("暂无可用卡券");
				cardCheck.setChecked(false);
				cardCheck.setClickable(false);
			}
			
		});
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bespeak_phoneNum:
			// Opens the contact picker, which reports back through setPhoneNo.
			BespeakOptionsContact bespeakOptionsContact = new BespeakOptionsContact();
			bespeakOptionsContact.setIBespeakDataNotify(this);
			replaceViewToStack(bespeakOptionsContact);
			break;
		case R.id.bespeak_Address:
			// Opens the address list; setAddressInfo receives the chosen address.
			AddressInfoView bespeakOptionsAddress = new AddressInfoView();
			bespeakOptionsAddress.setIBespeakDataNotify(this);
			Bundle bundle = new Bundle();
			bundle.putString("local", local);
			bespeakOptionsAddress.setArguments(bundle);
			replaceViewToStack(bespeakOptionsAddress);
			break;
		case R.id.bespeak_Time:
			if (dataDialog == null) {
				bespeakControl.getSystemDate(new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if(response != null){
							systemDate = response;
							SystemDatePickerView sysView = new SystemDatePickerView(getActivity(), Time_linear.getContentView(), dataDialog,systemDate);
							View contentView = sysView.init();
							dataDialog.displayDialog(getActivity(), contentView);
						}else{
							messageDialog.setContent("其他时间系统暂停服务").showDialog();
						}
					}
				});
				dataDialog.showDialog();
			} else {
				dataDialog.showDialog();
			}
			break;
		case R.id.bespeak_card_layout:
			BespeakCardView bespeakCardView = new BespeakCardView();
			bespeakCardView.setIBespeakDataNotify(this);
			replaceViewToStack(bespeakCardView);
			break;
		case R.id.bespeak_submit:
			if(checkNull()){
				commitOrderDialog.showDialog();
			}
				break;
		// Confirmation: spend is recorded from price, the product price, together with the text in
		// the time field, and then the order is posted.
		case R.id.confirm_dialog_success:
			commitOrderDialog.dismissDialog();
			subsmModel.setSpend(price+"");
			subsmModel.setYytime(Time_linear.getContentView().getText().toString());
			returnToPayView();
			break;
		case R.id.confirm_dialog_cancel:
			commitOrderDialog.dismissDialog();
			break;
		default:
			break;
		}
		getTargetFragment();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		rootView = null;
	}
	
	//接口实现
	@Override
	public void setPhoneNo(String phoneNo) {
		phoneNo_text.setText(phoneNo);
	}
	@Override
	public void setCarInfo(CarInfoModel carInfoModel) {
		// Brand and model are joined with no separator.
		carModel_text.setText(carInfoModel.getVehicleBrand()+carInfoModel.getVehicleModels());
		carNo_text.setText(carInfoModel.getCarno());
		carColor_text.setText(carInfoModel.getCarcolor());
		subsmModel.setCarid(carInfoModel.getId());
	}
	@Override
	public void setAddressInfo(AddressInfoModel addressInfoModel) {
		Address_linear.getContentView().setText(addressInfoModel.getAddress1());
		subsmModel.setAddid(addressInfoModel.getId());
		subsmModel.setLat(addressInfoModel.getLat());
		subsmModel.setLng(addressInfoModel.getLng());
	}
	@Override
	public void onResponse(BespeakIndexModel bespeakIndexModel) {
		loadingDialog.dismissDialog();
		// The card lookup starts only after the index has loaded; its callback reads type and
		// price to compute the total.
		initialized();
		// If data is null, the form stays empty and no product price is set.
		if (bespeakIndexModel.getData() != null) {
			BespeakIndexModel.Data data = bespeakIndexModel.getData();
			Time_linear.getContentView().setText(data.getDotime());

			if(data.getAddress() != null){
				subsmModel.setAddid(data.getAddress().getId());
				subsmModel.setLat(data.getAddress().getLat());
				subsmModel.setLng(data.getAddress().getLng());
				setAddressInfo(data.getAddress());
			}
			if(data.getCar() != null){
				subsmModel.setCarid(data.getCar().getId());
				setCarInfo(data.getCar());
			}
			if(data.getProduct() !=null){
				subsmModel.setPid(data.getProduct().getId());
				// The initial total shown is the plain product price, before any voucher or
				// interior choice.
				price = Double.parseDouble(data.getProduct().getPrice());
				DecimalFormat df=   new   DecimalFormat("0.00");  
		        String money= df.format(price);
				payScoreView.setText("￥"+money);
				// The interior row becomes visible only when isin is 1, and only then is inprice
				// loaded.
				if(data.getProduct().getIsin()==1){
					inprice = Double.parseDouble(data.getProduct().getInprice());
					isIn_LinearView.setVisibility(View.VISIBLE);
					isInContent.setText("清洗内饰(+"+data.getProduct().getInprice()+"元)");
				}
			}
			
			// Writes the time a second time and replaces a null dotime with an empty string.
			Time_linear.getContentView().setText(data.getDotime() != null ? data.getDotime() : "");
		}
	}
	public boolean checkNull(){
		boolean result = false;
		// Fields are checked in the order phone, car, address, time; the first empty one shows its
		// toast and the result stays false.
		if(phoneNo_text.getText()==null||"".equals(phoneNo_text.getText().toString())){
			Toast.makeText(ewashActivity, "请填写手机号", Toast.LENGTH_SHORT).show();
		}else if(carNo_text.getText()==null||"".equals(carNo_text.getText().toString())){
			Toast.makeText(ewashActivity, "请选择车辆", Toast.LENGTH_SHORT).show();
		}else if(Address_linear.getContentView().getText()==null||"".equals(Address_linear.getContentView().getText().toString())){
			Toast.makeText(ewashActivity, "请填写地址信息", Toast.LENGTH_SHORT).show();
		}else if(Time_linear.getContentView().getText()==null||"".equals(Time_linear.getContentView().getText().toString())){
			Toast.makeText(ewashActivity, "请选择洗车时间", Toast.LENGTH_SHORT).show();
		}else{
			result = true;
		}
		return result;		
	}
	public void returnToPayView(){
		loadingDialog.showDialog();
		// loadingDialog is passed as the request's error listener.
		bespeakControl.submitOrder(subsmModel, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				loadingDialog.dismissDialog();
		        try {
					// On code 0 the order view opens with argument 1 and the returned orderid; any
					// other code toasts the server message. A JSONException is swallowed and the
					// screen stays as it is.
					if( response.getInt("code")==0){
						OrderRushView rushView = new OrderRushView();
					    rushView.setOrderArguments(1, response.getString("orderid"));
						replaceViewToStack(rushView);
					}else{
						Toast.makeText(application, response.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
				}
			}
		},loadingDialog);
	}
	// Type 0 subtracts the voucher from the price and falls back to paycost when nothing is left
	// to pay. With price 30 and voucher 10 the total is 20. With a voucher of 40 the result, -10,
	// is replaced by paycost. Types 1 and 2 pay ticketchangePrice itself. Every case then adds the
	// interior surcharge.
	private void caculate(){
		switch(type){
			case 0:
				countPrice = price - ticketchangePrice;
				if(countPrice<=0){
					countPrice = ticketOutPrice;
				}
				countPrice += inchangePrice;
				break;
			case 1:
				countPrice = ticketchangePrice + inchangePrice;
				break;
			case 2:
				countPrice = ticketchangePrice + inchangePrice;
				break;
			default:
				break;
		}
		DecimalFormat df=   new   DecimalFormat("0.00");  
        String money= df.format(countPrice);
		payScoreView.setText("￥"+money);
	}
	@Override
	public void setCardInfo(Map<String, String> card) {
		cardOrVouchId = card.get("id");
		// Integer.valueOf throws NumberFormatException if the map has no parseable "type".
		type = Integer.valueOf(card.get("type"));
		switch(type){
			case 0:
				subsmModel.setCardid("");
				// Voucher types clear the card id and set the voucher id; type 2 does the reverse.
				// This keeps only one of the two set in the order.
				subsmModel.setVouchid(cardOrVouchId);
				ticketPrice = Double.valueOf(card.get("price"));
				ticketchangePrice = ticketPrice;
				ticketOutPrice = Double.valueOf(card.get("paycost"));
				cardContent.setText("上门洗车抵扣券");
				cardTimes.setText(ticketPrice+"元");
				type = 0;
				break;
			case 1:
				subsmModel.setCardid("");
				subsmModel.setVouchid(cardOrVouchId);
				ticketPrice = Double.valueOf(card.get("price"));
				ticketchangePrice = ticketPrice;
				ticketOutPrice = Double.valueOf(card.get("paycost"));
				cardContent.setText("上门洗车支付券");
				cardTimes.setText(ticketPrice+"元");
				type = 1;
				break;
			case 2:
				subsmModel.setCardid(cardOrVouchId);
				subsmModel.setVouchid("");
				cardContent.setText("洗车卡");
				// For cards, the "price" entry holds the remaining number of washes and is shown
				// with the times suffix.
				cardTimes.setText(card.get("price")+"次");
				// A card makes the wash itself free, so only the interior surcharge remains in
				// caculate.
				ticketchangePrice = 0;
				type = 2;
				break;
			default:
				break;
		}
		cardCheck.setClickable(true);
		// If the box was already checked, setChecked(true) fires no listener, so caculate is
		// called directly here to refresh the total.
		cardCheck.setChecked(true);
		caculate();
		
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checkedresult) {
		// Checked: a card contributes 0 and a voucher contributes its value. With a payment
		// voucher (type 1) of 15, the total is 15 plus any interior surcharge.
		if(checkedresult){
			if(type==2){
				ticketchangePrice = 0;
				subsmModel.setCardid(cardOrVouchId);
				subsmModel.setVouchid("");
			}else{
				ticketchangePrice = ticketPrice;
				subsmModel.setCardid("");
				subsmModel.setVouchid(cardOrVouchId);
			}
		}else{
			subsmModel.setCardid("");
			subsmModel.setVouchid("");
			if(type==2){
				ticketchangePrice = price;
			}else{
				if(type == 0){
					ticketchangePrice = 0;
				}else{
					ticketchangePrice = price;
				}
			}
		}
		caculate();		
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		loadingDialog.dismissDialog();
		// A failed index load leaves nothing usable, so confirming the dialog closes this screen
		// with viewToBack.
		messageDialog.setContent("数据加载失败，请重新加载").setSuccess("确定", new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				messageDialog.dismissDialog();
				viewToBack();
			}
			
		}).showDialog();
	}
	
	// Toggles the interior wash. When checked, it sends isin 1 with inprice and adds inprice to
	// the total; when unchecked, it sends isin 0 and removes the surcharge.
	class isInCheckedListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton button, boolean checkedresult) {
			if(checkedresult){
				subsmModel.setIsin("1");
				subsmModel.setInprice(inprice+"");
				inchangePrice = inprice;
			}else{
				subsmModel.setIsin("0");
				inchangePrice = 0;
			}
			caculate();
		}
	}
}
