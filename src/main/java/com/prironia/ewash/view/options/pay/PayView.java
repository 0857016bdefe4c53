/*
 * Builds a single-choice list of payment rows inside a LinearLayout that the caller supplies, and
 * reports the chosen Payment through IPayment. The constructor adds one CheckTextView per label,
 * pairing content[i] with payment[i]. Each row's listener unchecks every tracked box, checks its
 * own box, then calls setPayment. notifyDataSetChange later retitles a row by its child index.
 */
package com.prironia.ewash.view.options.pay;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.prironia.ewash.R;
import com.prironia.ewash.view.framework.weight.CheckTextView;

import java.util.ArrayList;
import java.util.List;

public class PayView {
    private Context context;
    private LinearLayout linearLayout;
    private List<CheckBox> checkBoxes = new ArrayList<CheckBox>();
    private IPayment iPayment;
    private String[] content;
    private IPayment.Payment[] payment;

    public PayView(Context context, LinearLayout linearLayout,
                   IPayment iPayment, String[] content, IPayment.Payment[] payment) {
        this.context = context;
        this.linearLayout = linearLayout;
        this.iPayment = iPayment;
        this.content = content;
        this.payment = payment;
        initViews();

    }

    private void initViews() {
        // An empty content array adds no rows. The payment array must be at least as long as
        // content, or the loop throws ArrayIndexOutOfBoundsException.
        if (content.length > 0) {
            for (int i = 0; i < content.length; i++) {
                addPayView(content[i], payment[i]);
            }
        } else

            return;

    }

    public void addPayView(String content, IPayment.Payment payment) {

        CheckTextView checkView = new CheckTextView(context);
        linearLayout.addView(checkView);
        checkView.getTitleView().setText(content);
        checkView.getTitleView().setTextColor(
                context.getResources().getColor(R.color.black));
        checkView.getContentView().setVisibility(View.GONE);
        checkView.getDescriptionView().setVisibility(View.GONE);
        CheckBox checkBox = checkView.getCheckBox();
        // The box ignores direct taps so that clicks reach the row listener, which keeps the
        // single-selection state.
        checkBox.setClickable(false);

        checkView.setOnClickListener(new clickListener(iPayment, payment));

        // Boxes are tracked in add order so setChecksFalse can clear every row, including rows
        // added later through addPayView.
        checkBoxes.add(checkBox);
    }

    private void setChecksFalse() {
        for (CheckBox c : checkBoxes) {
            c.setChecked(false);
        }
    }

    public class clickListener implements View.OnClickListener {
        private IPayment iPayment;
        private IPayment.Payment payment;

        public clickListener(IPayment iPayment, IPayment.Payment payment) {
            this.iPayment = iPayment;
            this.payment = payment;
        }

        @Override
        public void onClick(View v) {
            setChecksFalse();
            CheckTextView checkView = ((CheckTextView) v);
            checkView.getCheckBox().setChecked(true);
            iPayment.setPayment(payment);
        }
    }

    /**
     * info counts all children of the layout, so it matches add order only when no other views
     * come before the rows. A child that is not a CheckTextView at that index throws
     * ClassCastException.
     */
    public void notifyDataSetChange(int info, String data) {
        CheckTextView checkTextView = (CheckTextView) linearLayout
                .getChildAt(info);
        checkTextView.getTitleView().setText(data);
    }
}
