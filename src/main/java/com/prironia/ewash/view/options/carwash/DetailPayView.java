/*
 * Payment screen for one car-wash order: it shows the store and the user's points balance, lets
 * the user pick a product through a ScoreViewChecker, optionally apply a wash ticket, choose
 * SCORE, ALIPAY or WEIXIN payment, and submit. Product choices come back through refresh, and
 * ticket choices through chooseTicket and the ticket checkbox; each of these ends in calculate,
 * which turns the shared fields score, ticket, paycost and payType into submitScore and the total
 * label. The submit button validates, then opens a confirm dialog whose success button either
 * sends a points payment with payCarWash or requests an order id with getPayOrderId. A successful
 * reply, either onResponse with code 0 or paynotify with auth true, opens PaySuccessView with the
 * amounts and the order id.
 */
package com.prironia.ewash.view.options.carwash;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.control.PayStatusControl;
import com.prironia.ewash.control.carwash.CarWashControl;
import com.prironia.ewash.model.account.AccountTicketModel;
import com.prironia.ewash.model.carwash.CarWashPayModel;
import com.prironia.ewash.view.framework.BaseFragment;
import com.prironia.ewash.view.framework.top.BaseTopFragment;
import com.prironia.ewash.view.framework.top.TopType;
import com.prironia.ewash.view.framework.utils.DateUtils;
import com.prironia.ewash.view.framework.weight.ConfirmDialog;
import com.prironia.ewash.view.framework.weight.MessageDialog;
import com.prironia.ewash.view.framework.weight.TextButtonView;
import com.prironia.ewash.view.options.carwash.model.PayArgumentModel;
import com.prironia.ewash.view.options.carwash.weight.ScoreViewChecker;
import com.prironia.ewash.view.options.pay.IPayment;
import com.prironia.ewash.view.user.account.AccountTicketView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as its own click listener for the submit button, both confirm-dialog buttons and the ticket
 * label, and as the Volley listener for the points payment, the ScoreViewChecker callback, the
 * pay-status callback and the ticket-chooser callback handed to AccountTicketView.
 */
@SuppressLint("SimpleDateFormat") public class DetailPayView extends BaseFragment implements View.OnClickListener , Response.Listener<CarWashPayModel> ,ScoreViewChecker.IRefreshView , PayStatusControl.IPayNotify , IAccountChooseTicket , CompoundButton.OnCheckedChangeListener{
	
	private TextView ScoreView , shopName , ticket_content;
	private TextButtonView submitBtn;
	private RadioButton payment_score;
	private ConfirmDialog cancelDialog;
	private LinearLayout oneScore_Linear;
	private RadioGroup payment_group;
	private CheckBox ticket_check;
	
	private CarWashControl carWashControl;
	private ScoreViewChecker checkView;
	private View rootView;
	
	//优惠卷对象
	private AccountTicketModel.Data ticketData;
	
	/**
	 * score is the product amount reported by the checker, ticket is the chosen ticket's cost,
	 * paycost is the ticket's paycost, and submitScore is the amount actually sent, rounded to two
	 * decimals by calculate.
	 */
	private double score= 0.0 , ticket = 0.0 , submitScore = 0.0 , paycost = 0.0;
	/**
	 * "-1" means no ticket is applied; "0" and "1" are ticket types copied from
	 * AccountTicketModel.Data.getType, and calculate branches on them.
	 */
	private String payType="-1";
	
	private String mid , tid , vid , voucher , orderinfo , storename , storetime;
	private IPayment.Payment payment;
	/**
	 * isOutSide changes only through inputOutSide and blocks submission while it is true.
	 */
	private boolean isCheckOneScore=false , isOutSide;
	/**
	 * Last option index passed to refresh; onResume hands it back to setDefaultCheck together with
	 * the restored score.
	 */
	private int Checked=-1;
	
	private MessageDialog messageDialog;
	/*(non-Javadoc)
	 * @see com.prironia.ewash.view.framework.BaseFragment#onCreate(android.os.Bundle)
	 */
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		carWashControl = new CarWashControl(application);
		// Both dialog buttons are routed to this fragment's onClick, which tells them apart by the
		// ids confirm_dialog_cancel and confirm_dialog_success.
		cancelDialog=new ConfirmDialog().onCreate(ewashActivity).setTitle(R.string.prompt).setContent("是否确定支付？").setCancel(R.string.cancel, this).setSuccess(R.string.success, this);
		// messageDialog is passed to getPayOrderId for its messages; its single button only closes
		// it.
		messageDialog=new MessageDialog().onCreate(ewashActivity).setSuccess(R.string.success, new View.OnClickListener() {
			@Override public void onClick(View v) {
				messageDialog.dismissDialog();
			}
		});
	}

	/* (non-Javadoc)
	 * @see com.prironia.ewash.view.framework.BaseFragment#setTitleFragment(com.prironia.ewash.view.framework.top.BaseTopFragment, android.view.View.OnClickListener)
	 */
	@Override protected void setTitleFragment(BaseTopFragment headFragment, View.OnClickListener clickListener) {
		headFragment.setTitle(TopType.DETAIL,headFragment.getDefaultBackIcon(), R.string.title_carwash_pay ,8, clickListener);
	}


	/* (non-Javadoc)
	 * @see com.prironia.ewash.view.framework.BaseFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across back-stack returns, so findViews and initialized run
		// once per rootView; the view is detached from its old parent first because a view cannot
		// be added to a second parent.
		if(rootView == null){
			rootView=inflater.inflate(R.layout.carwash_detail_pay, container,false);
			findViews();
			initialized();
		}else{
			ViewGroup parent= (ViewGroup) rootView.getParent();
			if(parent!=null){
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	/** findById **/
	private void findViews(){
		shopName= (TextView)rootView.findViewById(R.id.carwash_pay_shopName);
		submitBtn=(TextButtonView) rootView.findViewById(R.id.carwash_pay_submit);
		// The total label lives inside the submit TextButtonView, and calculate writes the amount
		// into it.
		ScoreView = submitBtn.getContentView();
		submitBtn.getButton().setOnClickListener(this);
		LinearLayout checkLinear =(LinearLayout)rootView.findViewById(R.id.carwash_pay_OtherLinear);
		oneScore_Linear = (LinearLayout)rootView.findViewById(R.id.carwash_oneScoreLinear);
		
		ticket_check = (CheckBox)rootView.findViewById(R.id.carwash_ticket_check);
		ticket_content = (TextView)rootView.findViewById(R.id.carwash_ticket_content);
		
		ticket_content.setOnClickListener(this);
		ticket_check.setOnCheckedChangeListener(this);
		
		// The checker builds the product options inside checkLinear; setProductData and
		// setProdetailData pass this fragment so that choices come back through refresh.
		checkView = new ScoreViewChecker(ewashActivity, checkLinear);
		
		payment_group = (RadioGroup)rootView.findViewById(R.id.carwash_pay_payment_radiogroup);
		payment_score=(RadioButton)rootView.findViewById(R.id.carwash_pay_payment_score);
		// payment stays null until a radio is checked, and a null payment makes the submit check
		// refuse with a toast.
		payment_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override public void onCheckedChanged(RadioGroup group, int checkId) {
				switch (checkId) {
				case R.id.carwash_pay_payment_score:
					payment = IPayment.Payment.SCORE;
					break;
				case R.id.carwash_pay_payment_ali:
					payment = IPayment.Payment.ALIPAY;
					break;
				case R.id.carwash_pay_payment_weixin:
					payment = IPayment.Payment.WEIXIN;
					break;
				default:
					break;
				}
			}
		});
	}
	
	@Override public void onResume() {
		super.onResume();
		// onPause saves score as text under "score", and this reads it back, e.g. "25.0" becomes
		// 25.0 and is re-applied with the last Checked index; onDestroy removes the key, so a new
		// fragment gets null and keeps the defaults from initialized.
		String score  = (String) application.cache.getAsString("score");
		if(score!=null) {
			this.score = Double.parseDouble(score);
			checkView.setDefaultCheck(Checked , this.score);
		}
	}

	/** 初始化 **/
	@SuppressWarnings("deprecation")
	protected void initialized(){
		// Without a PayArgumentModel under carwash_pay_checkmodel nothing is set up, and mid, tid
		// and storename stay null.
		if(this.getArguments()!=null&&this.getArguments().containsKey("carwash_pay_checkmodel")){
			PayArgumentModel argumentModel = (PayArgumentModel) this.getArguments().getSerializable("carwash_pay_checkmodel");
			mid = argumentModel.getMid();
			tid = argumentModel.getTid();
			storename = argumentModel.getStoname();
			shopName.setText(storename);
			String score = application.getLoginUserInfo(EWashApplication.UserInfo.SCORE);
			payment_score.setText("  账户余额"+score+"积分");
			// There are two sources: a detail model with products, which also restores an earlier
			// selection and the store time, or a prodetail, for which storetime is set to the
			// current time.
			if(argumentModel.getCarWashDetailModel()!=null&&argumentModel.getCarWashDetailModel().getProduct()!=null) {
				checkView.setProductData(argumentModel.getCarWashDetailModel() , this);
				checkView.setDefaultCheck(argumentModel.getCheckId(), argumentModel.getInputScore());
				storetime = argumentModel.getStoretime();
			}
			else if(argumentModel.getProdetail()!=null){
				checkView.setProdetailData(argumentModel.getProdetail(), this);
				SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd hh:mm:ss");      
				Date curDate =  new Date(System.currentTimeMillis());  
				storetime = formatter.format(curDate);
			}
		}
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override public void onClick(View view) {
		switch (view.getId()) {
		case R.id.framework_textbutton_button:
			// Checks run in this order: a nonzero product amount, a chosen payment method that is
			// still shown, then the over-limit flag set through inputOutSide.
			if(score == 0.0) {
				Toast.makeText(ewashActivity, "请选择消费产品", Toast.LENGTH_SHORT).show();
				return;
			}
			if(payment==null || payment == IPayment.Payment.SCORE && payment_score.getVisibility() != View.VISIBLE) {
				Toast.makeText(ewashActivity, "请选择支付方式", Toast.LENGTH_SHORT).show();
				return ;
			}
			if(isOutSide) {
				Toast.makeText(ewashActivity, "其他金额不能大于5000.00元", Toast.LENGTH_SHORT).show();
				return ;
			}
			cancelDialog.showDialog();
			break;
		case R.id.confirm_dialog_cancel:
			cancelDialog.dismissDialog();
			break;
		case R.id.confirm_dialog_success:
			cancelDialog.dismissDialog();
			// payment was checked to be non-null before the dialog was shown, and the dialog is
			// only reachable through that check.
			switch (payment) {
			case SCORE:
				loadingDialog.showDialog();
				// The points payment goes straight to payCarWash with the loading dialog showing,
				// and its reply arrives in onResponse.
				carWashControl.payCarWash(mid, tid, "1", orderinfo, "", vid, voucher , submitScore , "", "",loadingDialog, this);
				break;
			case WEIXIN:	
				// The 1000 limit for WEIXIN and the 5000 limit for ALIPAY are checked against
				// score, the product amount before any ticket, so score 1200 with a 300 ticket is
				// still refused for WEIXIN.
				if(score>1000.0) {
					Toast.makeText(ewashActivity, "微信支付单笔金额不能大于1000.00元", Toast.LENGTH_SHORT).show();
					return ;
				}
				// Passes this fragment, which implements PayStatusControl.IPayNotify, together
				// with the loading and message dialogs.
				carWashControl.getPayOrderId(ewashActivity,storename, mid, tid, orderinfo, vid, voucher , submitScore , "" , "", payment, this , loadingDialog , messageDialog , null);
				break;
			case ALIPAY:
				if(score>5000.0) {
					Toast.makeText(ewashActivity, "单笔金额不能大于5000.00元", Toast.LENGTH_SHORT).show();
					return ;
				}
				carWashControl.getPayOrderId(ewashActivity,storename, mid, tid, orderinfo, vid, voucher , submitScore , "" , "", payment, this , loadingDialog , messageDialog , null);
				break;
			default:
				Toast.makeText(ewashActivity, "请选择支付类型", Toast.LENGTH_SHORT).show();
				break;
			}
			break;
		case R.id.carwash_ticket_content:
			// Opens the ticket list for this store; the ticket the user picks returns through
			// chooseTicket.
			AccountTicketView accountTicketView=new AccountTicketView();
			accountTicketView.setIAccountChooseTicket(this, mid ,tid);
			replaceViewToStack(accountTicketView);
		default:
			break;
		}
	}
	
	/* (non-Javadoc)
	 * @see com.android.volley.Response.Listener#onResponse(java.lang.Object)
	 */
	@Override public void onResponse(CarWashPayModel model) {
		loadingDialog.dismissDialog();
		// Code 0 means success, and the returned point balance is cached under
		// prironia_cacheScore; any other code shows the server's message instead.
		if(model.getCode() == 0) {
			application.cache.put("prironia_cacheScore", model.getPoint());
			PaySuccessView paySuccessView  = new PaySuccessView();
			Bundle bundle = new Bundle();
			// Amounts are turned into text by string concatenation, so 12.5 is sent as "12.5".
			bundle.putString("submitScore", submitScore+"");
			bundle.putString("Score", score+"");
			bundle.putString("name", storename);
			bundle.putString("date", DateUtils.getSystemDate());
			bundle.putString("mid", mid);
			bundle.putString("tid", tid);
			bundle.putString("orderId", model.getOrderid());
			paySuccessView.setArguments(bundle);
			replaceViewToStack(paySuccessView);
		} else
			Toast.makeText(application.getApplicationContext(), model.getMessage(), Toast.LENGTH_SHORT).show();
	}

	@Override public void refresh(int Checked, double score, String orderInfo) {
		this.Checked = Checked;
		this.score = score;
		this.orderinfo = orderInfo;
		// Option index 2 hides the one-score row and unchecks the ticket box; if the box was
		// checked, onCheckedChanged then drops the ticket before calculate runs.
		if(Checked == 2) {
			ticket_check.setChecked(false);
			oneScore_Linear.setVisibility(View.GONE);
		}
		else 
			oneScore_Linear.setVisibility(View.VISIBLE);
		calculate();
	}
	
	

	/* (non-Javadoc)
	 * @see com.prironia.ewash.view.framework.BaseFragment#onPause()
	 */
	@Override public void onPause() {
		super.onPause();
		// Saves the current amount so that onResume can restore it if the fragment is shown again.
		application.cache.put("score", score+"");
	}

	/* (non-Javadoc)
	 * @see com.prironia.ewash.view.framework.BaseFragment#onDestroy()
	 */
	@Override public void onDestroy() {
		super.onDestroy();
		rootView=null;
		// Resets the checker's input mode and drops the cached amount, so the next payment screen
		// starts without a carried-over score.
		checkView.setInputMothed(false);
		application.cache.remove("score");
	}

	/* (non-Javadoc)
	 * @see com.prironia.ewash.view.options.carwash.IAccountChooseTicket#noPayAuth(int, java.lang.String)
	 */
	@Override public void noPayAuth(int type, String noauth) {
		
	}

	/**
	 * Called with true while the entered amount is beyond the allowed limit, which makes the
	 * submit button refuse.
	 */
	@Override public void inputOutSide(boolean tag) {
		this.isOutSide = tag;
	}
	
	/* (non-Javadoc)
	 * @see com.prironia.ewash.control.PayStatusControl.IPayNotify#paynotify(java.lang.String, boolean)
	 */
	@Override public void paynotify(String orderid, boolean auth) {
		// When auth is false nothing happens and the user stays on this screen.
		if(auth) {
			PaySuccessView paySuccessView  = new PaySuccessView();
			Bundle bundle = new Bundle();
			bundle.putString("submitScore", submitScore+"");
			bundle.putString("Score", score+"");
			bundle.putString("name", storename);
			bundle.putString("date", DateUtils.getSystemDate());
			bundle.putString("mid", mid);
			bundle.putString("tid", tid);
			bundle.putString("orderId", orderid);
			paySuccessView.setArguments(bundle);
			replaceViewToStack(paySuccessView);
		}
	}
	/* (non-Javadoc)
	 * @see com.prironia.ewash.view.options.carwash.IAccountChooseTicket#chooseTicket(com.prironia.ewash.model.account.AccountTicketModel.Data)
	 */
	@Override public void chooseTicket(final AccountTicketModel.Data data) {
		this.ticketData = data;
		String payment = "";
		// Type "0" is labelled as a deduction ticket and keeps the points option visible, while
		// type "1" is labelled as a payment ticket and hides it; any other type leaves the
		// visibility unchanged and adds no word to the label.
		if(data.getType().equals("0")) {
			payment = "抵扣";
			checkView.setInputMothed(true);
			payment_score.setVisibility(View.VISIBLE);
		}
		else if(data.getType().equals("1")) {
			payment = "支付";
			checkView.setInputMothed(true);
			payment_score.setVisibility(View.GONE);
		}
		ticket_content.setText(data.getProduct()+payment+data.getCost()+"元洗车券");
		// The box is checked on a later pass of the main message loop instead of here; when its
		// state changes, onCheckedChanged reloads these same ticket fields from ticketData and
		// recalculates.
		handler.obtainMessage().sendToTarget();
		// parseDouble throws NumberFormatException if the cost or paycost is not numeric.
		this.ticket = Double.parseDouble(data.getCost());
		this.paycost = Double.parseDouble(data.getPaycost());
		this.payType = data.getType();
		this.vid = data.getId();
		this.voucher = data.getCost();
		calculate();
	}
	/* (non-Javadoc)
	 * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton, boolean)
	 */
	@Override public void onCheckedChanged(CompoundButton c, boolean isChecked) {
		// Without a chosen ticket the box cannot stay checked, so it is unchecked again after the
		// toast.
		if(ticketData==null) {
			Toast.makeText(ewashActivity, "请先选择洗车券", Toast.LENGTH_SHORT).show();
			ticket_check.setChecked(false); 
		}
		else {
			// Unchecking returns to the no-ticket state with payType "-1", so calculate charges
			// the full score.
			if(!isChecked){
				this.payType = "-1";
				this.ticket = 0.0;
				this.vid = null;
				this.voucher = null;
				checkView.setInputMothed(false);
				payment_score.setVisibility(View.VISIBLE);
			}	
			else {
				this.ticket = Double.parseDouble(ticketData.getCost());
				this.payType = ticketData.getType();
				this.vid = ticketData.getId();
				this.voucher = ticketData.getCost();
				checkView.setInputMothed(true);
				if(ticketData.getType().equals("1")) 
					payment_score.setVisibility(View.GONE);
				else payment_score.setVisibility(View.VISIBLE);
			}
			calculate();
		}
	}
 	
	// Checks the ticket box after a ticket has been chosen
	Handler handler = new Handler() {
		@Override public void handleMessage(Message msg) {
			ticket_check.setChecked(true);
		}
	};

	public void calculate() {
		// Type "0" deducts the ticket from the amount, e.g. 30 - 10 = 20; if the result is
		// negative, e.g. 5 - 10, paycost is charged instead and the points option is hidden. Type
		// "1" charges the ticket cost, and no ticket charges score.
		if(this.payType.equals("0")) {
			this.submitScore=this.score-this.ticket;
			if(submitScore<0) {
				this.submitScore = paycost;
				checkView.setInputMothed(true);
				payment_score.setVisibility(View.GONE);
			}
			else payment_score.setVisibility(View.VISIBLE);
		}
		else if(this.payType.equals("1")) 
			this.submitScore=this.ticket;
		else this.submitScore=this.score;
		// Rounds through text, e.g. 19.999 becomes "20.00" and then 20.0; Locale.US keeps '.' as
		// the decimal separator so that parseDouble accepts the string.
		this.submitScore = Double.parseDouble(String.format(Locale.US, "%.2f", this.submitScore)); 
		// The label shows the double's default text, so 20.0 is shown rather than 20.00.
		this.ScoreView.setText("共计积分:"+submitScore+"元");
	}

}
