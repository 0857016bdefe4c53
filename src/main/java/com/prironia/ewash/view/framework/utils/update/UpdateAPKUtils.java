/*
 * Shows a download-progress dialog, starts UpdateService to fetch a new APK, and opens the package
 * installer when the download finishes. downLoad inflates the dialog and installs a callback in
 * the static UpdateService.callback before starting the service with the URL. That callback runs
 * on the service's worker thread and posts progress and completion to a Handler built on the
 * calling thread. The Handler updates the bar and calls installApk. The cancel button stops the
 * service, which ends the download loop after its current chunk.
 */
package com.prironia.ewash.view.framework.utils.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prironia.ewash.R;
import com.ixrivia.developer.sdk.view.weight.dialog.DialogUtils;

import java.io.File;

/*
 * 升级APK
 */
public class UpdateAPKUtils implements View.OnClickListener {
	/**
	 * installApk casts this to Activity and finishes it, so the context passed in must be an
	 * Activity.
	 */
	private Context context;
	private DialogUtils DownloadDialog;
	/**
	 * Kept so that onClick stops the same service that downLoad started.
	 */
	private Intent intent;

	public UpdateAPKUtils(Context context) {
		this.context = context;
		DownloadDialog = new DialogUtils();
	}

	@SuppressLint("HandlerLeak")
	public DialogUtils downLoad(final String url) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.update_download_dialog, null);
		final TextView textView = (TextView) view
				.findViewById(R.id.update_content);
		TextView tv_content = (TextView) view.findViewById(R.id.update_title);
		Button bt_quxiao = (Button) view.findViewById(R.id.update_cancel);
		bt_quxiao.setOnClickListener(this);
		tv_content.setText("新升级包下载中");
		final ProgressBar progressBar = (ProgressBar) view
				.findViewById(R.id.update_progress);
		// The dialog is shown before the service starts, so progress messages always have a
		// visible bar to update.
		DownloadDialog.downLoadDialog(context, view, Gravity.CENTER);
		progressBar.setMax(100);
		intent = new Intent(context, UpdateService.class);
		intent.putExtra("url", url);
		// Built without a Looper argument, so it binds to the calling thread's looper. downLoad
		// must therefore be called on a thread that has one, normally the main thread, where UI
		// updates are allowed.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					// Message 1 comes from onTaskFinish.
					installApk();
					break;
				case 2:
					// Message 2 carries the percentage in arg1, which onProcess computes.
					int progressCount = msg.arg1;
					progressBar.setProgress(progressCount);
					textView.setText(progressCount + "%");
					break;
				}

			}
		};
		// The service reads this static field when it handles the intent, so it must be assigned
		// before startService, as happens here. Each call to downLoad replaces the previous
		// callback.
		UpdateService.callback = new UpdateService.ProcessCallback() {
			private long totalLength;

			@Override
			public void onTaskStart(long arg0) {
				// The content length can be -1 when the server does not send one. onProcess then
				// posts nothing, and the bar stays at 0.
				totalLength = arg0;
			}

			@Override
			public void onTaskFinish(String arg0) {
				handler.obtainMessage(1).sendToTarget();
				DownloadDialog.dismissDialog();
			}

			@Override
			public void onTaskCanceled() {

			}

			@Override
			public void onProcess(long process) {
				if (totalLength <= 0) {
					return;
				}
				Message msg = handler.obtainMessage(2);
				// Multiplying before dividing keeps precision: 256000 of 1024000 bytes gives
				// 25600000 / 1024000 = 25.
				msg.arg1 = (int) (process * 100 / totalLength);
				handler.sendMessage(msg);
			}

			@Override
			public void onError(String arg0) {
				DownloadDialog.dismissDialog();
				Toast.makeText(context, "更新错误", Toast.LENGTH_SHORT).show();
			}
		};
		context.startService(intent);
		return DownloadDialog;
	}

	// 安装APK
	private void installApk() {
		// Must match the directory and file name that UpdateService writes the download to.
		String filepath = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/EWash/update";
		File apkfile = new File(filepath, "EWash.apk");
		// Returns silently, without touching the dialog or the Activity, when the downloaded file
		// is missing.
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		context.startActivity(i);
		((Activity) context).finish();
	}

	@Override
	public void onClick(View v) {
		// Stopping the service runs its onDestroy, which sets the cancel flag. The download loop
		// checks that flag after each chunk and then reports onTaskCanceled.
		context.stopService(intent);
		DownloadDialog.dismissDialog();
	}
}
