/*
 * Shows a progress dialog, starts UpdateService for the given URL and receives its progress
 * through a callback stored in a static field. Callbacks from the service's worker thread reach
 * the dialog as Handler messages: what 1 starts installation and what 2 carries a percentage.
 * Before installing, the downloaded file's package name and signatures are compared with the
 * running app's, and a mismatch deletes the file. The cancel button stops the service and closes
 * the dialog. The Context must be an Activity, because installApk casts it so it can finish it.
 */
package com.prironia.ewash.framework.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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

import com.ixrivia.developer.sdk.view.weight.dialog.DialogUtils;
import com.prironia.ewash.R;

import java.io.File;
import java.util.Arrays;

public class UpdateAPKUtils implements View.OnClickListener {

	private Context context;

	private Intent intent;
	private DialogUtils DownloadDialog;

	public UpdateAPKUtils(Context context) {
		this.context = context;
		this.DownloadDialog = new DialogUtils();
	}

	/**
	 * Returns the dialog helper so the caller can dismiss it. When isneed is true, the cancel
	 * button is hidden and the download cannot be cancelled from the dialog.
	 */
	@SuppressLint("HandlerLeak")
	public DialogUtils downLoad(String url, boolean isneed) {
		View view = LayoutInflater.from(context).inflate(R.layout.update_download_dialog, null);
		final TextView textView = (TextView) view.findViewById(R.id.update_content);
		TextView tv_content = (TextView) view.findViewById(R.id.update_title);
		Button bt_quxiao = (Button) view.findViewById(R.id.update_cancel);
		bt_quxiao.setOnClickListener(this);
		if (isneed) {
			bt_quxiao.setVisibility(View.GONE);
		} else {
			bt_quxiao.setVisibility(View.VISIBLE);
		}
		tv_content.setText("新升级包下载中");
		final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.update_progress);
		DownloadDialog.downLoadDialog(context, view, Gravity.CENTER/*dialog居中显示*/);
		// A maximum of 100 matches the percentage carried in arg1 of what-2 messages.
		progressBar.setMax(100);
		intent = new Intent(context, UpdateService.class);
		intent.putExtra("url", url);
		// Built on the calling thread, so handleMessage touches the progress bar and text on that
		// thread, even though the service calls back from its worker thread.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					installApk();
					break;
				case 2:
					int progressCount = msg.arg1;
					progressBar.setProgress(progressCount);
					textView.setText(progressCount+"%");
					break;
				default:
					break;
				}
			}
		};
		// Must be set before startService, because onHandleIntent reads UpdateService.callback
		// when the intent is handled.
		UpdateService.callback = new UpdateService.ProcessCallback() {

			private long totalLength;

			@Override
			public void onTaskStart(long length) { // 开始下载之前回调,length为需要下载的字节数量
				// The service passes the HTTP content length, which is -1 when the server sends
				// none.
				this.totalLength = length;

			}

			@Override
			public void onTaskFinish(String obj) { // 下载完成后回调

				Message msg = handler.obtainMessage(1);
				msg.sendToTarget();
				DownloadDialog.dismissDialog();
			}

			@Override
			public void onTaskCanceled() { // 下载被取消时回调
			}

			@Override
			public void onProcess(long process) { // 下载过程中当前完成的字节数量
				// An unknown or zero length skips progress updates and avoids dividing by zero.
				if (totalLength <= 0) {
					return;
				}
				Message msg = handler.obtainMessage(2);
				// Multiplying before dividing keeps integer precision, e.g. 2560 of 10240 bytes
				// gives 256000 / 10240 = 25.
				msg.arg1 = (int) ((process * 100) / totalLength);
				handler.sendMessage(msg);

			}

			@Override
			public void onError(String msg) { // 发生错误时回调
				DownloadDialog.dismissDialog();
				Toast.makeText(context, "更新错误", Toast.LENGTH_SHORT).show();
			}
		};
		// The service's "url" extra is read in its onHandleIntent.
		context.startService(intent);
		return DownloadDialog;
	}

	private void installApk() {
		// This path and file name must match where UpdateService writes the download.
		final String filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/EWash/update";
		File apkfile = new File(filepath, "EWash.apk");
		if (apkfile.exists()) {
			// A file from another package or signer is deleted rather than offered for
			// installation.
			if (!isSignedByThisApp(apkfile)) {
				apkfile.delete();
				Toast.makeText(context, "更新错误", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
			context.startActivity(i);
			((Activity) context).finish();
		}
	}

	private boolean isSignedByThisApp(File apkfile) {
		PackageManager pm = context.getPackageManager();
		// Returns null when the file cannot be parsed as a package, which counts as a mismatch
		// below.
		PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the signature arrays element by element and in order, so the
			// signer sets must match exactly.
			return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public void onClick(View arg0) {
		// Stopping the service runs UpdateService.onDestroy, which sets the cancel flag that the
		// read loop checks.
		context.stopService(intent);
		DownloadDialog.dismissDialog();
	}

}
