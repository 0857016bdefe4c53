/*
 * Builds a centred text dialog with a title, a message and one button, and its setters return this
 * so calls can be chained. onCreate must be called first: it inflates the layout, binds the three
 * views and creates the DialogUtils, and every setter as well as showDialog and dismissDialog
 * dereferences those fields. The setters write straight into the inflated views, so they work
 * before or after showDialog.
 */
package com.ixrivia.developer.sdk.view.weight.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixrivia.developer.sdk.R;

/**
 * 文字对话框
 */
public class MessageDialog {
    private TextView    prompt;
    private TextView    content;
    private Button      success;
    private DialogUtils dataDialog;

    public MessageDialog setTitle(CharSequence value) {
        this.prompt.setText(value);
        return this;
    }

    /**
     * The int is a string resource id, which TextView.setText(int) resolves and throws on if it is
     * not found.
     */
    public MessageDialog setTitle(int id) {
        this.prompt.setText(id);
        return this;
    }

    public MessageDialog setContent(CharSequence value) {
        this.content.setText(value);
        return this;
    }

    public MessageDialog setContent(int id) {
        this.content.setText(id);
        return this;
    }

    public MessageDialog setSuccess(CharSequence value, View.OnClickListener click) {
        this.success.setText(value);
        this.success.setOnClickListener(click);
        return this;
    }

    /**
     * The listener set here replaces any listener set earlier on the button.
     */
    public MessageDialog setSuccess(int id, View.OnClickListener click) {
        this.success.setText(id);
        this.success.setOnClickListener(click);
        return this;
    }

    public MessageDialog onCreate(Context context) {
        LayoutInflater dataLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewContent = dataLayoutInflater.inflate(R.layout.weight_message_dialog, null);
        prompt = viewContent.findViewById(R.id.message_dialog_prompt);
        content = viewContent.findViewById(R.id.message_dialog_content);
        success = viewContent.findViewById(R.id.message_dialog_success);
        dataDialog = new DialogUtils();
        // Unlike LoadingDialog, no background colour argument is passed here.
        dataDialog.displayDialog(context, viewContent, Gravity.CENTER, false);
        return this;
    }

    public void showDialog() {
        dataDialog.showDialog();
    }

    public void dismissDialog() {
        dataDialog.dismissDialog();
    }

}
