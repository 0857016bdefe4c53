package com.prironia.ewash.view.userCenter.coustomView.dialog;

import android.view.View;

/**
 * Click callback of a DialogPlus: gets the dialog and the clicked view of its content.
 */
public interface OnClickListener {
    void onClick(DialogPlus dialog, View view);
}
