/*
 * Shows a submitted order: order number, time, address, car, base price, service price, voucher
 * amount and the total to pay. setOrderMessageModel must be called before the view is created,
 * because findViews reads the model once when the layout is first inflated. The top bar's click
 * closes the whole hosting activity.
 */
package com.prironia.ewash.view.bespeak;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomBottomFragment;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomTopFragment;
import com.prironia.ewash.R;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.view.bespeak.model.OrderMessageModel;

import org.json.JSONObject;

public class BespeakOrderView extends BasicControlFragment implements View.OnClickListener {
    private OrderMessageModel orderMessageModel;
    private View rootView;

    /**
     * Must run before onCreateContextView; findViews reads this without a null check.
     */
    public void setOrderMessageModel(OrderMessageModel orderMessageModel) {
        this.orderMessageModel = orderMessageModel;
    }

    @Override
    protected View onCreateContextView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setUseProgressFragment(true);
        // The views are bound and filled only on first inflation; later creations reuse the tree
        // and do not re-read the model.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.bespeak_order_success, container, false);
            findViews();
        }
        else{
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Runs on every creation, so reused views are also revealed after 200 ms.
        progressLoading();
        return rootView;
    }


    @Override
    public void onClick(View v) {
    }

    private void findViews(){
        TextView no = (TextView) rootView.findViewById(R.id.bespeak_order_no);
        TextView time = (TextView) rootView.findViewById(R.id.bespeak_order_time);
        TextView address = (TextView) rootView.findViewById(R.id.bespeak_order_address);
        TextView car = (TextView) rootView.findViewById(R.id.bespeak_order_car);
        TextView price = (TextView) rootView.findViewById(R.id.bespeak_order_price);
        TextView service = (TextView) rootView.findViewById(R.id.bespeak_order_service);
        TextView vouch = (TextView) rootView.findViewById(R.id.bespeak_order_vouch);
        TextView countPrice = (TextView) rootView.findViewById(R.id.bespeak_order_countPrice);
        rootView.findViewById(R.id.bespeak_order_description).setOnClickListener(this);


        no.setText(orderMessageModel.getOrderid());
        time.setText(orderMessageModel.getTime());
        address.setText(orderMessageModel.getAddress());
        car.setText(orderMessageModel.getCar());
        // Amounts are shown with a 元 suffix.
        price.setText(orderMessageModel.getPrice()+"元");
        service.setText(orderMessageModel.getProductPrice()+"元");
        vouch.setText(orderMessageModel.getVouchPrice()+"元");
        countPrice.setText("实际需支付:"+orderMessageModel.getPayPrice()+"元");


    }

    @Override
    protected void onNetResponse(JSONObject response,Enum<?> tag) {

    }

    private void progressLoading(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setContentShown(true);
            }
        },200);
    }

    @Override
    protected void onCustomTopFrameView(CustomTopFragment topfragment, CustomBottomFragment bottomfragment) {
        getFragmentManager().beginTransaction().hide(bottomfragment).commit();
        topfragment.setOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the activity instead of popping back to the booking screen.
                getActivity().finish();
            }
        });
    }
}
