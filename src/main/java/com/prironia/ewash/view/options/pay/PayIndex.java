/*
 * Shows the payment page inside the fragment framework. It sets a detail-style title with the
 * default back icon and inflates the pay_index layout. It wires the submit button so that a tap
 * replaces this view on the stack with BespeakWaitView. initialized is an empty hook that runs
 * after findViews.
 */
package com.prironia.ewash.view.options.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prironia.ewash.R;
import com.prironia.ewash.view.framework.BaseFragment;
import com.prironia.ewash.view.framework.top.BaseTopFragment;
import com.prironia.ewash.view.framework.top.TopType;
import com.prironia.ewash.view.framework.weight.TextButtonView;
import com.prironia.ewash.view.options.bespeak.BespeakWaitView;

public class PayIndex extends BaseFragment {

	@Override
	protected void setTitleFragment(BaseTopFragment headFragment,
			View.OnClickListener clickListener) {
		headFragment.setTitle(TopType.DETAIL, headFragment.getDefaultBackIcon(),
				R.string.title_pay_index, View.GONE, clickListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflating with a null parent means the root's layout params from pay_index are not
		// resolved against container.
		View rootView = inflater.inflate(R.layout.pay_index, null);

		findViews(rootView);
		initialized();

		return rootView;
	}

	protected void findViews(View rootView) {
		TextButtonView bespeak_submit = (TextButtonView) rootView.findViewById(R.id.bespeak_submit);
		bespeak_submit.getButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				replaceViewToStack(new BespeakWaitView());
			}
		});

	}

	protected void initialized() {
	}

}
