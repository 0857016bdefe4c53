/*
 * A payment screen for a car-wash booking: it shows the order passed in through the arguments,
 * lets the user pick a payment method and pays through the balance or a gateway class (AliPay,
 * BdPay or WxPay). Every path ends in pay(), which submits a PaysmModel through
 * BespeakControl.commitOrderpay with this fragment as the listener, so onResponse decides between
 * the order progress screen and a failure message. Choosing a method only records a code in PAY;
 * the submit button acts on it later. Back, whether the title icon or the hardware key, opens a
 * confirm dialog that can cancel the order on the server and unwind the back stack. Payments
 * through WxPay report success through the static WXPayEntryActivity.paySuccess hook rather than
 * the pay callback.
 */
package com.prironia.ewash.view.options.bespeak;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.control.BespeakControl;
import com.prironia.ewash.model.bespeak.BespeakInfoModle;
import com.ixrivia.developer.pay.IPayResult;
import com.ixrivia.developer.pay.ali.AliPay;
import com.ixrivia.developer.pay.baidu.BdPay;
import com.ixrivia.developer.pay.weixin.WxPay;
import com.prironia.ewash.view.framework.BaseFragment;
import com.prironia.ewash.activity.OptionsActivity.KeyDownListener;
import com.prironia.ewash.view.framework.top.BaseTopFragment;
import com.prironia.ewash.view.framework.top.TopType;
import com.prironia.ewash.view.framework.utils.TextUtils;
import com.prironia.ewash.view.framework.weight.ConfirmDialog;
import com.prironia.ewash.view.options.bespeak.model.PaysmModel;
import com.prironia.ewash.view.user.order.OrderRushView;
import com.prironia.ewash.wxapi.WXPayEntryActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约洗车支付页面
 */
public class BespeakPayView extends BaseFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener,Response.Listener<JSONObject>, WXPayEntryActivity.IWeixinPaySuccess,KeyDownListener {


    /**
     * Inflated once and reused across onCreateView calls; cleared in onDestroy.
     */
    private View rootView;
    //退出预约的对话框
    private ConfirmDialog cancelDialog;
    // --------------------------------订单信息---------------------------

    //车辆信息
    private TextView carinfo;
    //地址信息+门店信息
    private TextView addressinfo;
    //预约时间
    private TextView time;
    //应支付金额
    private TextView price;

    //支付按钮
    private Button buttonView;
    //中部的radioguru
    private RadioButton account;
    /**
     * Divider shown beside the balance option, hidden together with it.
     */
    private View account_line;

    //---------------------------数据控件-----------------------------
    private BespeakInfoModle bespeakInfoModle;
    /**
     * Order details read from bespeakInfoModle; every payment and cancel call uses its id and
     * spend.
     */
    private BespeakInfoModle.Data data;

    //---------------------------相关变量-------------------------------
    private int PAY = -1;
    //账户余额
    private final int PAY_ACCOUNT = 1;
    /**
     * The numeric codes are sent to the server as the paytype string, so PAY_ALI goes out as "3".
     */
    private final int PAY_ALI = 3;
    private final int PAY_WEIXIN = 4;
    private final int PAY_BAIDU = 6;
    //---------------------------控制控件-----------------------------
    private BespeakControl bespeakControl;

    /**
     * Builds the cancel dialog and the control helper before any view exists, so the back handlers
     * can use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This fragment listens to both dialog buttons, which is why onClick also handles
        // confirm_dialog_success and confirm_dialog_cancel.
        cancelDialog = new ConfirmDialog().onCreate(ewashActivity).setTitle(R.string.prompt).setContent("是否取消订单？").setCancel(R.string.cancel,this).setSuccess(R.string.success, this);
        //辅助
        bespeakControl = new BespeakControl(application);
    }

    @Override
    protected void setTitleFragment(BaseTopFragment headFragment, View.OnClickListener clickListener) {
        // Passes a back listener that asks about cancelling instead of leaving the screen.
        headFragment.setTitle(TopType.DETAIL, headFragment.getDefaultBackIcon(), R.string.title_pay_index, 8, new backClickListener());
    }

    class backClickListener implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            cancelDialog.showDialog();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered on every call, so a later WeChat success reaches whichever instance last
        // created its view.
        WXPayEntryActivity.paySuccess = this;
        // The first call inflates, binds and fills the views and registers for key events; later
        // calls reuse the cached view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.bespeak_pay, container, false);
            findViews(rootView);
            initialized();
            ewashActivity.registKeyListener(this);
        } else {
            // A reused view may still be attached to its old container, and adding it to a new one
            // would throw, so it is detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) parent.removeView(rootView);
        }
        return rootView;
    }

    private void initialized() {
        // Without the "bespeak_pay_info" argument nothing is filled in and data stays null.
        if (getArguments() != null && getArguments().containsKey("bespeak_pay_info")) {
            bespeakInfoModle = (BespeakInfoModle) getArguments().getSerializable("bespeak_pay_info");
            //获取成功，显示
            if(getArguments().getBoolean("bespeak_pay_ismd")){
            	// When "bespeak_pay_ismd" is true the balance option and its divider are hidden,
            	// leaving only the gateway methods.
            	account.setVisibility(View.GONE);
            	account_line.setVisibility(View.GONE);
            }
            data = bespeakInfoModle.getData();
            carinfo.setText(data.getVehicleBrand() + " " + data.getVehicleModels() + "  " + data.getCarno());
            addressinfo.setText(data.getAddress1());
            time.setText(data.getStarttime());
            price.setText(data.getSpend() + " 元");
            buttonView.setText(TextUtils.getBespeakPayStyle(ewashActivity,"立即支付 "+data.getSpend()+" 元下单"));

            // 设置账户余额
            account.setText("  账户余额" + application.getLoginUserInfo(EWashApplication.UserInfo.SCORE) + "元");
        }
    }


    private void findViews(View rootView) {
        carinfo = (TextView) rootView.findViewById(R.id.bespeak_pay_carinfo);
        addressinfo = (TextView) rootView.findViewById(R.id.bespeak_pay_addressinfo);
        time = (TextView) rootView.findViewById(R.id.bespeak_pay_time);
        price = (TextView) rootView.findViewById(R.id.bespeak_pay_price);
        buttonView = (Button) rootView.findViewById(R.id.bespeak_pay_submit);
        buttonView.setOnClickListener(this);
        //支付方式
        RadioGroup payGroup = (RadioGroup) rootView.findViewById(R.id.bespeak_pay_radiogroup);
        payGroup.setOnCheckedChangeListener(this);
        account = (RadioButton) rootView.findViewById(R.id.bespeak_pay_account);
        account_line = rootView.findViewById(R.id.bespeak_pay_account_line);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // PAY starts at -1, and IDs not listed here leave it unchanged, so submitting before a
        // choice reaches the "choose a payment method" toast.
        switch (checkedId) {
            case R.id.bespeak_pay_account:
                PAY = PAY_ACCOUNT;
                break;
            case R.id.bespeak_pay_ali:
                PAY = PAY_ALI;
                break;
            case R.id.bespeak_pay_weixin:
                PAY = PAY_WEIXIN;
                //微信支付
                //带加载等待
                break;
            case R.id.bespeak_pay_baidu:
                PAY = PAY_BAIDU;
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bespeak_pay_submit:
                // For account payment, pay() runs at once. BdPay and AliPay call pay() only when
                // their result is SUCCESS, and any other status does nothing.
                switch (PAY) {
                    case PAY_ACCOUNT:
                        //余额支付

                        pay(PAY_ACCOUNT);
                        break;
                    //百度钱包支付
                    case PAY_BAIDU:
                        BdPay bdPay = new BdPay(ewashActivity);
                        // Baidu takes the amount in fen as a string; spend "25.5" gives 2550.0,
                        // and rounding gives 2550.
                        int n = (int) Math.round(Double.valueOf(data.getSpend())*100);
                        bdPay.pay(data.getId(), "e洗车", "上门洗车", n + "", new IPayResult() {
                            @Override
                            public void payResult(PayResut status) {
                                if (status == PayResut.SUCCESS) {
                                    //支付成功
                                    pay(PAY_BAIDU);
                                }
                            }
                        });
                        break;
                    case PAY_ALI:
                        AliPay aliPay = new AliPay(ewashActivity);
                        aliPay.pay(data.getId(), "e洗车", "上门洗车", data.getSpend(), new IPayResult() {
                            @Override
                            public void payResult(PayResut payResut) {
                                if (payResut == PayResut.SUCCESS) {
                                    //支付成功
                                    pay(PAY_ALI);
                                }
                            }
                        });
                        break;
                    case PAY_WEIXIN:
                        // WxPay's own callback only closes the loading dialog; the order is
                        // submitted later from WXPaySuccess.
                        loadingDialog.showDialog();
                        WxPay wxPay = new WxPay(ewashActivity);
                        if (wxPay.getSupport()) {
                            // The amount is in fen; spend in yuan is rounded to fen, so
                            // "30" becomes "3000".
                            wxPay.pay(data.getId(),"上门洗车",  Math.round(Double.valueOf(data.getSpend()) * 100)+"",new IPayResult() {
                                @Override
                                public void payResult(PayResut status) {
                                    loadingDialog.dismissDialog();
                                }
                            });
                        } else {
                            loadingDialog.dismissDialog();
                            Toast.makeText(ewashActivity, "设备未安装微信，请选择其他支付方式", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        Toast.makeText(ewashActivity, "请选择支付方式", Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
            case R.id.confirm_dialog_success:
                cancelDialog.dismissDialog();

                loadingDialog.showDialog();
                // Cancels the current order on the server; loadingDialog is passed too, so the
                // control can presumably close it on a network error.
                bespeakControl.cancelOrder(data.getId(),new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject respJson) {
						loadingDialog.dismissDialog();
						try {
							int code = respJson.getInt("code");
							if(code==0){
								// On code 0 the fragment back stack is popped in a loop to leave
								// the booking flow; the server message is shown whatever the code.
								for (int i = 0, count = fragmentManager.getBackStackEntryCount(); i <= count; i++) getFragmentManager().popBackStackImmediate();
							}
							Toast.makeText(ewashActivity, respJson.getString("message"), Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							
						}
					}
                }, loadingDialog);
            	break;
            case R.id.confirm_dialog_cancel:
                cancelDialog.dismissDialog();
            	break;
            default:
                break;
        }
    }

    /**
     * Handles the reply to commitOrderpay for every payment method: code 0 replaces this screen
     * with OrderRushView, and any other code asks the user to contact support within 24 hours.
     */
    @Override
    public void onResponse(JSONObject respJson) {
        //订单状态
        loadingDialog.dismissDialog();
        try {
            int code = respJson.getInt("code");
            if (code == 0) {
                //成功
                OrderRushView fragment = new OrderRushView();
                replaceViewToStack(fragment);
            } else {
                //支付失败
                messageDialog.setContent("本次支付未及时到账，请24小时内联系客服");
                messageDialog.showDialog();
            }
        } catch (JSONException e) {
            //错误
        }
    }

    /**
     * Builds the payment request from the order, the cached city and the login phone; card and
     * voucher fields are sent empty.
     */
    private void pay(int payment) {
        PaysmModel obj = new PaysmModel();
        obj.setOrderid(data.getId());
        obj.setCardno("");
        obj.setCity(application.cache.getAsString("prironia_cacheCity"));
        obj.setPaytype(payment + "");
        obj.setSpend(data.getSpend());
        obj.setVoucherid("");
        obj.setVoucher("");
        obj.setPhone(application.getLoginUserInfo(EWashApplication.UserInfo.PHONE_NO));
        obj.setWid(data.getWid());
        // For balance payment the stored balance is compared with spend before sending: with a
        // balance of 20 and a spend of 25, only a "balance too low" toast appears and nothing is
        // sent.
        if (payment == PAY_ACCOUNT) {
            //余额提交支付
            double account = Double.valueOf(application.getLoginUserInfo(EWashApplication.UserInfo.SCORE));
            double spend = Double.valueOf(data.getSpend());
            if (account >= spend) {
                //充足
                loadingDialog.showDialog();
                bespeakControl.commitOrderpay(obj, this, loadingDialog);
            } else {
                //费用不足
                Toast.makeText(application, "余额不足，请充值", Toast.LENGTH_SHORT).show();
            }
        } else if (payment == PAY_ALI || payment == PAY_BAIDU || payment == PAY_WEIXIN) {
            //其他支付直接提交就行了
            loadingDialog.showDialog();
            // Gateway payments are already confirmed by their callbacks, so they are submitted
            // without a balance check.
            bespeakControl.commitOrderpay(obj, this, loadingDialog);
        }
    }

    /**
     * Clears the cached view, the static WeChat hook and the key listener so none of them keeps
     * pointing at this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        rootView = null;
        WXPayEntryActivity.paySuccess = null;
        ewashActivity.unRegistKeyListener();
    }

	@Override
	public void WXPaySuccess() {
		// Shows the loading dialog for the WeChat path before submitting, matching the gateway
		// branch in pay().
		loadingDialog.showDialog();
		pay(PAY_WEIXIN);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the cancel-order dialog and is consumed; false is returned for other keys.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	cancelDialog.showDialog();
        	return true;
        }
		return false;
	}


}
