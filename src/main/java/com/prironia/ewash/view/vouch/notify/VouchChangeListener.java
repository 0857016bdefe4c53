/*
 * Reports the currently selected vouchs with a selection status, their amount and the total
 * amount.
 */
package com.prironia.ewash.view.vouch.notify;

import com.prironia.ewash.view.vouch.model.Vouch;

import java.util.List;

public interface VouchChangeListener {

    void onVouchChangeListener(List<Vouch> vouchCurrentSelectList,int selectStatus,double selectedVouchAmout,double totalVouchAmout);

}
