/*
 * Shows a summary of a paid order. Every value comes from the shared paySuccessModel instance, so
 * that model must be filled before this view is first created. The view is built once and reused:
 * later calls only detach it from its old parent. Tapping "more" opens another view with the order
 * ID and finishes the current activity. Any other click that reaches onClick just finishes the
 * activity.
 */
package com.prironia.ewash.view.callwash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomBottomFragment;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomTopFragment;
import com.prironia.ewash.R;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.view.callwash.adapter.paySuccessAdapter;
import com.prironia.ewash.view.callwash.model.paySuccessModel;

import org.json.JSONObject;

public class PaySuccessFragment extends BasicControlFragment implements View.OnClickListener {

	private View rootView;
	private static final String TAG = PaySuccessFragment.class.getSimpleName();
	private TextView state;
	private TextView date;
	private TextView address;
	private TextView ps;
	private TextView vouch;
	private TextView pay;
	private ListView detailListView;
	private TextView more;
	
	
	@Override
	protected View onCreateContextView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		this.setUseProgressFragment(false);
		// The first call inflates the layout, finds the views, attaches the click listener and
		// fills in the data. Later calls return the cached view unchanged.
		if(rootView == null){
			rootView = inflater.inflate(R.layout.pay_success_layout,null);
			initView();
			setListener();
			setData();
			
		}else {
			// A reused view may still belong to a previous container, and Android refuses to add a
			// view that has a parent.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if(parent != null){
				parent.removeView(rootView);
			}
		}
		return rootView;
	}
	
	private void initView() {
		state = (TextView) rootView.findViewById(R.id.pay_success_state_content);
		date = (TextView) rootView.findViewById(R.id.pay_success_date_content);
		address = (TextView) rootView.findViewById(R.id.pay_success_address_content);
		ps = (TextView) rootView.findViewById(R.id.pay_success_ps_content);
		vouch = (TextView) rootView.findViewById(R.id.pay_success_price_content);
		pay = (TextView) rootView.findViewById(R.id.pay_success_pay);
		more = (TextView) rootView.findViewById(R.id.pay_success_more);
		detailListView = (ListView) rootView.findViewById(R.id.pay_success_lv);
		
	}
	
	private void setListener() {
		more.setOnClickListener(this);
	}
	
	/**
	 * Reads the model once, when the view is first built. Later changes to paySuccessModel are not
	 * shown while the cached view is reused.
	 */
	private void setData() {
		date.setText(paySuccessModel.getInstance().getTime());
		address.setText(paySuccessModel.getInstance().getAddress());
		ps.setText(paySuccessModel.getInstance().getCar());
		pay.setText(paySuccessModel.getInstance().getPrice());
		vouch.setText(paySuccessModel.getInstance().getVouch());
		// The list adapter receives the model's product list for the detail rows.
		detailListView.setAdapter(new paySuccessAdapter(this.basicActivity,paySuccessModel.getInstance().getProducts()));
	}

	@Override
	protected void onCustomTopFrameView(CustomTopFragment topfragment, CustomBottomFragment bottomfragment) {
		
		this.getFragmentManager().beginTransaction().hide(bottomfragment).commit();

		// This fragment is passed as the top bar's click listener, so those clicks go to onClick.
		topfragment.setTopValues(R.string.pay_success_title, this);
	}

	@Override
	protected void onNetResponse(JSONObject jsonObject, Enum<?> requestType) {
		
	}

	@Override
	public void onClick(View v) {
		// Only the "more" view has its own case. Clicks from any other view fall to the default
		// branch and finish the activity.
		switch(v.getId()){
		case R.id.pay_success_more:
			Bundle bundle = new Bundle();
			// The order ID is passed under the key "id" to the view opened by toIntentView; the
			// activity is finished only after that call.
			bundle.putString("id",paySuccessModel.getInstance().getOrderId());
			toIntentView(1325465609, bundle);
			this.getActivity().finish();
			break;
		default:
			this.getActivity().finish();
			break;
		}
	}

}
