/*
 * Builds a labelled row from XML attributes: a title, a content text, a description text, a
 * trailing arrow image and an optional button inside a RelativeLayout. The constructor reads every
 * value from the General styleable, recycles the array, inflates the layout into this view and
 * applies the values in setViews. A visible button hides the description and the arrow and
 * tightens the padding. Getters expose the inner views so callers can change them after inflation.
 */
package com.prironia.ewash.framework.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prironia.ewash.R;
import com.prironia.ewash.framework.utils.DensityUtil;

@SuppressLint("Recycle")
public class TextViewDescriptionView extends LinearLayout {


    private TextView content, description, title;
    private ImageView more;
    private Button button;
    private RelativeLayout relativeLayout;

    /**
     * Attributes are read by index with defaults: title and arrow visible, button GONE on the
     * yellow selector background, content black and description font_gray.
     */
    public TextViewDescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.General);
        int title_visibility = typedArray.getInt(1,
                View.VISIBLE);
        String title = typedArray.getString(0);
        String content = typedArray.getString(11);
        String description = typedArray.getString(13);
        String buttonValue = typedArray.getString(14);
        int buttonStyle = typedArray.getResourceId(15, R.drawable.userinfo_paybtn_yellow_selector);
        int button_visibility = typedArray.getInt(7,
                View.GONE);

        int descriptionColorRes = typedArray.getColor(17,
                context.getResources().getColor(R.color.font_gray));
        int contentColorRes = typedArray.getColor(16,
                context.getResources().getColor(R.color.black));


        int visibility = typedArray.getInt(2,
                View.VISIBLE);
        // Each value has already been copied into a local, so the array can be recycled before the
        // views are built.
        typedArray.recycle();
        initViews(mInflater);

        setViews(context, title, title_visibility, content,
                contentColorRes, description, descriptionColorRes, visibility, buttonValue, buttonStyle, button_visibility);
    }

    private void initViews(LayoutInflater inflater) {
        // Inflating with this as the root attaches the layout's views directly under this
        // LinearLayout.
        View view = inflater.inflate(
                R.layout.framework_text_description, this);
        this.title = (TextView) view.findViewById(R.id.framework_textdiscription_title);
        this.content = (TextView) view.findViewById(R.id.framework_textdiscription_content);
        this.description = (TextView) view.findViewById(R.id.framework_textdiscription_description);
        this.more = (ImageView) view.findViewById(R.id.framework_textdiscription_more);
        this.button = (Button) view.findViewById(R.id.framework_textdiscription_button);
        this.relativeLayout = (RelativeLayout) view.findViewById(R.id.framework_textdiscription_relative);
    }

    private void setViews(Context context, String title, int title_visibility, String content, int contentColorRes,
                          String description, int descriptionColorRes, int moreVisibility, String buttonValue, int buttonStyle, int buttonVisible) {
        this.title.setText(title);
        this.title.setVisibility(title_visibility);
        this.button.setText(buttonValue);
        this.button.setVisibility(buttonVisible);
        this.button.setBackgroundResource(buttonStyle);
        this.content.setText(content);
        this.content.setTextColor(contentColorRes);
        this.description.setText(description);
        this.description.setTextColor(descriptionColorRes);
        this.more.setVisibility(moreVisibility);
        // Without the arrow, the description is pinned to the parent's right edge, where the arrow
        // would otherwise sit.
        if (moreVisibility == View.GONE) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.description.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }

        // DensityUtil.dip2px turns 15 and 8 into the padding values used below.
        int defaultpading = DensityUtil.dip2px(context, 15);
        int pading = DensityUtil.dip2px(context, 8);
        // The button case overrides the arrow visibility set above, hiding it even when the
        // attribute asked for it, and pins the button right. Padding becomes 15 on the left and 8
        // elsewhere, against 15 on all sides otherwise.
        if (buttonVisible == View.VISIBLE) {
            this.description.setVisibility(View.GONE);
            this.more.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.button.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            relativeLayout.setPadding(defaultpading, pading, pading, pading);
        } else {
            relativeLayout.setPadding(defaultpading, defaultpading, defaultpading, defaultpading);
        }
    }

    public TextView getTitleView() {
        return title;
    }

    public TextView getContentView() {
        return content;
    }

    public TextView getDescriptionView() {
        return description;
    }

    public Button getButton() {
        return button;
    }
}
