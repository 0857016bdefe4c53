/*
 * Fragment for booking a car wash at the user's location on a map. When the layout is first
 * inflated, it wires the views, creates the presenter and publishes it in a static field. It then
 * asks the presenter to configure the map, start locating and load the default car, the cars and
 * the search history. The presenter drives the screen through the IBespeakIndexViewNotifyV2
 * setters and sends requests through doBespeakIndexRequest (GET) and doPostIndexRequest (POST);
 * replies return through onNetResponse. All clicks pass through one onClick switch, and the
 * MapView lifecycle is forwarded by hand until release clears it.
 */
package com.prironia.ewash.view.callwash;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomBottomFragment;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomTopFragment;
import com.ixrivia.developer.sdk.view.weight.dialog.LoadingDialog;
import com.ixrivia.developer.ui.animation.HeartbeatAnimation;
import com.umeng.analytics.MobclickAgent;
import com.prironia.ewash.R;
import com.prironia.ewash.activity.OptionsActivity;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.framework.utils.TextUtils;
import com.prironia.ewash.framework.weight.ConfirmDialog;
import com.prironia.ewash.framework.weight.PaymentView;
import com.prironia.ewash.view.callwash.adapter.HorizontalListViewAdapter;
import com.prironia.ewash.view.callwash.model.BespeakHistoryModelV2;
import com.prironia.ewash.view.callwash.model.BespeakProductsModelV2;
import com.prironia.ewash.view.callwash.model.ProductsIdsModel;
import com.prironia.ewash.view.callwash.model.ViewTouchModel;
import com.prironia.ewash.view.callwash.model.VouchSelectedModel;
import com.prironia.ewash.view.callwash.notify.IBespeakIndexViewNotifyV2;
import com.prironia.ewash.view.callwash.presenter.BespeakIndexPresenterImpV2;
import com.prironia.ewash.view.callwash.presenter.IBespeakIndexPresenterV2;
import com.prironia.ewash.view.callwash.weight.HorizontalListView;
import com.prironia.ewash.view.searchview.EWashSearchView2;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BespeakIndexViewV2 extends BasicControlFragment implements
		IBespeakIndexViewNotifyV2, View.OnClickListener,OptionsActivity.KeyDownListener {
	private View rootView;
	// 视图
	private MapView mapView;
	private ImageView markerImage;
	private HorizontalListViewAdapter adapter;
	private TextView carTextView,activeTitleView,activeDescView,timeView,vouchView,priceView;
	private View activeLine,activeLayout,lockLayout;
	private OutsideDialog outsideDialog;
	private PaymentView paymentView;
	private ConfirmDialog commitOrderDialog;
	private  EWashSearchView2 searchView;
	private EditText searchEditText;
	private RelativeLayout infoWindow;
	
	// Presenter
	public static IBespeakIndexPresenterV2 indexPresenterV2 ;

	@Override
	protected View onCreateContextView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		setUseProgressFragment(false);
		// The same reuse rule as the car list applies: inflate once, and detach a reused view from
		// its old parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.bespeak_index_v2, container,
					false);
			findViews(savedInstanceState);
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	private void findViews(Bundle savedInstanceState) {
		OptionsActivity activity = (OptionsActivity)getActivity();
		// The cast requires the host to be an OptionsActivity, which then forwards key presses to
		// onKeyDown.
		activity.registKeyListener(this);
		// Both dialog buttons report to this fragment's onClick as confirm_dialog_success or
		// confirm_dialog_cancel.
		commitOrderDialog = new ConfirmDialog().onCreate(basicActivity)
				.setContent("是否确定下单").setSuccess("确定", this)
				.setCancel("取消", this);
		indexPresenterV2 = new BespeakIndexPresenterImpV2(this,getActivity());
		mapView = (MapView)rootView.findViewById(R.id.map);
		markerImage = (ImageView)rootView.findViewById(R.id.bespeak_index_marker);
		// Posting defers the read until after layout. Before layout, getBottom would still be 0
		// and the map point would be wrong.
		markerImage.post(new Runnable(){
			@Override
			public void run() {
				indexPresenterV2.setMapPoint(markerImage.getBottom());
			}
			
		});
		
		HorizontalListView horizontalListView = (HorizontalListView)rootView.findViewById(R.id.bespeak_index_v2_product);
		// The adapter gets the presenter, so product taps reach it without passing through this
		// fragment.
		adapter = new HorizontalListViewAdapter(getActivity(),indexPresenterV2);
		horizontalListView.setAdapter(adapter);
		LinearLayout layout = (LinearLayout)rootView.findViewById(R.id.bespeak_index_submit);
		layout.setOnClickListener(this);
		rootView.findViewById(R.id.bespeak_index_v2_vouchLayout).setOnClickListener(this);
		carTextView = (TextView)rootView.findViewById(R.id.bespeak_index_v2_car);
		activeTitleView = (TextView)rootView.findViewById(R.id.bespeak_index_v2_activeTitle);
		activeDescView = (TextView)rootView.findViewById(R.id.bespeak_index_v2_activeDesc);
		timeView = (TextView)rootView.findViewById(R.id.bespeak_index_v2_time);
		vouchView = (TextView)rootView.findViewById(R.id.bespeak_index_v2_vouch);
		searchEditText= (EditText)rootView.findViewById(R.id.bespeak_index_v2_searchEdit);
		priceView = (TextView)rootView.findViewById(R.id.bespeak_index_payScore);
		searchEditText.setOnClickListener(this);
		infoWindow = (RelativeLayout)rootView.findViewById(R.id.bespeak_index_infowindow);
		activeLine = rootView.findViewById(R.id.bespeak_index_v2_activeline);
		activeLayout = rootView.findViewById(R.id.bespeak_index_v2_activelayout);
		infoWindow = (RelativeLayout)rootView.findViewById(R.id.bespeak_index_infowindow);
		infoWindow .setOnClickListener(this);
		lockLayout = rootView.findViewById(R.id.bespeak_index_lockFrame);
		lockLayout.setOnClickListener(this);
		
		outsideDialog = new OutsideDialog().onCreate(basicActivity);
		outsideDialog.setSuccess(this);
		
		// The payment view starts fully hidden. setPayment chooses which options to show and
		// reveals it.
		paymentView = new PaymentView(application, basicActivity,this);
		paymentView.setAllGone();
		// MapView must be given the host lifecycle by hand. This is onCreate, and onResume,
		// onPause, onSaveInstanceState and onDestroy below complete the set.
		mapView.onCreate(savedInstanceState);
		MobclickAgent.onEvent(getActivity(), "EXC5005", "上门洗车－地图功能使用率");
		AMap aMap = mapView.getMap();
		indexPresenterV2.settingsMapView(getActivity(), aMap);
		// Location starts before the car and history loads. It is stopped again in onPause.
		indexPresenterV2.onStartLocal();
		indexPresenterV2.getDefaultCar();
		indexPresenterV2.getCars();
		indexPresenterV2.getHistoryRecord();
	}
	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume ();
	}
	@Override
	public void onPause() {
		super.onPause();
		if(mapView != null){
			mapView.onPause();
		}
		indexPresenterV2.onStopLocal();
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(mapView != null){
			mapView.onSaveInstanceState(outState);
		}
	}
	@Override
	public void onDestroy() {
		if(mapView != null){
			mapView.onDestroy();
		}
		super.onDestroy();	
	}
	@Override
	protected void onCustomTopFrameView(CustomTopFragment topfragment,
			CustomBottomFragment bottomfragment) {
		getFragmentManager().beginTransaction().hide(bottomfragment).commit();
		topfragment.setTopValues(R.string.title_bespeak,
				R.drawable.bespeak_help_icon, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						switch (v.getId()) {

						case R.id.top_back_view:
							MobclickAgent.onEvent(getActivity(), "EXC5001", "上门洗车－上门洗车退出率");
							// Tears down the map and presenter before leaving, the same as the
							// back key in onKeyDown.
							release();
							viewToBack();
							break;
						case R.id.top_menu_view: 
							MobclickAgent.onEvent(getActivity(), "EXC5003", "上门洗车－右上角说明点击率");
							indexPresenterV2.getHelpUrl();
							break;
						default:
							break;
						}
					}
				});
	}
	
	@Override
	protected void onNetResponse(JSONObject jsonObject, Enum<?> type) {
		// Every network reply disables the activity's refresh view before the presenter handles
		// it.
		basicActivity.getRefreshView().setEnabled(false);
		indexPresenterV2.onResponse(jsonObject, type);
	}
	@Override
	public void setDefaultCar(String carInfo) {
		carTextView.setText(carInfo);
	}
	@Override
	public void setWashedTime(String washedTime){
		timeView.setText(TextUtils.getBespeakTimeV2(basicActivity, washedTime));
	}
	@Override
	public void setVouch(String vouch) {
		vouchView.setText(vouch);
	}
	@Override
	public void setPayMoney(String money) {
		priceView.setText(money);
	}
	@Override
	public void setCanService(boolean canService,String msg) {
		outsideDialog.setTitle(msg);
		outsideDialog.showDialog();
		// Records the service-area result in a shared singleton. The submit branch of onClick
		// reads it back through isOutside.
		ViewTouchModel.getInstance().setOutsideTime(canService);
	}
	@Override
	public void setNotCommitOrder() {
		
	}

	@Override
	public void isNetError(int error, String message) {
	   Toast.makeText(basicActivity, message, Toast.LENGTH_SHORT).show();
	}
	@Override
	public void doBespeakIndexRequest(String action, Map<String, Object> param,
			boolean isUser, Enum<?> type) {
		doGetRequestV2(action, param, isUser, type);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Submitting passes three gates in order: inside the service area, a car chosen, an
		// address present. Only then does the confirm dialog open, and each failed gate returns
		// early.
		case R.id.bespeak_index_submit:
		if(ViewTouchModel.getInstance().isOutside()){
			setOutSideShowDialog(ViewTouchModel.getInstance().isOutside(), ViewTouchModel.getInstance().getOutsideMessage());
			return;
		}
		if(!checkCarNUll()){
			// A null message leaves the time text as it was and only pulses the info window,
			// prompting the user to choose a car.
			setOutSideShowDialog(ViewTouchModel.getInstance().isOutside(), null);
			return;
		}
		if(!checkEditTextEmpty(searchEditText, "未获取到您的位置")){
			return;
		}
		commitOrderDialog.showDialog();
			break;
		case R.id.bespeak_index_infowindow:
			// The shared model decides which of two screens opens. Without cars, the second screen
			// gets an "sm" extra.
			if(ViewTouchModel.getInstance().isHasCars()){
				toIntentView(520159234, null);
			}else{
				Bundle bundle = new Bundle();
				bundle.putString("sm", "");
				toIntentView(520159235, bundle);
			}
			break;
		case  R.id.bespeak_index_v2_searchEdit:
			MobclickAgent.onEvent(getActivity(), "EXC5004", "上门洗车－搜索功能使用率");
			indexPresenterV2.ShowSearchView();
			break;
		case R.id.bespeak_index_v2_vouchLayout:
			MobclickAgent.onEvent(getActivity(), "EXC5009", "上门洗车－钱包点击率");
			// The voucher screen gets the chosen product ids, the product price, the currently
			// selected voucher price and type 2.
			Bundle bundle = new Bundle();
			bundle.putString("products", ProductsIdsModel.getInstance().getVouch());
			bundle.putDouble("productPrice", ProductsIdsModel.getInstance().getProductPrice());
			bundle.putDouble("vouchPrice", VouchSelectedModel.getInstance().getSelectedVouchPrice());
			bundle.putInt("type", 2);
			toIntentView(1862336514, bundle);
			break;
		case R.id.bespeak_dialog_colse:
		case R.id.bespeak_dialog_success:
			outsideDialog.dismissDialog();
			break;
		case R.id.confirm_dialog_success:
			commitOrderDialog.dismissDialog();
			indexPresenterV2.commitOrder();
			break;
		// Cancel falls through to default, which only breaks.
		case R.id.confirm_dialog_cancel:
			commitOrderDialog.dismissDialog();
		default:
			break;
		}
		// Every click that reaches this point also goes to the presenter, including payment-view
		// and lock-layout clicks that match no case above. Submit clicks that fail a gate return
		// before this.
		indexPresenterV2.setOnPayClick(v);
	}
	private boolean checkCarNUll(){
		// True only when the car text is non-null and non-empty. An empty string counts as no car
		// chosen.
		return carTextView.getText() != null && !"".equals(carTextView.getText().toString());
	}
	@Override
	public void setOnMapMove() {
		infoWindow.setVisibility(View.GONE);
	}

	@Override
	public void setHistory(BespeakHistoryModelV2 bespeakHistoryModel) {
		indexPresenterV2.initSearchView(searchView, bespeakHistoryModel);
	}

	@Override
	public void setAddress(String address) {
		infoWindow.setVisibility(View.VISIBLE);
		searchEditText.setText(address);
		HeartbeatAnimation.getInstance().playHeartbeatAnimation(markerImage);
	}

	@Override
	public void setProducts(List<BespeakProductsModelV2.Products> products) {
		adapter.setData(products);
	}

	@Override
	public void setOutSideShowDialog(boolean isOutSide,String msg) {
		if(msg != null){
			timeView.setText(msg);
		}
		HeartbeatAnimation.getInstance().playHeartbeatAnimation(infoWindow);
	}

	@Override
	public void setActive(String title, String desc) {
		// A null title keeps the activity block hidden. Once shown, nothing here hides it again.
		if(title != null){
			activeLine.setVisibility(View.VISIBLE);
			activeLayout.setVisibility(View.VISIBLE);
		}
		activeTitleView.setText(title);
		activeDescView.setText(desc);
	}
	@Override
	public void doPostIndexRequest(String action, Map<String, Object> param,
			boolean isUser, Enum<?> type) {doPostRequestV2(action, param, isUser, type);
	}
	@Override
	public void setPayment(List<Integer> paymentType) {
		paymentView.setWhichShow(paymentType);
		paymentView.show();
		// The lock layout appears together with the payment view, and its clicks go through
		// onClick to the presenter.
		lockLayout.setVisibility(View.VISIBLE);
	}
	@Override
	public void setPaySuccess() {
		MobclickAgent.onEvent(getActivity(), "EXC5010", "上门洗车－上门洗车完成支付的数量");
		toIntentView(520159236, null);
		// After a successful payment it opens the next screen and closes this activity.
		getActivity().finish();
	}
	
	@Override
	public void setHelpUrl(String url) {
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		toIntentView(-1627324415, bundle);
	}
	
	@Override
	public void showProgressDialog() {
		// A dialog is fetched on every show. dismissProgressDialog assumes showProgressDialog has
		// already run, or loadingDialog may be unset.
		loadingDialog = LoadingDialog.getInstance().onCreate(getActivity());
		loadingDialog.showDialog();
	}

	@Override
	public void dismissProgressDialog() {
		loadingDialog.dismissDialog();
	}

   @Override
    public void setPayFail() {
        // Uses the inherited messageDialog when it exists, and otherwise a long toast with the
        // same text.
        if(messageDialog != null){
        	messageDialog.setContent("本次支付未及时到账，请24小时内联系客服");
        	messageDialog.showDialog();
        }else{
        	Toast.makeText(application, "本次支付未及时到账，请24小时内联系客服", Toast.LENGTH_LONG).show();
        }
    }

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	// The back key is consumed by returning true and takes the same path as the top back button.
	// Every other key returns false and is left to the activity.
	if(keyCode == KeyEvent.KEYCODE_BACK){
		release();
		viewToBack();
		return true;
	}
	return false;
}
	private void release(){
		// The guard makes a second call do nothing. Clearing mapView also makes onPause,
		// onSaveInstanceState and onDestroy skip the map.
		if(mapView == null){
			return;
		}
		indexPresenterV2.release();
		mapView.onDestroy();
		mapView = null;
	}
   @Override
   public void setAddressError() {
       // Same fallback as setPayFail: the message dialog if present, otherwise a long toast.
       if(messageDialog != null){
       	messageDialog.setContent("未获取到您当前的位置信息，请开启定位功能");
       	messageDialog.showDialog();
       }else{
       	Toast.makeText(application, "未获取到您当前的位置信息，请开启定位功能", Toast.LENGTH_LONG).show();
       }
   }
}
