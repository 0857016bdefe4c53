/*
 * Fragment with a single text field for the plate number, pre-filled with the value given to
 * setAddCarInfoListener. A save press in the header returns the number through
 * IAddCarInfoListener. setAddCarInfoListener has to run before the view is created for the
 * pre-fill to appear, and before any save press.
 */
package com.prironia.ewash.view.user.info.carinfo;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.prironia.ewash.R;
import com.prironia.ewash.view.framework.BaseFragment;
import com.prironia.ewash.view.framework.top.BaseTopFragment;
import com.prironia.ewash.view.framework.top.TopType;

/**
 * 填写车牌号,保存后交给添加车辆页面
 */
public class CarNumberView extends BaseFragment implements View.OnClickListener {
	private IAddCarInfoListener addCarInfoListener;
	/** 已填的车牌号,没有时为null */
	private String carNo;
	private EditText numberEdit;
	private BaseTopFragment headFragment;

	@Override
	protected void setTitleFragment(BaseTopFragment headFragment, View.OnClickListener clickListener) {
		this.headFragment = headFragment;
		// Passes this fragment rather than the given clickListener, so both back and save presses
		// reach onClick below.
		headFragment.setTitle(TopType.DETAIL, headFragment.getDefaultBackIcon(), R.string.title_carinfo, R.string.save, this);
	}

	/**
	 * @param addCarInfoListener 接收车牌号
	 * @param carNo 预先填入的车牌号,可为null
	 */
	public void setAddCarInfoListener(IAddCarInfoListener addCarInfoListener, String carNo) {
		this.addCarInfoListener = addCarInfoListener;
		this.carNo = carNo;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		numberEdit = new EditText(getActivity());
		numberEdit.setHint("车牌号");
		// Input is upper-cased and cut at seven characters; for example, typing abc1234x leaves
		// ABC1234.
		numberEdit.setFilters(new InputFilter[] { new InputFilter.AllCaps(), new InputFilter.LengthFilter(7) });
		if (carNo != null) {
			numberEdit.setText(carNo);
		}
		return numberEdit;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == headFragment.getBackViewId()) {
			viewToBack();
		} else if (view.getId() == headFragment.getFunctionViewId()) {
			// The text is handed over and the page closed only when checkEditTextEmpty returns
			// true.
			if (checkEditTextEmpty(numberEdit, "请填写车牌号")) {
				addCarInfoListener.setCarNo(numberEdit.getText().toString());
				viewToBack();
			}
		}
	}
}
