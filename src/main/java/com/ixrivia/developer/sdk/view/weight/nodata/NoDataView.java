/*
 * Empty-state view that inflates an image and a text into itself and lets callers change both. The
 * XML constructor reads the Weight styleable, taking index 0 as the image resource with
 * weight_white_image_bg as the fallback and index 1 as the text, then shows them. The code-only
 * constructor only inflates, so the image and text stay as the layout defines them.
 */
package com.ixrivia.developer.sdk.view.weight.nodata;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivia.developer.sdk.R;

/**
 * 无数据样式
 *
 */
@SuppressLint("Recycle")
public class NoDataView extends LinearLayout {
    private TextView  framework_nodata_content;
    private ImageView framework_nodata_image;

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TypedArray generalArray = context.obtainStyledAttributes(attrs, R.styleable.Weight);
        int imgId = generalArray.getResourceId(0, R.drawable.weight_white_image_bg);
        // getString returns null when the attribute is unset, and setText(null) then shows empty
        // text.
        String content = generalArray.getString(1);
        // Recycle only after both reads, because the values cannot be read from the array
        // afterwards.
        generalArray.recycle();
        initViews(inflate);
        setViews(imgId, content);
    }

    public NoDataView(Context context) {
        super(context);
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initViews(inflate);
    }

    /**
     * 初始化
     */
    private void initViews(LayoutInflater inflate) {
        // Passing this as the root attaches the layout's views to this LinearLayout and returns
        // this, so the lookups below search it.
        View view = inflate.inflate(R.layout.weight_nodata, this);
        framework_nodata_image = view.findViewById(R.id.framework_nodata_image);
        framework_nodata_content = view.findViewById(R.id.framework_nodata_content);
    }

    /**
     * 显示文字和图片
     */
    public void setViews(int imgId, String content) {
        framework_nodata_image.setBackgroundResource(imgId);
        framework_nodata_content.setText(content);
    }

    /**
     * 显示文字
     */
    public void setViews(String content) {
        // The two-argument setViews does not reset visibility, so once the image is GONE it stays
        // hidden.
        framework_nodata_image.setVisibility(GONE);
        framework_nodata_content.setText(content);
    }

}
