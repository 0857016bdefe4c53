/*
 * Shared base for the app's fragments that sets up dialogs and a Gson parser, builds request URLs
 * and parameter strings, and wraps navigation and input checks. onCreateBasicView records the
 * fragment in a static field, prepares the loading and message dialogs, and then asks the subclass
 * for its view. The request helpers add common app and location parameters, join them into a
 * key=value string and hand it to the inherited get or post methods. The navigation helpers either
 * start OptionsActivity with a fragment code or swap fragments in basic_home_frame. Some of them
 * redirect to LoginFragment when no phone number is stored.
 */
package com.prironia.ewash.framework;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.google.gson.Gson;
import com.ixrivia.developer.sdk.view.framework.fragment.BasicCustomFragment;
import com.ixrivia.developer.sdk.view.weight.dialog.LoadingDialog;
import com.ixrivia.developer.sdk.view.weight.dialog.MessageDialog;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.activity.OptionsActivity;
import com.prironia.ewash.view.LoginFragment;

import java.util.HashMap;
import java.util.Map;

/**基础页面，提供请求、跳转及输入校验等通用方法*/
public abstract class BasicControlFragment extends BasicCustomFragment {
	
    /**
     * Holds the fragment whose view was created most recently and is shared across all instances.
     * onDestroy clears it only if it still points to the fragment being destroyed.
     */
    public static BasicControlFragment basicControlFragment;

    protected EWashApplication application;

	/**JSON解析对象*/
	protected Gson gson = new Gson();
	
	/**加载框 */
	protected LoadingDialog loadingDialog;
	/** 提示框 */
	protected MessageDialog messageDialog;

    @Override
	protected View onCreateBasicView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before the subclass builds its view, so code reached from onCreateContextView
        // already sees this fragment here.
        basicControlFragment=this;
		application=(EWashApplication)getActivity().getApplicationContext();
		loadingDialog=LoadingDialog.getInstance().onCreate(this.basicActivity);
		messageDialog=new MessageDialog().onCreate(this.basicActivity).setSuccess(R.string.success, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                messageDialog.dismissDialog();
            }
        });
        return onCreateContextView(inflater,container,savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The identity check keeps a newer fragment's reference when an older one is destroyed
		// after it.
		if (basicControlFragment == this) {
			basicControlFragment = null;
		}
	}

	/**
	 * 生成视图
	 * @param inflater
	 * @param container
	 * @param savedInstanceState
	 */
	protected abstract View onCreateContextView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
	 * v2接口
	 * @param action 除/v2/users/[id]/ (或者 /v2/)之外的action路径
	 * @param params 请求参数
	 */
	public void doGetRequestV2(String action, Map<String, Object> params, boolean isUser, Enum<?> method) {
		String url = "http://newapi.carwash.example/v2/";
		// The user-scoped path is used only when isUser is set and a user ID is stored. For
		// example, action "orders" with ID 42 gives the v2 base plus "users/42/orders", while a
		// missing ID falls back to the base plus "orders".
		if ((isUser && EWashApplication.application.getLoginUserInfo(EWashApplication.UserInfo.ID) != null)) {
			url += "users/" + EWashApplication.application.getLoginUserInfo(EWashApplication.UserInfo.ID) + "/" + action;
		} else {
			url += action;
		}
		// Parameters go into the query string exactly as saxParamsData joins them, with no URL
		// encoding of keys or values.
		url += "?" + generalParams(params);
		doGetRequest(url, "", method);
	}

    /**
     * v3接口
     * @param action 除/v3/users/[id]/ (或者 /v3/)之外的action路径
     * @param params 请求参数
     */
    public void doGetRequestV3(String action, Map<String, Object> params, boolean isUser, Enum<?> method) {
        // Same URL rules as doGetRequestV2, with only the v3 base path differing.
        String url = "http://newapi.carwash.example/v3/";
        if ((isUser && EWashApplication.application.getLoginUserInfo(EWashApplication.UserInfo.ID) != null)) {
            url += "users/" + EWashApplication.application.getLoginUserInfo(EWashApplication.UserInfo.ID) + "/" + action;
        } else {
            url += action;
        }
        url += "?" + generalParams(params);
        doGetRequest(url, "", method);
    }

	/**
	 * v2 接口
	 * @param action 除/v2/users/[id]/ (或者 /v2/)之外的action路径
	 * @param params 请求参数
	 */
	public void doPostRequestV2(String action, Map<String, Object> params, boolean isUser, Enum<?> method) {
		String url = "http://newapi.carwash.example/v2/";
		if ((isUser && EWashApplication.application.getLoginUserInfo(EWashApplication.UserInfo.ID) != null)) {
			url += "users/" + EWashApplication.application.getLoginUserInfo(EWashApplication.UserInfo.ID) + "/" + action;
		} else {
			url += action;
		}
		// The joined parameter string is passed to doPostRequest instead of being appended to the
		// URL.
		doPostRequest(url, generalParams(params), method);
	}

    /**
	 * 设置通用参数
	 */
	private String generalParams(Map<String, Object> action) {
		// A null map is replaced with a new one. A caller's map is modified in place, and the four
		// common keys overwrite any entries of the same name.
		if (action == null) {
			action = new HashMap<String, Object>();
		}
		action.put("appversion", EWashApplication.appversion);
		action.put("appcode", EWashApplication.appcode);
		// Location values come from the login info and may be null; in that case
		// StringBuffer.append writes the text "null" for them.
		action.put("log_lat",  application.getLoginUserInfo(EWashApplication.UserInfo.LAT));
		action.put("log_lng", application.getLoginUserInfo(EWashApplication.UserInfo.LNG));
		return saxParamsData(action);
	}
	
	/**
	 * 组装参数
	 * @param params 传递参数
	 */
	private String saxParamsData(Map<String, Object> params) {
		// Pairs appear in the map's iteration order, each followed by "&". For example, {a=1, b=2}
		// becomes "a=1&b=2&", and the delete below trims it to "a=1&b=2". The map always holds the
		// four common keys here, so there is a trailing character to remove.
		StringBuffer stringBuffer = new StringBuffer();
		for (Map.Entry<String, Object> e : params.entrySet()) {
			stringBuffer.append(e.getKey());
			stringBuffer.append("=");
			stringBuffer.append(e.getValue());
			stringBuffer.append("&"); // 默认后缀符号
		}
		return stringBuffer.delete(stringBuffer.length() - 1, stringBuffer.length()).toString();
	}
	
	/**
	 * 设置加密传输参数
	 * @param action 接口action
	 * @param params 请求参数
	 * @param methodAction 请求方式
	 */
	public void doPostRequestDESMapInfo(String action, Map<String, Object> params, Enum<?> methodAction) {
		// Adds the same common parameters as generalParams but passes the map, not a joined
		// string, to the inherited DES post method.
		if (params == null) {
			params = new HashMap<String, Object>();
		}
		// 设置通用参数
		params.put("appversion", EWashApplication.appversion);
		params.put("appcode", EWashApplication.appcode);
		params.put("log_lat",  application.getLoginUserInfo(EWashApplication.UserInfo.LAT));
		params.put("log_lng", application.getLoginUserInfo(EWashApplication.UserInfo.LNG));
		doPostRequestDESMap(action, params, methodAction);
	}

    //#################################################################ToIntent#########################################################

	/**
	 * 进入跳转
	 * @param toFlag 需要跳转action标识
	 */
	protected void toIntentView(int toFlag,Bundle bundle){
		// 第一步：判断登陆，未登录时跳转登录页面
		if(((EWashApplication)getActivity().getApplicationContext()).getLoginUserInfo(EWashApplication.UserInfo.PHONE_NO) == null){
			// Without a stored phone number, the requested code is replaced by the one
			// OptionsActivity maps to LoginFragment, and the original target is not kept.
			toFlag = 251723777;
		}
		Intent intent = new Intent(getActivity(), OptionsActivity.class);
		intent.putExtra("action_fragment", toFlag);
        intent.putExtra("Bundle", bundle);
		startActivity(intent);
	}
	
	/**
	 * 进入跳转
	 * @param toFlag 需要跳转action标识
	 */
	protected void toIntentViewNoLogin(int toFlag,Bundle bundle){
		// Same as toIntentView but with no login check, so any code is opened as given.
		Intent intent = new Intent(getActivity(), OptionsActivity.class);
		intent.putExtra("action_fragment", toFlag);
        intent.putExtra("Bundle", bundle);
		startActivity(intent);
	}
	
	/**
	 * 返回事件
	 */
	protected void viewToBack(){
        // Pops one back-stack entry when there is one. When the stack is empty, or no manager is
        // available, the host activity is finished instead.
        if (getFragmentManager() != null) {
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            } else {
                getActivity().finish();
            }
        }else{
            if(getActivity()!=null){
                getActivity().finish();
            }
        }
	}
	
	/**
	 * 更新当前显示的Fragment， 返回时会销毁一个fragment
 	 * @param to
	 */
	protected void replaceView(Fragment to){
		// No back-stack entry is added, so back will not return to the replaced fragment.
		getFragmentManager().beginTransaction().replace(R.id.basic_home_frame, to).commit();
	}
	
	/**
	 * 更新当前显示的Fragment并加入回退栈，未登录时显示登录页面
	 * @param to 
	 */
	protected void replaceViewToStack(Fragment to){
	   // The login check swaps in a LoginFragment, and the back-stack name is taken from whichever
	   // fragment is actually shown.
	   if(application.getLoginUserInfo(EWashApplication.UserInfo.PHONE_NO)== null){
		   to = new LoginFragment();
	   }
		getFragmentManager().beginTransaction().replace(R.id.basic_home_frame, to).addToBackStack(to.getClass().getName()).commit();
	}
	
	/**
	 * 更新当前显示的Fragment并加入回退栈，未登录时显示登录页面，允许状态丢失
	 * @param to
	 */
	protected void replaceViewToStackAllow(Fragment to) {
		if (application.getLoginUserInfo(EWashApplication.UserInfo.PHONE_NO) == null) {
			to = new LoginFragment();
		}
		// commitAllowingStateLoss lets this run after the activity has saved its state, but the
		// change may then be lost if the activity is restored.
		getFragmentManager().beginTransaction().replace(R.id.basic_home_frame, to).addToBackStack(to.getClass().getName()).commitAllowingStateLoss();
	}

	/**
	 * 更新当前显示的Fragment并加入回退栈，不判断登录
	 * @param to
	 */
	protected void replaceViewToStackNoLogin(Fragment to){
		// Same transaction as replaceViewToStack, without the login substitution.
		getFragmentManager().beginTransaction().replace(R.id.basic_home_frame, to).addToBackStack(to.getClass().getName()).commit();
	}



	/**
	 * 判断EditText是否为空
	 * @return 校验结果
	 */
	protected boolean checkEditTextEmpty(EditText object,String erroMsg){
        boolean canSubmit = false;// 是否提交
		Animation animation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.edittext_is_empty);
		// Only an exactly empty string fails; text made of spaces counts as filled and returns
		// true.
		if (object.getText().toString().equals("")) {
			SpannableString span = new SpannableString(erroMsg);
			span.
                    setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.red)), 0, span.length(), Editable.SPAN_INCLUSIVE_INCLUSIVE);
			object.setError(span);
			object.requestFocus();
			//动画
			object.startAnimation(animation);
            object.setText("");
		}else{
			canSubmit = true;
		}
		return canSubmit;
	}

	/**
	 * 显示输入框错误提示
	 */
	protected void editTextErrorMsg(EditText object, String erroMsg){
		// Shows the same red error, focus and animation as checkEditTextEmpty, but without
		// checking the text and without returning a result.
		Animation animation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.edittext_is_empty);
        SpannableString span = new SpannableString(erroMsg);
        span.
                setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.red)), 0, span.length(), Editable.SPAN_INCLUSIVE_INCLUSIVE);
        object.setError(span);
        object.requestFocus();
        //动画
        object.startAnimation(animation);
	}
	
}
