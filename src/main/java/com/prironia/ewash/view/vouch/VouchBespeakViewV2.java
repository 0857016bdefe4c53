/*
 * Fragment for choosing coupons and a score payment while booking. On first inflation, findViews
 * creates the presenter and adapter, registers the check box listener and requests the user's
 * score. onActivityCreated then reads the arguments, asks the presenter for coupon data and checks
 * the score box. Network replies go to the presenter, which calls back setSMWashVouchData and
 * setScoreData. The adapter reports each selection change through onVouchChangeListener, which
 * stores prices and payType and recomputes the score amount. The top confirm button hands the
 * selected coupons, payType and useScore to BespeakIndexViewV2's static presenter, then returns to
 * the previous view.
 */
package com.prironia.ewash.view.vouch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomBottomFragment;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomTopFragment;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.framework.utils.FormatUtils;
import com.prironia.ewash.view.callwash.BespeakIndexViewV2;
import com.prironia.ewash.view.vouch.adapter.BaseVouchAdapter;
import com.prironia.ewash.view.vouch.adapter.VouchBespeakAdapterV2;
import com.prironia.ewash.view.vouch.model.Vouch;
import com.prironia.ewash.view.vouch.model.VouchBespeakModelV2;
import com.prironia.ewash.view.vouch.notify.IVouchViewNotify;
import com.prironia.ewash.view.vouch.notify.VouchChangeListener;
import com.prironia.ewash.view.vouch.presenter.IVouchPresenter;
import com.prironia.ewash.view.vouch.presenter.VouchPresenterImp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class VouchBespeakViewV2 extends BasicControlFragment implements
		IVouchViewNotify, VouchChangeListener,CompoundButton.OnCheckedChangeListener {
	private View rootView;
	private IVouchPresenter vouchPresenter;
	private ExpandableListView vouchListView;
	private BaseVouchAdapter adapter;
	/**
	 * Coupon query type passed to the presenter with each request and response. The default 2 is
	 * replaced by the "type" argument when arguments exist.
	 */
	private int type = 2; 
	// 是否使用积分
	private CheckBox scoreCheckBox;
	// 积分大小
	private TextView scoreView;
	// 使用积分金额
	private TextView usedScoreView;
	
	private List<Vouch> vouchs = new ArrayList<Vouch>();
	
	/**
	 * 判断是否选择了积分
	 */
	private boolean useScore;
	/**
	 * 已选择卡券的金额
	 */
	private double vouchPrice;
	/**
	 * 卡券回传的抵扣金额
	 */
	private double vouchCost;
	
	private int payType;
	// 总金额
	private double productPrice;

	@Override
	protected View onCreateContextView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		setUseProgressFragment(false);
		// The root view is inflated only once and then reused. On later calls it is detached from
		// its old parent, because Android rejects adding a view that already has a parent.
		if(this.rootView == null){
			this.rootView = inflater.inflate(R.layout.vouch_bespeak_v2, container, false);
			findViews();			
		}else{
			ViewGroup parent = (ViewGroup)rootView.getParent();
			if(parent != null){
				parent.removeView(rootView);
			}
		}
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle = getArguments();
		if( bundle != null ){
			type = bundle.getInt("type");
			String products = bundle.getString("products");
			String promotions = bundle.getString("promotions");
			productPrice = bundle.getDouble("productPrice");
			vouchPrice = bundle.getDouble("vouchPrice");
			vouchPresenter.getVouchData(products, type, promotions);
		}
		// Checking the box fires onCheckedChanged when the state changes, which sets useScore and
		// runs caculate. findViews must already have registered the listener.
		scoreCheckBox.setChecked(true);
	}
	
	private void findViews(){
		vouchPresenter = new VouchPresenterImp(this);
		vouchListView = (ExpandableListView)rootView.findViewById(R.id.vouch_bespeak_listview);
		vouchListView.setGroupIndicator(null);
		adapter = new VouchBespeakAdapterV2(basicActivity,this);
		vouchListView.setAdapter(adapter);
		
		scoreCheckBox = (CheckBox)rootView.findViewById(R.id.vouch_bespeak_scoreCheck);
		scoreCheckBox.setOnCheckedChangeListener(this);
		usedScoreView = (TextView)rootView.findViewById(R.id.vouch_bespeak_useredScore);
		scoreView = (TextView)rootView.findViewById(R.id.vouch_bespeak_Score);
		
		// The score request is issued during view setup, before onActivityCreated asks for coupon
		// data.
		vouchPresenter.getScoreData();
	}
	
	/**
	 * 计算积分支付金额，最多不超过用户积分
	 */
	private void caculate(){
		// Parses the logged-in user's score. A null or non-numeric value makes Float.parseFloat
		// throw here.
		Float score = Float.parseFloat(application.getLoginUserInfo(EWashApplication.UserInfo.SCORE));
		double price = 0.0;
		
		// With payType 6, the score covers vouchPrice capped at the user's score. For example,
		// vouchPrice 30 with score 20 gives 20. The box is forced checked only when vouchPrice is
		// positive.
		if(payType == 6){
			if(vouchPrice > 0.0){
				scoreCheckBox.setChecked(true);
			}else{
				scoreCheckBox.setChecked(false);
			}
			if(score > vouchPrice){
				price = vouchPrice;
			}else{
				price = score;
			}
		}else{
			// Otherwise the score covers what remains of productPrice after vouchPrice. When
			// coupons cover everything, vouchCost is used instead, and the result is capped by the
			// score. For example, productPrice 50, vouchPrice 30 and score 15 give 20, then 15.
			if(productPrice - vouchPrice > 0.0){
				scoreCheckBox.setChecked(true);
				price = productPrice - vouchPrice;
			}else if(productPrice - vouchPrice <= 0.0){
				if(vouchCost > 0.0){
					scoreCheckBox.setChecked(true);
					price = vouchCost;
				}else{
					scoreCheckBox.setChecked(false);
				}
			}
			
			if(score <= price){
				price = score;
			}
		}
		
		// Runs even when the box was just forced unchecked, so the label then shows the computed
		// amount, which is 0.0 unless payType is 6.
		usedScoreView.setText("使用积分支付:"+FormatUtils.formatDouble(price));
	}
	
	@Override
	protected void onCustomTopFrameView(CustomTopFragment topfragment,
			CustomBottomFragment bottomfragment) {
		// This screen hides the bottom bar and uses a confirm button in the top bar.
		this.getFragmentManager().beginTransaction().hide(bottomfragment).commit();
		topfragment.setTopValues(R.string.title_bespeak_card, R.string.success, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the top menu button commits the selection to the booking presenter. Every
				// click still goes back.
				switch (v.getId()) {
				case R.id.top_menu_view:
					BespeakIndexViewV2.indexPresenterV2.setSelectedVouch(vouchs,payType,useScore);
					break;
				default:
					break;
				}
				viewToBack();
			}
		});
	}

	@Override
	protected void onNetResponse(JSONObject jsonObject, Enum<?> en) {
		// The stored type is passed so the presenter parses the reply for the same query it sent.
		vouchPresenter.onNetResponse(jsonObject, en, type);
	}

	@Override
	public void setAllVouchData(List<Vouch> mvouchs) {
		
	}
	
	@Override
	public void setSMWashVouchData(List<VouchBespeakModelV2.Cards> vouchs) {
		adapter.setVouchData(vouchs);
		// Expands every card group with animation so that all coupons are visible at once.
		for(int i=0; i<vouchs.size(); i++){
			vouchListView.expandGroup(i, true);
		}
	}

	@Override
	public void doVouchRequest(String url, Map<String, Object> param,
			boolean isUser, Enum<?> en) {
		super.doGetRequestV3(url, param, isUser, en);
	}

	@Override
	public void isNetError(int state, String msg) {
		
	}

	@Override
	public void setNoData() {
		
	}

	@Override
	public void onVouchChangeListener(List<Vouch> vouchs,int payType, double vouchScore, double vouchCost) {
		// The adapter's vouchScore becomes vouchPrice, the base that caculate subtracts from
		// productPrice.
		this.vouchPrice = vouchScore;
		this.vouchs = vouchs;
		this.payType = payType;
		this.vouchCost = vouchCost;
		
		caculate();
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		// useScore follows the box. Unchecking shows a zero amount without running caculate.
		this.useScore = arg1;
		if(arg1){
			caculate();
		}else{
			usedScoreView.setText("使用积分支付:0.0");
		}
	}

	@Override
	public void doVouchRequestDES(String url, Map<String, Object> param,
			Enum<?> en) {
		super.doPostRequestDESMapInfo(url, param, en);
	}

	@Override
	public void setScoreData(String score) {
		scoreView.setText(score);
	}
}
