/*
 * Offers a choice of taking a photo, picking one, or cancelling, using a view inflated from
 * framework_takepic and displayed through DialogUtils. onCreate must run before showDialog or
 * dismissDialog, since it builds the view and sets the dataDialog field. Each choice starts an
 * activity from the given fragment, so the result returns to that fragment with request code 1 for
 * the camera and 3 for the picker.
 */
package com.prironia.ewash.view.user.info.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.prironia.ewash.R;
import com.prironia.ewash.EWashActivity;
import com.ixrivia.developer.sdk.view.weight.dialog.DialogUtils;

public class TakePicDialog implements OnClickListener{
	private EWashActivity context;
	private Fragment fragment;
	private Uri uri;
	private LayoutInflater inflater;
	private DialogUtils dataDialog;
	public TakePicDialog( EWashActivity context,Fragment fragment, Uri uri){
		this.context = context;
		this.fragment = fragment;
		this.uri = uri;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void onCreate(){
		View rootView = inflater.inflate(R.layout.framework_takepic,null);
		Button takepic = (Button) rootView.findViewById(R.id.framework_takepic_button);
		Button selectpic = (Button) rootView.findViewById(R.id.framework_selectpic_button);
		Button cancle = (Button) rootView.findViewById(R.id.framework_cancel_button);
		selectpic.setOnClickListener(this);
		takepic.setOnClickListener(this);
		cancle.setOnClickListener(this);
		// The view is handed over through displayDialog here; showDialog and dismissDialog later
		// act on this same dataDialog.
		dataDialog = DialogUtils.getInstance();
		dataDialog.displayDialog(this.context, rootView);

	}

	public void showDialog(){
		dataDialog.showDialog();
	}

	public void dismissDialog(){
		dataDialog.dismissDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.framework_takepic_button:
			Intent takePhotoIntent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera is asked to write the image to the Uri given to the constructor.
			takePhotoIntent1.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			takePhotoIntent1.putExtra("return-data", true);
			// Request code 1 lets the fragment's result handler tell a camera result from a picker
			// result, which uses 3.
			context.startActivityFromFragment(fragment, takePhotoIntent1, 1);
			break;
		case R.id.framework_selectpic_button:
			goPhotoPick();
			break;
		case R.id.framework_cancel_button:
			dismissDialog();
		default:
			break;
		}
	}

	private void goPhotoPick() {
		// Exceptions from building or starting the picker intent are caught and ignored; neither
		// the camera nor the picker path dismisses the dialog.
		try {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.setType("image/*");
			// Crop extras ask for a square 1:1 crop scaled to 100 by 100 pixels and returned in
			// the result data.
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 100);
			intent.putExtra("outputY", 100);
			intent.putExtra("return-data", true);
			context.startActivityFromFragment(fragment, intent, 3);

		} catch (Exception e) {
		}
	}

}
