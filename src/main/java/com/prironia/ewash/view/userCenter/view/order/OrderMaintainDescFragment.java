/*
 * Shows one maintenance order's details and lets the user reschedule or cancel it.
 * onActivityCreated reads the "id" argument and requests the detail, and onNetResponse routes
 * every reply by its request type. The detail reply fills the status steps, prices, address and
 * service content, and stores projectIds, address and serverDate for the later requests to reuse.
 * The change-time button asks for the available times, and the picked date comes back through
 * onDateChange and is posted to the server. The top menu opens a confirm dialog whose success
 * button posts the cancel, and a successful cancel notifies ObserverSingleton and leaves the page.
 */
package com.prironia.ewash.view.userCenter.view.order;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomBottomFragment;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomTopFragment;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.framework.weight.ConfirmDialog;
import com.prironia.ewash.framework.weight.SystemDatePickerView;
import com.prironia.ewash.view.order.model.OrderMaintainDetailModel;
import com.prironia.ewash.view.userCenter.utils.ObserverSingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderMaintainDescFragment extends BasicControlFragment implements SystemDatePickerView.IDateChangeListener{
    /**
     * orderId comes from the arguments. projectIds and address are filled by the detail reply and
     * sent by OnChangeOrderListener. serverDate is the last time the server accepted, and
     * pendingDate is the time still waiting for the server's answer.
     */
    private String orderId,projectIds,address,serverDate,pendingDate;
    private TextView orderTimeText, doingTimeText, orderAmountText, paideAmountText, projectText, carText,remarkText,addressText;
    private ImageView statusSubmitImg, statusHandleImg, statusServerImg, statusFinishImg;
    private Button changeTimeBtn;
    private TextView statusSubmitText, statusHandleText, statusServerText, statusFinishText;
    private View statusSubmitLine, statusHandleLeftLine, statusHandleRightLine, statusServerLeftLine, statusServerRightLine, statusFinishLine;
    private View rootView;
    private ConfirmDialog confirmDialog;
    private CustomTopFragment topfragment;
    private Gson gson = new Gson();

    @Override
    protected View onCreateContextView(LayoutInflater inflater,
                                       ViewGroup container, Bundle savedInstanceState) {
        setUseProgressFragment(true);
        // The inflated view is kept across view recreation. On a later call it is detached from
        // its old parent first, because Android throws when a view that still has a parent is
        // added again. findViews runs only on the first inflation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.order_maintain_description, container, false);
            findViews();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        return rootView;
    }

    private void findViews() {
        statusSubmitImg = (ImageView) rootView.findViewById(R.id.maintain_des_submit_image);
        statusHandleImg = (ImageView) rootView.findViewById(R.id.maintain_des_handle_image);
        statusServerImg = (ImageView) rootView.findViewById(R.id.maintain_des_server_image);
        statusFinishImg = (ImageView) rootView.findViewById(R.id.maintain_des_finish_image);

        statusSubmitText = (TextView) rootView.findViewById(R.id.maintain_des_submit_text);
        statusHandleText = (TextView) rootView.findViewById(R.id.maintain_des_handle_text);
        statusServerText = (TextView) rootView.findViewById(R.id.maintain_des_server_text);
        statusFinishText = (TextView) rootView.findViewById(R.id.maintain_des_finish_text);

        statusSubmitLine = rootView.findViewById(R.id.maintain_des_submit_line);
        statusHandleLeftLine = rootView.findViewById(R.id.maintain_des_handle_left_line);
        statusHandleRightLine = rootView.findViewById(R.id.maintain_des_handle_right_line);
        statusServerLeftLine = rootView.findViewById(R.id.maintain_des_server_left_line);
        statusServerRightLine = rootView.findViewById(R.id.maintain_des_server_right_line);
        statusFinishLine = rootView.findViewById(R.id.maintain_des_finish_line);

        orderAmountText = (TextView) rootView.findViewById(R.id.maintain_des_orderAmount);
        paideAmountText = (TextView) rootView.findViewById(R.id.maintain_des_paideAmount);
        addressText = (TextView) rootView.findViewById(R.id.maintain_des_address);
        remarkText = (TextView) rootView.findViewById(R.id.maintain_des_remark);
        carText = (TextView) rootView.findViewById(R.id.maintain_des_car);
        orderTimeText = (TextView) rootView.findViewById(R.id.maintain_des_orderTime);
        doingTimeText = (TextView) rootView.findViewById(R.id.maintain_des_doingTime);
        projectText = (TextView) rootView.findViewById(R.id.maintain_des_project);
        changeTimeBtn = (Button) rootView.findViewById(R.id.maintain_des_changeTime);
        changeTimeBtn.setOnClickListener(new OnChangeOrderListener());
        // Both dialog buttons get an OnCancelListener, which tells them apart by view id. The
        // dialog is built here because it needs the activity and resources.
        confirmDialog = new ConfirmDialog().onCreate(getActivity())
                .setContent("是否取消当前订单?")
                .setCancel("再想想", new OnCancelListener())
                .setSuccess("确定", new OnCancelListener())
                .setSuccessTextColor(getResources().getColor(R.color.font_gray));
    }
    @Override
    protected void onCustomTopFrameView(CustomTopFragment topfragment, CustomBottomFragment bottomfragment) {
        this.topfragment = topfragment;
        // The bottom bar is hidden for the whole time this page is shown.
        getFragmentManager().beginTransaction().hide(bottomfragment).commit();
        topfragment.setTopValues(R.string.title_order_maintain, R.string.cancelOrder, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.top_back_view:
                        viewToBack();
                        break;
                    case R.id.top_menu_view:
                        // The cancel dialog opens only once orderId has been read from the
                        // arguments.
                        if(orderId != null)
                            confirmDialog.showDialog();
                        break;
                }

            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The "id" key matches the bundle that OrderMaintainFragment.onItemClick builds. orderId
        // is appended to the detail, edit-time and cancel request paths.
        orderId = getArguments().getString("id");
        doGetRequestV2("maintain/order/detail/" + orderId, null, false, EWashActivity.RequestType.order_maintain_detail);
    }

    @Override
    protected void onNetResponse(JSONObject jsonObject, Enum<?> requestType) {
        if(requestType == EWashActivity.RequestType.order_maintain_detail){
            json2DetailData(jsonObject);
        }else if(requestType == EWashActivity.RequestType.order_maintain_cancel){
            json2CancelOrderData(jsonObject);
        } else if(requestType == EWashActivity.RequestType.order_maintain_getOrderTimes){
            // The available-times reply goes straight into a date picker. This fragment is its
            // listener, so the chosen date comes back through onDateChange.
            SystemDatePickerView datePickerView = new SystemDatePickerView(basicActivity, OrderMaintainDescFragment.this, jsonObject);
            datePickerView.show();
        }else if(requestType == EWashActivity.RequestType.order_maintain_changeTimes){
            json2ChangeTimeData(jsonObject);
        }
    }

    /**
     * onDateChange shows the new time before the server answers. On a non-zero code the text goes
     * back to serverDate, which is set from the detail response and from each accepted change. A
     * code of 0 leaves the chosen time shown and keeps it in serverDate. A missing "code" or
     * "message" ends in the catch with nothing changed.
     */
    private void json2ChangeTimeData(JSONObject jsonObject) {
        try {
            int code = jsonObject.getInt("code");
            String message = jsonObject.getString("message");
            if(code != 0){
                // restore the previous service time when the change is rejected
                orderTimeText.setText("服务时间：" + serverDate);
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }else{
                serverDate = pendingDate;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On code 0, setChanged is called before notify with true and ORDER_MAINTAIN_REFRESH.
     * OrderMaintainFragment's OrderObserver reacts to exactly that pair by reloading its list, and
     * then this page goes back. Any other code shows the server message and the page stays. A
     * missing field ends in the catch with nothing shown.
     */
    private void json2CancelOrderData(JSONObject jsonObject) {
        try {
            int code = jsonObject.getInt("code");
            String message = jsonObject.getString("message");
            if(code == 0){
                Toast.makeText(getActivity(), "取消成功", Toast.LENGTH_SHORT).show();
                ObserverSingleton.getInstance().setChanged();
                ObserverSingleton.getInstance().notify(true, EWashActivity.RequestType.ORDER_MAINTAIN_REFRESH);
                viewToBack();
            }else{
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gson parses the whole reply. Views change only for code 0 with non-null data, and otherwise
     * serverDate, projectIds and address stay null. HandleStatus may hide the top menu, so
     * topfragment must already be set by onCustomTopFrameView.
     */
    private void json2DetailData(JSONObject jsonObject) {
        OrderMaintainDetailModel detailModel = gson.fromJson(jsonObject.toString(), OrderMaintainDetailModel.class);
        if(detailModel.getCode() == 0 && detailModel.getData() != null){
            OrderMaintainDetailModel.Data data = detailModel.getData();
            HandleStatus(data.getStatus());
            setOrderPrice(data);
            setUserInfo(data);
            setServerContent(data);
        }
    }

    private void setServerContent(OrderMaintainDetailModel.Data data) {
        serverDate = data.getDoingTime();
        // Brand and series are joined with no space between them, and model and plate follow, each
        // after a space.
        carText.setText("车         型：" + data.getCarBrand() + data.getCarSeries() + " " + data.getCarModel() + " " + data.getCarNum());
        orderTimeText.setText("服务时间：" + data.getDoingTime());
        doingTimeText.setText("下单时间：" + data.getOrderTime());
        // Names and codes are gathered in list order. For example, two items with codes A and B
        // give projectIds ["A","B"] as a JSON array string, and the text shows each name followed
        // by a space. A null list gives "[]" and an empty project text.
        StringBuffer buffer = new StringBuffer();
        List<String> projectCodes = new ArrayList<>();
        if(data.getObjectList() != null){
            List<OrderMaintainDetailModel.ObjectList> list = data.getObjectList();
            for(int i = 0; i < list.size(); i++){
                OrderMaintainDetailModel.ObjectList objectList = list.get(i);
                projectCodes.add(objectList.getObjectCode());
                buffer.append(objectList.getObjectName());
                buffer.append(" ");
            }
        }
        projectIds = gson.toJson(projectCodes);
        projectText.setText("保养项目：" + buffer.toString());
    }

    private void setUserInfo(OrderMaintainDetailModel.Data data) {
        address = data.getAddress();
        addressText.setText("地址：" + data.getAddress());
        remarkText.setText("备注：" + data.getRemark());
    }

    private void setOrderPrice(OrderMaintainDetailModel.Data data) {
        orderAmountText.setText("总额：￥" + data.getOrderAmount());
        String paidePrice = "实付：￥" + data.getPaideAmount();
        SpannableString spannableString = new SpannableString(paidePrice);
        // The span starts at index 3, which leaves the three-character label in the default color
        // and colors the currency sign and the amount. For example, an amount of 88 gives a
        // 6-character string, and the span [3,6) colors "￥88".
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_orange)), 3, paidePrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        paideAmountText.setText(spannableString);
    }

    /**
     * status must parse as an integer, or Integer.valueOf throws. Any value above 10000 hides the
     * change-time button and the top cancel menu, so reschedule and cancel are offered only at
     * 10000 or below.
     */
    private void HandleStatus(String status) {
        if(Integer.valueOf(status) > 10000){
            changeTimeBtn.setVisibility(View.GONE);
            topfragment.getMenuView().setVisibility(View.GONE);
        }
        // Each case lights the steps cumulatively from submit onward. For example, 10002 lights
        // submit and handle, and 10004 lights all four. 10003 and 10006 light the same three
        // steps. Any other value lights none.
        switch (Integer.valueOf(status)){
            case 10000:
                setSubmitStyle();
                break;
            case 10001:
            case 10002:
                setSubmitStyle();
                setHandleStyle();
                break;
            case 10003:
            case 10006:
                setSubmitStyle();
                setHandleStyle();
                setServerStyle();
                break;
            case 10004:
                setSubmitStyle();
                setHandleStyle();
                setServerStyle();
                setFinishStyle();
                break;
        }
    }

    /**
     * The style methods only set the highlighted look and nothing resets it, so a step lit earlier
     * stays lit.
     */
    private void setSubmitStyle() {
        statusSubmitText.setTextColor(getResources().getColor(R.color.font_blue));
        statusSubmitImg.setImageResource(R.drawable.order_maintain_submit_selected);
        statusSubmitLine.setBackgroundColor(getResources().getColor(R.color.font_blue));
    }

    private void setHandleStyle() {
        statusHandleText.setTextColor(getResources().getColor(R.color.font_blue));
        statusHandleImg.setImageResource(R.drawable.order_maintain_handle_selected);
        statusHandleLeftLine.setBackgroundColor(getResources().getColor(R.color.font_blue));
        statusHandleRightLine.setBackgroundColor(getResources().getColor(R.color.font_blue));
    }

    private void setServerStyle() {
        statusServerText.setTextColor(getResources().getColor(R.color.font_blue));
        statusServerImg.setImageResource(R.drawable.order_maintain_server_selected);
        statusServerLeftLine.setBackgroundColor(getResources().getColor(R.color.font_blue));
        statusServerRightLine.setBackgroundColor(getResources().getColor(R.color.font_blue));
    }

    private void setFinishStyle() {
        statusFinishText.setTextColor(getResources().getColor(R.color.font_blue));
        statusFinishImg.setImageResource(R.drawable.order_maintain_finish_selected);
        statusFinishLine.setBackgroundColor(getResources().getColor(R.color.font_blue));
    }

    /**
     * For the success button, the dialog is dismissed before the cancel POST with orderId is sent.
     * Its reply arrives as order_maintain_cancel and goes to json2CancelOrderData.
     */
    private class OnCancelListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.confirm_dialog_success:
                    OrderMaintainDescFragment.this.confirmDialog.dismissDialog();
                    Map<String,Object> paramsMap = new HashMap<>();
                    paramsMap.put("orderId", orderId);
                    OrderMaintainDescFragment.this.doPostRequestV2("maintain/cancel", paramsMap, false, EWashActivity.RequestType.order_maintain_cancel);
                    break;
                case R.id.confirm_dialog_cancel:
                    OrderMaintainDescFragment.this.confirmDialog.dismissDialog();
                    break;
            }
        }
    }

    private class OnChangeOrderListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // The fields come from the detail reply. If this is pressed before that reply arrives,
            // projectIds and address are sent as null. projectIds is sent as a JSON array string,
            // not a list.
            Map<String, Object> map = new HashMap<>();
            map.put("cityName", application.getLoginUserInfo(EWashApplication.UserInfo.CITY));
            map.put("serverItems", projectIds);
            map.put("address", address);
            map.put("requestType", 2);
            OrderMaintainDescFragment.this.doPostRequestV2("maintain/estimateTime", map, false, EWashActivity.RequestType.order_maintain_getOrderTimes);
        }
    }

    /**
     * The new time is shown at once, and pendingDate keeps it so json2ChangeTimeData can either
     * keep it in serverDate or restore the old time.
     */
    @Override
    public void onDateChange(String date) {
        orderTimeText.setText("服务时间："+ date);
        pendingDate = date;
        Map<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("doingTime", date);
        doPostRequestV2("maintain/editDoingTime/" + orderId, paramsMap, false, EWashActivity.RequestType.order_maintain_changeTimes);
    }
}
