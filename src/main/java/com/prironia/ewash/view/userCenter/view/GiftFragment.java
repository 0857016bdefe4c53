/*
 * Redeems a gift code typed by the user. Tapping the top-bar submit action sends a GET request
 * whose path carries the code, the logged-in user's ID and the app version, and the reply's
 * message is shown as a toast. The inflated view is cached in rootView, so the view tree and the
 * text already typed survive being recreated. Any other top-bar click hides the keyboard and goes
 * back.
 */
package com.prironia.ewash.view.userCenter.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomBottomFragment;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomTopFragment;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.framework.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 礼品兑换
 */
public class GiftFragment extends BasicControlFragment implements
		View.OnClickListener{
	private static final String TAG = GiftFragment.class.getSimpleName();
	/**
	 * Created once on the first onCreateContextView and reused afterwards.
	 */
	private View rootView;
	private EditText editText;
	private TextView hint;
	private InputMethodManager inputMethodManager;

	@Override
	protected View onCreateContextView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		setUseProgressFragment(false);
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.member_center_gift_layout,
					null);
			initView();
		} else {
			// A View can have only one parent, so the cached view is detached from its old
			// container before it is returned again; re-adding it while still attached would throw
			// IllegalStateException.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		}
		return rootView;
	}

	private void initView() {
		editText = (EditText) rootView
				.findViewById(R.id.user_center_gift_editText);
		hint = (TextView) rootView.findViewById(R.id.member_center_gift_hint);
		// Fixed help text about redemption codes, turned into a styled Spanned by Html.fromHtml.
		String html = "<!DOCTYPE html>\n"
				+ "<html>\n"
				+ "<body>\n"
				+ "<p><font color=\"#B9B9BC\" face=\"微软雅黑\">兑换码说明:</font><br/>\n"
				+ "<font color=\"black\" face=\"微软雅黑\"><b>一.兑换码是什么?</b></font><br/>\n"
				+ "<font color=\"#B9B9BC\" face=\"微软雅黑\">可兑换成积分/优惠券，积分/优惠券可在APP内使用</font></p>\n\n"
				+ "<p><font color=\"black\" face=\"微软雅黑\"><b>二.用户如何获得&nbsp;“兑换码”&nbsp;?\n"
				+ "</b></font><br/>\n"
				+ "<font color=\"#B9B9BC\" face=\"微软雅黑\">1、用户参加e洗车平台内活动领取兑换码;<br/>\n"
				+ "2、其他与e洗车合作的平台赠送的兑换码,<br/>\n"
				+ "兑换码由e洗车提供;</font></p>\n" + "\n" + "</body>\n" + "</html>";
		hint.setText(Html.fromHtml(html));
		inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	protected void onCustomTopFrameView(CustomTopFragment topfragment,
			CustomBottomFragment bottomfragment) {
		// The bottom frame is hidden, and this fragment is registered as the top bar's click
		// listener, so both the submit action and back reach onClick.
		this.getFragmentManager().beginTransaction().hide(bottomfragment)
				.commit();
		topfragment.setTopValues(R.string.member_center_gift_title,
				R.string.member_center_gift_submit, this);
	}

	@Override
	protected void onNetResponse(JSONObject jsonObject, Enum<?> requestType) {
		// Dismisses the dialog shown in onClick on every response, including a null one.
		loadingDialog.dismissDialog();
		if (jsonObject != null) {
			// optInt gives 0 when "code" is absent, so a reply like {"message":"ok"} counts as
			// success and clears the field.
			int code = jsonObject.optInt("code");
			if (requestType == EWashActivity.RequestType.GIFT_COMMITE) {
				if (code == 0) {
					ToastUtil.showToast(getActivity(),
							jsonObject.optString("message"));
					// Codes other than 0 and -1 show nothing.
					editText.setText(null);
				} else if (code == -1)
					ToastUtil.showToast(getActivity(),
							jsonObject.optString("message"));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// top_menu_view is the submit action; every other id takes the default branch.
		switch (v.getId()) {
		case R.id.top_menu_view:
			String editTextValue = editText.getText().toString();
			// Only an exactly empty string is rejected; "  " passes and is sent.
			if("".equals(editTextValue)){
				ToastUtil.showToast(getActivity(), "请填写兑换码");
			}else{
				loadingDialog.showDialog();
				PackageManager manager = application.getPackageManager();
				PackageInfo info = null;
				try {
					info = manager.getPackageInfo(application.getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				String version = info.versionName;
				
				// Uri.encode keeps the code to a single path segment, e.g. "AB 1/2" becomes
				// "AB%201%2F2". It is followed by the user ID, the literal 2 and the versionName
				// read above.
				String url = "conpon/bingcoupon/"+Uri.encode(editText.getText().toString())+"/"+
				application.getLoginUserInfo(EWashApplication.UserInfo.ID)+"/2/"+version;
				doGetRequestV2(url,
						null, false,
						EWashActivity.RequestType.GIFT_COMMITE);
			}
			break;
		default:
			// Closes the soft keyboard before leaving, so it does not stay open over the previous
			// screen.
			inputMethodManager.hideSoftInputFromWindow(rootView
					.getApplicationWindowToken(), 0);
			viewToBack();
			break;
		}
	}

}
