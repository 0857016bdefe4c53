/*
 * A small fragment that inflates the "rewait" overlay with a continue-waiting button and a re-book
 * button. The host attaches one listener to both buttons through setOnclickListener and tells them
 * apart by view ID.
 */
package com.prironia.ewash.view.options.bespeak;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.prironia.ewash.R;

/**
 * 等待服务
 * <p>
 * 如果取消则重新等待或者不等待
 */
public class BespeakReWaitView extends Fragment {
    private Button bespeak_rewait_continue;// 继续等待
    private Button bespeak_rewait_recommit;// 重新预约

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root layout parameters are not applied.
        View rootView = inflater.inflate(R.layout.bespeak_rewait, null);
        bespeak_rewait_continue = (Button) rootView.findViewById(R.id.bespeak_rewait_continue);
        bespeak_rewait_recommit = (Button) rootView.findViewById(R.id.bespeak_rewait_recommit);
        return rootView;
    }

    /**
     * 设置点击事件
     *
     * @param clickListener
     */
    public void setOnclickListener(View.OnClickListener clickListener) {
        // The buttons are assigned in onCreateView, so this must be called after the view has been
        // created.
        bespeak_rewait_continue.setOnClickListener(clickListener);
        bespeak_rewait_recommit.setOnClickListener(clickListener);
    }
}
