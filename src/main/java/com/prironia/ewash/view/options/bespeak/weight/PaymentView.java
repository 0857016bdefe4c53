/*
 * Builds a payment-method chooser dialog and reveals only the methods whose codes appear in a
 * JSONArray. The constructor inflates the layout, hides all four method buttons, wires them to the
 * caller's listener and hands the view to DialogUtils. show then makes the matching buttons
 * visible and opens the dialog; the cancel button or dismiss closes it. What a method button does
 * is left to the caller's listener, since only cancel is handled here.
 */
package com.prironia.ewash.view.options.bespeak.weight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.ixrivia.developer.sdk.view.weight.dialog.DialogUtils;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * PaymentView，支付页面选择，显示哪些支付方法
 *
 */
public class PaymentView implements View.OnClickListener {

    private EWashApplication application;
    /**
     * Codes compared against each array entry in show; any other value matches no button.
     */
    private final int PAY_ACCOUNT = 1;
    private final int PAY_ALI = 3;
    private final int PAY_WEIXIN = 4;
    private final int PAY_BAIDU = 6;

    private DialogUtils dialogUtils;

    private Button scoreBtn;
    private Button aliBtn;
    private Button weixinBtn;
    private Button baiduBtn;

    public PaymentView(EWashApplication application, Context context, View.OnClickListener onClickListener) {
        this.application = application;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        dialogUtils = new DialogUtils();
        dialogUtils.displayDialog(context, init(layoutInflater,onClickListener));
    }

    private View init(LayoutInflater layoutInflater,View.OnClickListener onClickListener) {
        View returnView = layoutInflater.inflate(R.layout.carwash_payment, null);
        scoreBtn = (Button) returnView.findViewById(R.id.carwash_payment_score);
        // The label is set now even though the button stays hidden until show finds code 1.
        scoreBtn.setText("积分余额 " + application.getLoginUserInfo(EWashApplication.UserInfo.SCORE));
        aliBtn = (Button) returnView.findViewById(R.id.carwash_payment_ali);
        weixinBtn = (Button) returnView.findViewById(R.id.carwash_payment_weixin);
        baiduBtn = (Button) returnView.findViewById(R.id.carwash_payment_baidu);
        Button cancelBtn = (Button) returnView.findViewById(R.id.carwash_payment_cancel);
        scoreBtn.setVisibility(View.GONE);
        aliBtn.setVisibility(View.GONE);
        weixinBtn.setVisibility(View.GONE);
        baiduBtn.setVisibility(View.GONE);

        scoreBtn.setOnClickListener(onClickListener);
        aliBtn.setOnClickListener(onClickListener);
        weixinBtn.setOnClickListener(onClickListener);
        baiduBtn.setOnClickListener(onClickListener);

        cancelBtn.setOnClickListener(this);
        return returnView;
    }

    /**
     * show only turns buttons on, so a button revealed by an earlier call stays visible on later
     * calls.
     */
    public void show(JSONArray data) {
        for (int i = 0; i < data.length(); i++) {
            try {
                // Each entry is read as a string and parsed; for example ["1","4"] reveals the
                // score and weixin buttons. An entry that does not parse prints a stack trace and
                // is skipped while the loop continues.
                switch (Integer.valueOf(data.getString(i))) {
                    case PAY_ACCOUNT:
                        scoreBtn.setVisibility(View.VISIBLE);
                        break;
                    case PAY_ALI:
                        aliBtn.setVisibility(View.VISIBLE);
                        break;
                    case PAY_WEIXIN:
                        weixinBtn.setVisibility(View.VISIBLE);
                        break;
                    case PAY_BAIDU:
                        baiduBtn.setVisibility(View.VISIBLE);
                        break;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        dialogUtils.showDialog();
    }

    public void dismiss() {
        dialogUtils.dismissDialog();
    }

    /**
     * Only the cancel button is registered to this listener, so any click here closes the dialog.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }
}
