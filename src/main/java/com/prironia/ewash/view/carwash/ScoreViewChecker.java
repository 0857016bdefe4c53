/*
 * Builds the amount picker for car wash payment: small-car, large-car and custom-amount rows
 * inflated into the given LinearLayout, with checkOff making sure only one checkbox stays ticked.
 * setProductData or setProdetailData hides rows whose amount is "0" and stores each amount as the
 * tag of its right-hand TextView; row taps later read that tag back. Every choice is reported
 * through IRefreshView.refresh as the row index (0 small, 1 big, 2 other), the amount and an order
 * code string. The custom row builds its code from the typed amount in notifyScore. One of the two
 * setters must supply a refreshView before any tap or text change, because every path calls it.
 */
package com.prironia.ewash.view.carwash;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prironia.ewash.R;
import com.prironia.ewash.model.CaptureModel;
import com.prironia.ewash.model.CarWashDetailModel;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class ScoreViewChecker implements View.OnClickListener,
		EditorActionListener.NotifyTextChange
{

	private RelativeLayout rl_small, rl_big, rl_other;
	private TextView text_center_small, text_center_big, text_right_small,
			text_right_big;
	private CheckBox cb_small, cb_big, cb_other;
	private EditText edit_other;
	/**
	 * Stays -1 until a default or a tap picks a row.
	 */
	private int Checked = -1;// 0-小车 1-大车 2-其他
	private String orderinfo = "";// 订单内容
	private IRefreshView refreshView;
	/**
	 * Stays null until the custom row is first tapped, so the fixed rows can hide the keyboard
	 * only after that.
	 */
	private InputMethodManager imm;
	private double score;
	private Context context;

	public ScoreViewChecker(Context context, LinearLayout linear)
	{
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initView(inflater, linear);
	}

	/**
	 * refresh gets the row index, amount and order code. inputOutSide reports whether a custom
	 * amount exceeded 5000.
	 */
	public interface IRefreshView
	{
		public void refresh(int checked, double score, String orderinfo);
		public void inputOutSide(boolean input);
		
	}

	public void setProductData(CarWashDetailModel carWashDetailModel,
			IRefreshView refreshView)
	{
		this.refreshView = refreshView;
		List<CarWashDetailModel.Product> mProduct = null;
		if (carWashDetailModel.getProduct() != null)
		{
			mProduct = carWashDetailModel.getProduct();
		}
		if (mProduct == null)
		{
			return;
		}
		for (CarWashDetailModel.Product pro : mProduct)
		{
			// The default choice reads the visibility of rows handled earlier in the loop. The
			// outcome therefore depends on the product order; with 231, 232, 230 all nonzero, row
			// 0 wins.
			if (pro.getPid().equals("231"))
			{
				setCheckVisible(carWashDetailModel.getMprice()== null ? null:carWashDetailModel.getMprice().getSmprice(), pro.getActualamt()
						.toString(), text_center_small, text_right_small,
						rl_small, pro.getActualamt());
				if (Checked == -1)
				{
					// parseDouble throws NumberFormatException for a non-numeric amount.
					setDefaultCheck(0, Double.parseDouble(pro.getActualamt()
							.toString()));
				}
			} else if (pro.getPid().equals("232"))
			{
				setCheckVisible(carWashDetailModel.getMprice()== null ? null:carWashDetailModel.getMprice().getBmprice(), pro.getActualamt()
						.toString(), text_center_big, text_right_big, rl_big,
						pro.getActualamt());
				if (rl_small.getVisibility() == View.GONE)
				{
					setDefaultCheck(1, Double.parseDouble(pro.getActualamt()
							.toString()));
				}
			} else if (pro.getPid().equals("230"))
			{
				setCheckVisible(null, null, null, null, rl_other,
						pro.getActualamt());
				if (rl_big.getVisibility() == View.GONE)
				{
					setDefaultCheck(2, Double.parseDouble(pro.getActualamt()
							.toString()));
				}
			}
		}
	}

	/**
	 * Shows point values without original prices and picks no default row.
	 */
	public void setProdetailData(List<CaptureModel.Prodetail> product,
			IRefreshView refreshView)
	{
		this.refreshView = refreshView;
		for (CaptureModel.Prodetail pro : product)
		{
			if (pro.getPid().equals("231"))
			{
				setCheckVisible(null, pro.getPoint().toString(),
						text_center_small, text_right_small, rl_small,
						Integer.valueOf(pro.getPoint()));
			} else if (pro.getPid().equals("232"))
			{
				setCheckVisible(null, pro.getPoint().toString(),
						text_center_big, text_right_big, rl_big,
						Integer.valueOf(pro.getPoint()));
			} else if (pro.getPid().equals("230"))
			{
				// The custom row is always shown here and gets a null tag.
				setCheckVisible(null, null, null, null, rl_other, null);
			}
		}
	}

	/**
	 * checkOff empties orderinfo, and type 2 sets no code, so refresh receives "" for it. For
	 * example, (2, 12.5) writes "12.5" into the box.
	 */
	public void setDefaultCheck(int type, double score)
	{
		checkOff();
		Checked = type;
		this.score = score;
		switch (type)
		{
		case 0:
			cb_small.setChecked(true);
			orderinfo = "020231000001";
			break;
		case 1:
			cb_big.setChecked(true);
			orderinfo = "020232000001";
			break;
		case 2:
			cb_other.setChecked(true);
			if(score != 0){
				edit_other.setText(score+"");
			}
			break;
		}
		refreshView.refresh(Checked, score, orderinfo);
	}

	private void setCheckVisible(String oriStr, String realStr,
			TextView textView1, TextView textView2, RelativeLayout rl, Object tag)
	{
		boolean isvisible = false;
		// A row is hidden only when realStr is exactly "0". A null value, as for the custom row,
		// or "0.00" leaves it visible.
		if (realStr != null)
		{
			if (realStr.equals("0"))
			{
				isvisible = false;
			} else
			{
				isvisible = true;
			}
		} else
		{
			isvisible = true;
		}
		if (isvisible)
		{
			rl.setVisibility(View.VISIBLE);
		} else
		{
			rl.setVisibility(View.GONE);
		}
		if (textView1 != null)
		{
			// An empty or null original price hides the text. Otherwise it is shown struck through
			// with the currency suffix.
			if (oriStr == null || oriStr.equals(""))
			{
				textView1.setVisibility(View.GONE);
			} else
			{
				textView1.setText(oriStr + "元");
				textView1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				textView1.getPaint().setAntiAlias(true);
			}
		}
		if (textView2 != null)
		{
			textView2.setText(realStr);
			// The tag keeps the amount object, which onClick converts through toString() and
			// Double.valueOf.
			textView2.setTag(tag);
		}

	}

	private void initView(LayoutInflater inflater, LinearLayout linear)
	{
		View view = inflater.inflate(R.layout.carwash_score_checker, null);
		text_center_small = (TextView) view
				.findViewById(R.id.checker_text_small_center);
		text_center_big = (TextView) view
				.findViewById(R.id.checker_text_big_center);
		text_right_small = (TextView) view
				.findViewById(R.id.checker_text_small_right);
		text_right_big = (TextView) view
				.findViewById(R.id.checker_text_big_right);
		rl_small = (RelativeLayout) view.findViewById(R.id.checker_layout_small);
		rl_big = (RelativeLayout) view.findViewById(R.id.checker_layout_big);
		rl_other = (RelativeLayout) view.findViewById(R.id.checker_layout_other);
		cb_small = (CheckBox) view.findViewById(R.id.checker_scoreSmall);
		cb_big = (CheckBox) view.findViewById(R.id.checker_scoreBig);
		cb_other = (CheckBox) view.findViewById(R.id.checker_scoreOther);
		edit_other = (EditText) view.findViewById(R.id.checker_edit_other);
		// EditorActionListener receives this object as its NotifyTextChange target.
		edit_other.addTextChangedListener(new EditorActionListener(this));
		edit_other.setOnClickListener(this);

		rl_small.setOnClickListener(this);
		rl_big.setOnClickListener(this);
		rl_other.setOnClickListener(this);

		linear.addView(view);
	}

	@Override
	public void onClick(View view)
	{
		// Clearing every checkbox first means only the tapped row ends up ticked.
		checkOff();
		switch (view.getId())
		{
		case R.id.checker_layout_small:
			edit_other.setText("");
			if (imm != null)
			{
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			cb_small.setChecked(true);
			orderinfo = "020231000001";
			Checked = 0;
			// Throws NullPointerException if no setter has tagged this row yet.
			score = Double.valueOf(text_right_small.getTag().toString());
			refreshView.refresh(Checked, score, orderinfo);
			break;
		case R.id.checker_layout_big:
			edit_other.setText("");
			if (imm != null)
			{
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			cb_big.setChecked(true);
			orderinfo = "020232000001";
			Checked = 1;
			score = Double.valueOf(text_right_big.getTag().toString());
			refreshView.refresh(Checked, score, orderinfo);
			break;
		case R.id.checker_edit_other:
		case R.id.checker_layout_other:
			cb_other.setChecked(true);
			// checkOff made the box unfocusable, so focusability is restored before focus is
			// requested.
			edit_other.setFocusable(true);
			edit_other.requestFocus();
			edit_other.requestFocusFromTouch();
			imm = (InputMethodManager) edit_other.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// toggleSoftInput toggles, so the same tap can hide a keyboard that is already open.
			imm.toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
			Checked = 2;
			orderinfo = "020232000000";
			// With an empty box the row reports amount 0. If text is already present, no refresh
			// is sent from here.
			if (edit_other.getText().toString() == null
					|| edit_other.getText().toString().equals(""))
			{
				refreshView.refresh(Checked, 0, orderinfo);
			}
			break;
		}
	}
	
	/**
	 * 接收输入自定义面值文本框
	 */
	@Override
	public void notifyScore(String text) {
		// Erasing the text reports 0 only while the custom row is selected.
		if (text.length() == 0) {
			// an erased amount leaves the other row none
			if (Checked == 2) {
				refreshView.refresh(Checked, 0, orderinfo);
			}
			return;
		}
		// Prepends a zero, so ".5" becomes "0.5".
		if (text.charAt(0) == '.') {
			text = "0" + text;
		}
		// US symbols keep '.' as the decimal separator that replace strips. For example, 12.5
		// formats as "12.50" and gives the digits "1250". Text that is not a number makes
		// Double.valueOf throw NumberFormatException.
		DecimalFormat df = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
		Double inputScore = Double.valueOf(df.format(Double.valueOf(text)));
		text = df.format(Double.valueOf(text)).replace(".", "");
		// Above 5000 the amount is refused: orderinfo is left unchanged and no refresh is sent.
		// Exactly 5000 formats to "500000" and is accepted.
		if (inputScore > 5000) {
			refreshView.inputOutSide(true);
			Toast.makeText(context, "其他金额不能大于5000.00元", Toast.LENGTH_SHORT).show();
		} else {
			refreshView.inputOutSide(false);
			orderinfo = "020230";
			// Left-pads the digits to six. "1250" gets two zeros, which yields "020230001250".
			for (int i = 0; i < 6 - text.length(); i++) {
				orderinfo += "0";
			}
			orderinfo += text;
			refreshView.refresh(Checked, inputScore, orderinfo);
		}
	}
	
	/**
	 * true makes the custom row and its box unclickable and unfocusable; false restores both.
	 */
	public void setInputMothed(boolean isOut){
		if(isOut){
			rl_other.setClickable(false);
			edit_other.setClickable(false);
			edit_other.setFocusable(false);
		}else{
			rl_other.setClickable(true);
			edit_other.setClickable(true);
			edit_other.setFocusable(true);
		}
	}

	/**
	 * Resets the selection state that every choice path starts from.
	 */
	private void checkOff()
	{
		orderinfo = "";
		cb_small.setChecked(false);
		cb_big.setChecked(false);
		cb_other.setChecked(false);
		edit_other.setFocusable(false);
	}
}
