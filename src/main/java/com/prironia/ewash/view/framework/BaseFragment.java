/*
 * Base class for the older screens, which run inside OptionsActivity. onCreate caches the host,
 * the application and the fragment manager, builds a loading dialog and a message dialog, and
 * attaches one header fragment under a fixed tag that all screens share. onResume posts the
 * subclass's setTitleFragment so each screen styles that header. The helpers swap screens in
 * basic_home_frame, send users without a phone number to LoginView, and flag empty EditTexts in
 * red with a shake.
 */
package com.prironia.ewash.view.framework;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.activity.OptionsActivity;
import com.prironia.ewash.view.framework.top.BaseTopFragment;
import com.prironia.ewash.view.framework.weight.LoadingDialog;
import com.prironia.ewash.view.framework.weight.MessageDialog;

/**
 * 旧版页面基类：宿主Activity、对话框、头部及页面跳转
 */
public abstract class BaseFragment extends Fragment {

	/** 宿主Activity(选项页面) */
	protected OptionsActivity ewashActivity;
	protected EWashApplication application;
	protected FragmentManager fragmentManager;
	/** 加载框 */
	protected LoadingDialog loadingDialog;
	/** 提示框 */
	protected MessageDialog messageDialog;
	/** 头部,宿主内所有页面共用一个 */
	protected BaseTopFragment baseHeadFragment;

	/** 头部默认点击：返回键回退 */
	private View.OnClickListener headClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Only a click on the header's back view goes back; other header clicks are ignored by
			// this default listener.
			if (view.getId() == baseHeadFragment.getBackViewId()) {
				viewToBack();
			}
		}
	};

	/**
	 * 设置头部样式
	 * @param headFragment 头部
	 * @param clickListener 默认点击(返回)
	 */
	protected abstract void setTitleFragment(BaseTopFragment headFragment, View.OnClickListener clickListener);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast throws ClassCastException if this fragment is hosted by any activity other than
		// OptionsActivity.
		ewashActivity = (OptionsActivity) getActivity();
		application = (EWashApplication) ewashActivity.getApplication();
		fragmentManager = getFragmentManager();
		loadingDialog = LoadingDialog.getInstance().onCreate(ewashActivity);
		// The message dialog's success button only dismisses the dialog.
		messageDialog = new MessageDialog().onCreate(ewashActivity).setSuccess(R.string.success, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				messageDialog.dismissDialog();
			}
		});
		// The header sits in the host's top bar; it is added once and shared by the screens.
		baseHeadFragment = (BaseTopFragment) fragmentManager.findFragmentByTag(BaseTopFragment.TAG);
		// The tag lookup lets later screens reuse the header that an earlier screen added, instead
		// of stacking a second one into basic_top_fragment.
		if (baseHeadFragment == null) {
			baseHeadFragment = new BaseTopFragment();
			fragmentManager.beginTransaction().add(R.id.basic_top_fragment, baseHeadFragment, BaseTopFragment.TAG).commit();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Posted, so the header's view exists (its transaction runs first) when the title is set.
		getView().post(new Runnable() {
			@Override
			public void run() {
				setTitleFragment(baseHeadFragment, headClickListener);
			}
		});
	}

	/**
	 * 返回事件
	 */
	protected void viewToBack() {
		// With entries on the back stack, one is popped. On the first screen, where the count is
		// 0, the whole host activity finishes.
		if (fragmentManager.getBackStackEntryCount() > 0) {
			fragmentManager.popBackStack();
		} else {
			ewashActivity.finish();
		}
	}

	/**
	 * 更新当前显示的Fragment
	 */
	protected void replaceView(Fragment to) {
		replaceView(R.id.basic_home_frame, to);
	}

	/**
	 * 在指定容器中更新显示的Fragment
	 */
	protected void replaceView(int id, Fragment to) {
		// No back-stack entry is added, so Back does not return to the screen that was replaced.
		fragmentManager.beginTransaction().replace(id, to).commit();
	}

	/**
	 * 更新当前显示的Fragment并加入回退栈，未登录时显示登录页面
	 */
	protected void replaceViewToStack(Fragment to) {
		// A missing phone number counts as logged out. The requested fragment is dropped and
		// LoginView is pushed in its place.
		if (application.getLoginUserInfo(EWashApplication.UserInfo.PHONE_NO) == null) {
			to = new LoginView();
		}
		replaceViewToStackNoLogin(to);
	}

	/**
	 * 更新当前显示的Fragment并加入回退栈，不判断登录
	 */
	protected void replaceViewToStackNoLogin(Fragment to) {
		// Each back-stack entry is named after the class of the fragment shown.
		fragmentManager.beginTransaction().replace(R.id.basic_home_frame, to)
				.addToBackStack(to.getClass().getName()).commit();
	}

	/**
	 * 判断EditText是否为空，为空时提示错误
	 * @return 是否可以提交
	 */
	protected boolean checkEditTextEmpty(EditText object, String erroMsg) {
		// Only a truly empty field fails; a field holding only spaces passes.
		if (object.getText().toString().equals("")) {
			showEditError(object, erroMsg);
			return false;
		}
		return true;
	}

	/**
	 * 判断EditText是否为空，为空时设置提示文字并提示错误
	 * @return 是否可以提交
	 */
	protected boolean checkEditAndHintEmpty(EditText object, String hint, String erroMsg) {
		if (object.getText().toString().equals("")) {
			// The hint is set before the error, so the cleared field shows the hint text.
			object.setHint(hint);
			showEditError(object, erroMsg);
			return false;
		}
		return true;
	}

	/** 红色错误提示并抖动输入框 */
	private void showEditError(EditText object, String erroMsg) {
		Animation animation = AnimationUtils.loadAnimation(ewashActivity, R.anim.edittext_is_empty);
		SpannableString span = new SpannableString(erroMsg);
		// The red span covers the whole message, from index 0 to its length.
		span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, span.length(),
				Editable.SPAN_INCLUSIVE_INCLUSIVE);
		object.setError(span);
		// The field takes focus so its error popup is shown while the shake animation runs.
		object.requestFocus();
		object.startAnimation(animation);
	}
}
