/*
 * Drives the car-wash booking screen, where the user picks a car, an address, a wash time, a
 * voucher card and optional extra products, then submits an order. Clicks and network responses go
 * to a BespeakIndexPresenterImp built with this fragment, and the BespeakIndexRefresh methods
 * below fill in the fields. The address, voucher and order-result screens open in an overlay frame
 * that has a blurred copy of the page as its background, and each is pushed onto the back stack.
 * When that stack empties again, onBackStackChanged animates the overlay out. Submitting first
 * checks that car, address and time are filled, then asks for confirmation in a dialog.
 */
package com.prironia.ewash.view.bespeak;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomBottomFragment;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomTopFragment;
import com.ixrivia.developer.sdk.view.weight.blurimage.blurUtils;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.framework.weight.ConfirmDialog;
import com.prironia.ewash.framework.weight.IconTextView;
import com.prironia.ewash.framework.weight.SystemDatePickerView;
import com.prironia.ewash.model.BespeakIndexModel;
import com.prironia.ewash.view.bespeak.adapter.IndexProdcutAdapter;
import com.prironia.ewash.view.bespeak.model.OrderMessageModel;
import com.prironia.ewash.view.bespeak.presenter.BespeakIndexPresenter;
import com.prironia.ewash.view.bespeak.presenter.BespeakIndexPresenterImp;
import com.prironia.ewash.view.bespeak.viewinterface.BespeakIndexNotify;
import com.prironia.ewash.view.bespeak.viewinterface.BespeakIndexRefresh;

import java.util.List;

import org.json.JSONObject;

public class BespeakIndexView extends BasicControlFragment implements BespeakIndexRefresh ,View.OnClickListener,
    FragmentManager.OnBackStackChangedListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Created in findViews, so it is null until the first view creation; every click and network
     * response goes through it.
     */
    private BespeakIndexPresenter bespeakIndexPresenter;
    private RelativeLayout cardLayoutView;
    private TextView cardTimesView,cardContentView,addressText,timerText,payScoreView,carNoText,carColorText,carModelText;
    private LinearLayout commitView;
    private CheckBox isinCheckBox;
    private ListView productListView;
    private IndexProdcutAdapter adapter;
    private View frameView;
    private IconTextView Time_linear;
    private SystemDatePickerView datePickerView;
    private ConfirmDialog commitOrderDialog;
    /**
     * Kept across view re-creation, so coming back to this fragment reuses the inflated tree with
     * the values already filled in instead of loading again.
     */
    private View rootView;

    /**
     * 在这里初始化你的顶部或者底部视图
     * @param topfragment
     * @param bottomfragment
     */
    @Override
    protected void onCustomTopFrameView(CustomTopFragment topfragment, CustomBottomFragment bottomfragment) {
        // Only the top bar is used here; its back button calls viewToBack.
        getFragmentManager().beginTransaction().hide(bottomfragment).commit();
        topfragment.setTopValues(R.string.title_bespeak, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewToBack();
            }
        });
    }

    @Override
    protected View onCreateContextView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setUseProgressFragment(true);
        // The first creation inflates, binds and requests data. Later creations reuse the cached
        // tree but must detach it from its old parent first, because a View may have only one
        // parent and adding it again would throw IllegalStateException.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.bespeak_index,null);
            findViews();
            setListener();
            // Must follow findViews, which creates the presenter.
            bespeakIndexPresenter.getOftenDataRequest();
        }
        else{
            progressLoading();
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    private void setListener() {
        // Registered only once because this runs only on first inflation; onDestroy removes it
        // again.
        getFragmentManager().addOnBackStackChangedListener(this);
        // The submit button has its own listener, so validation happens here before the presenter
        // is involved.
        commitView.setOnClickListener(new commitOrder());
        cardLayoutView.setOnClickListener(this);
        rootView.findViewById(R.id.bespeak_index_car).setOnClickListener(this);
        rootView.findViewById(R.id.bespeak_index_address).setOnClickListener(this);
        Time_linear.setOnClickListener(this);
        isinCheckBox.setOnCheckedChangeListener(this);
    }

    private void progressLoading(){
        // Reveals the content 200 ms after the view is returned, on the thread that created the
        // Handler.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setContentShown(true);
            }
        },200);
    }

    private void findViews(){
        // The presenter gets this fragment so it can call back into the refresh methods.
        bespeakIndexPresenter = new BespeakIndexPresenterImp(this);
        frameView = rootView.findViewById(R.id.bespeak_index_frame);
        IconTextView PhoneNum_linear = (IconTextView) rootView.findViewById(R.id.bespeak_index_phone);
        IconTextView Address_linear = (IconTextView) rootView.findViewById(R.id.bespeak_index_address);
        Time_linear = (IconTextView) rootView.findViewById(R.id.bespeak_index_time);

        cardLayoutView = (RelativeLayout) rootView.findViewById(R.id.bespeak_index_cardLayout);
        cardContentView = (TextView) rootView.findViewById(R.id.bespeak_index_cardContent);
        cardTimesView = (TextView) rootView.findViewById(R.id.bespeak_index_cardTimes);
        isinCheckBox = (CheckBox) rootView.findViewById(R.id.bespeak_index_isinCheck);
        payScoreView = (TextView) rootView.findViewById(R.id.bespeak_index_payScore);
        commitView = (LinearLayout) rootView.findViewById(R.id.bespeak_index_submit);

        // The phone number comes from the logged-in user's info and is set only once.
        PhoneNum_linear.getContentView().setText(application.getLoginUserInfo(EWashApplication.UserInfo.PHONE_NO));
        addressText = Address_linear.getContentView();
        timerText = Time_linear.getContentView();

        carNoText = (TextView) rootView.findViewById(R.id.bespeak_index_carNo);
        carColorText = (TextView) rootView.findViewById(R.id.bespeak_index_carColor);
        carModelText = (TextView) rootView.findViewById(R.id.bespeak_index_carModel);

        productListView = (ListView) rootView.findViewById(R.id.bespeak_index_productlist);

        // This fragment is the listener for both dialog buttons, so their clicks also reach
        // onClick and go to the presenter by view id.
        commitOrderDialog = new ConfirmDialog().onCreate(basicActivity).setContent("是否确定下单").setSuccess("确定",this).setCancel("取消",this);
    }

    @Override
    public void onClick(View v) {
         // Rows, card layout and dialog buttons all end up here; the presenter tells them apart by
         // id.
         bespeakIndexPresenter.onClick(v.getId());
    }

    @Override
    protected void onNetResponse(JSONObject response,Enum<?> tag) {
        bespeakIndexPresenter.onNetResponse(response,tag);
    }

    class commitOrder implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            if(checkNull()){
                showOrderDialog();
            }
        }
    }

    /**
     * Checks car number, address and time in that order; the first one that is empty shows its
     * toast and returns false. For example, with a car set but no address, the address toast shows
     * and time is never checked. It returns true only when all three have text.
     */
    public boolean checkNull(){
        boolean state = false;

        if(null == carNoText.getText() || "".equals(carNoText.getText().toString())){
            Toast.makeText(basicActivity,"请选择车辆",Toast.LENGTH_SHORT).show();
        }
        else if(null == addressText.getText() || "".equals(addressText.getText().toString())){
            Toast.makeText(basicActivity,"请填写地址信息",Toast.LENGTH_SHORT).show();
        }
        else if(null == timerText.getText() || "".equals(timerText.getText().toString())){
            Toast.makeText(basicActivity,"请选择洗车时间",Toast.LENGTH_SHORT).show();
        }
        else
            state = true;

        return state;
    }


    /**
     * 返回当前视图检测背景
     */
    @Override
    public void onBackStackChanged() {
        // A count of zero means every overlay screen has been popped, so the frame animates out
        // and hides. Its blurred background is kept, so later overlays skip blurring again.
        if(getFragmentManager().getBackStackEntryCount() == 0){
            frameView.startAnimation(AnimationUtils.loadAnimation(basicActivity, R.anim.default_dialog_out));
            frameView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in setListener.
        getFragmentManager().removeOnBackStackChangedListener(this);
    }

    @Override
    public BespeakIndexView getBespeakIndexView() {
        return this;
    }



    @Override
    public void setCarInfo(String no, String color, String model) {
        carNoText.setText(no);
        carColorText.setText(color);
        carModelText.setText(model);
    }

    @Override
    public void setAddressInfo(String address) {
        addressText.setText(address);
    }

    @Override
    public void setVouch(String title, String value, boolean degree) {
        // The degree flag is not used here; only title and value are shown.
        cardContentView.setText(title);
        cardTimesView.setText(value);
    }

    @Override
    public void isWorkDay(boolean isWorkDay) {

    }

    @Override
    public void setTime(String value,String time) {
        timerText.setText(value);
        // The text is what the user sees, and the tag keeps the raw time that getCheckedDate
        // returns. setTime must run before getCheckedDate.
        timerText.setTag(time);
    }

    @Override
    public void showTimeDialog() {
        if (datePickerView != null)
            datePickerView.show();
    }

    @Override
    public void isShowServer() {

    }

    @Override
    public void turnToAddressView(BespeakIndexNotify bespeakIndexNotify) {

        // The blur is made only the first time an overlay opens, because the frame keeps its
        // background afterwards.
        if(frameView.getBackground() == null)
            blurUtils.applyBlur(basicActivity,rootView,frameView);
        BespeakAddressInfoView addressInfoView = new BespeakAddressInfoView();
        addressInfoView.setIBespeakDataNotify(bespeakIndexNotify);
        frameView.setAnimation(AnimationUtils.loadAnimation(basicActivity, R.anim.default_dialog_in));
        frameView.setVisibility(View.VISIBLE);
        // Each overlay goes on the back stack under its class name, so Back pops it and fires
        // onBackStackChanged.
        getFragmentManager().beginTransaction().replace(R.id.bespeak_index_frame,addressInfoView).addToBackStack(addressInfoView.getClass().getName()).commit();
    }

    @Override
    public void turnToCarView(BespeakIndexNotify bespeakIndexNotify) {
        BespeakChooseCarView bespeakChooseCarView = new BespeakChooseCarView();
        bespeakChooseCarView.setIBespeakDataNotify(bespeakIndexNotify);
        // Unlike the other sub-screens, the car chooser goes through the base class's
        // replaceViewToStack and does not use the blurred overlay.
        replaceViewToStack(bespeakChooseCarView);
    }

    @Override
    public void turnToVouchView(BespeakIndexNotify bespeakIndexNotify) {
        if(frameView.getBackground() == null)
            blurUtils.applyBlur(basicActivity,rootView,frameView);

        BespeakCardView bespeakCardView = new BespeakCardView();
        bespeakCardView.setIBespeakDataNotify(bespeakIndexNotify);
        frameView.setAnimation(AnimationUtils.loadAnimation(basicActivity, R.anim.default_dialog_in));
        frameView.setVisibility(View.VISIBLE);
        getFragmentManager().beginTransaction().replace(R.id.bespeak_index_frame,bespeakCardView).addToBackStack(bespeakCardView.getClass().getName()).commit();
    }

    @Override
    public void showOrderDialog() {
        commitOrderDialog.showDialog();
    }

    @Override
    public void dismissOrderDialog() {
        commitOrderDialog.dismissDialog();
    }


    @Override
    public void unTouchProductServer() {
        isinCheckBox.setEnabled(false);
        productListView.setVisibility(View.GONE);
    }

    @Override
    public void setProductServerData(List<BespeakIndexModel.BespeakProduct> list) {
        // A new adapter is built for each data set; touchProductServer then reattaches or clears
        // this same instance.
        adapter = new IndexProdcutAdapter(basicActivity,list,bespeakIndexPresenter.getBespeakIndexNotify());
        productListView.setAdapter(adapter);
    }

    @Override
    public void touchProductServer(boolean isOpen) {
        isinCheckBox.setEnabled(true);
        if(isOpen){
            isinCheckBox.setChecked(true);
            productListView.setVisibility(View.VISIBLE);
            productListView.setAdapter(adapter);
        }
        else{
            isinCheckBox.setChecked(false);
            productListView.setVisibility(View.GONE);
            adapter.clearAll();
        }
    }

    @Override
    public void setDatePickerView(JSONObject jsonObject) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Called when the user toggles the box, and also when touchProductServer changes the
        // checked state.
        touchProductServer(isChecked);
    }

    @Override
    public void commitPayScore(String  price) {
        payScoreView.setText(price);
    }

    @Override
    public String getCheckedDate() {
        // Throws NullPointerException if setTime has not set the tag yet.
        return timerText.getTag().toString();
    }

    @Override
    public void showProgressDialog() {
        loadingDialog.showDialog();
    }

    @Override
    public void dismissProgressDialog() {
        loadingDialog.dismissDialog();
    }

    @Override
    public void commitOrderSuccess(OrderMessageModel messageModel) {

        // Shows the order result in the same blurred overlay used by the address and voucher
        // screens.
        if(frameView.getBackground() == null)
            blurUtils.applyBlur(basicActivity,rootView,frameView);

        BespeakOrderView bespeakOrderView = new BespeakOrderView();
        frameView.setAnimation(AnimationUtils.loadAnimation(basicActivity, R.anim.default_dialog_in));
        frameView.setVisibility(View.VISIBLE);
        bespeakOrderView.setOrderMessageModel(messageModel);
        getFragmentManager().beginTransaction().replace(R.id.bespeak_index_frame,bespeakOrderView).addToBackStack(bespeakOrderView.getClass().getName()).commit();

    }

    @Override
    public void commitOrderFail(String message) {
        Toast.makeText(basicActivity,message,Toast.LENGTH_SHORT).show();
    }

}
