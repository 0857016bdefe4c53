package com.prironia.ewash.view.userCenter.coustomView.dialog;

import android.view.View;

/**
 * Holds the content view a DialogPlus shows.
 */
public class ViewHolder {

    private final View contentView;

    public ViewHolder(View contentView) {
        this.contentView = contentView;
    }

    View getView() {
        return contentView;
    }
}
