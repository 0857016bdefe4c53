/*
 * Abstract expandable-list adapter adding two hooks: loading grouped VouchBespeakModelV2.Cards
 * data, and a void getCheckedVouch that subclasses implement.
 */
package com.prironia.ewash.view.vouch.adapter;

import android.widget.BaseExpandableListAdapter;

import com.prironia.ewash.view.vouch.model.VouchBespeakModelV2;

import java.util.List;

public abstract class BaseVouchAdapter extends BaseExpandableListAdapter {
    public abstract void setVouchData(List<VouchBespeakModelV2.Cards> vouchs);
    public abstract void getCheckedVouch();
}
