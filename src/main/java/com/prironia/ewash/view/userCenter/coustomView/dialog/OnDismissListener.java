package com.prironia.ewash.view.userCenter.coustomView.dialog;

/**
 * Called once a DialogPlus has been dismissed or cancelled.
 */
public interface OnDismissListener {
    void onDismiss(DialogPlus dialog);
}
