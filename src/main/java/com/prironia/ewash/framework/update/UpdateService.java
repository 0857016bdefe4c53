/*
 * Downloads the URL from the intent's "url" extra on the IntentService worker thread into
 * EWash/update/EWash.apk on external storage, using Apache HttpClient. Progress goes to the static
 * callback: onTaskStart with the content length, then onProcess with the running byte count after
 * each chunk. It ends with exactly one of onTaskFinish, onTaskCanceled or onError. onDestroy sets
 * a volatile flag that the read loop polls, which is how a stopService call cancels the transfer.
 * The callback must be assigned before the service starts, because it is read when the intent is
 * handled.
 */
package com.prironia.ewash.framework.update;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateService extends IntentService {
	public static final String ACTION_DOWNLOAD = "android.intent.action.DOWNLOADS"; // 下载数据Action名
	public static final String CALLBACK_KEY = "callback"; // 回调函数对应的Key值
	/**
	 * Static, so it is shared by every instance and caller. The most recent assignment wins.
	 */
	public static ProcessCallback callback; // 回调函数

	/**
	 * volatile because onDestroy writes it on the main thread while download reads it on the
	 * worker thread.
	 */
	private volatile boolean cancelDownload = false; // 是否取消下载

	/**
	 * 回调接口，用于处理UI更新
	 */
	public interface ProcessCallback {
		void onTaskStart(long total);

		void onProcess(long current);

		void onTaskFinish(String obj);

		void onTaskCanceled();

		void onError(String message);
	}

	/**
	 * 默认构造函数
	 */
	public UpdateService() {
		super("UpdateService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/EWash/update";
		File file = new File(filepath, "EWash.apk");
		// Creates the parent directories before FileOutputStream opens the file, which would
		// otherwise fail if they were missing.
		new File(filepath).mkdirs();
		Bundle bundle = intent.getExtras();
		String url = bundle.getString("url");
		download(url, file, null, callback);
	}

	public void download(String url, File file, RequestParams params, ProcessCallback callback) {
		// Serialises downloads on this service instance, so two calls cannot write the same file
		// at once.
		synchronized (this) { 
			/*文件操作的时候加上线程安全*/
			/** 根据url获取输入流 **/
			HttpGet httpget = new HttpGet(url);
			// 尝试连接
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpResponse httpResp = httpClient.execute(httpget);
				// Any status other than 200 skips the file write and reports the code through
				// onError, e.g. "( 404 )".
				if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity respEntity = httpResp.getEntity();
					is = respEntity.getContent();
					// Returns -1 when the response has no length; the UI callback then shows no
					// percentage.
					long totalLength = respEntity.getContentLength();
					callback.onTaskStart(totalLength);

					// Cleared just before reading, so only a destroy that happens during the loop
					// cancels the transfer.
					cancelDownload = false;
					/** 创建本地文件 **/
					fos = new FileOutputStream(file);
					/** 开始从输入流里读取数据写入到本地文件夹 **/
					byte[] buf = new byte[512];
					int readLength = 0;
					long currentLength = 0;

					// read returns -1 at end of stream, which ends the loop. Each pass writes at
					// most 512 bytes.
					while ((readLength = is.read(buf)) > 0) {
						fos.write(buf, 0, readLength);
						currentLength += readLength;

						// Called once per chunk with the cumulative byte count, not the chunk
						// size.
						callback.onProcess(currentLength);

						// Checked after the write, so a cancelled download leaves a partial file
						// on disk.
						if (cancelDownload) {
							break;
						}
					}
					// Closed before the finish callback so the whole file is on disk when the UI
					// installs it. The finally block closes the streams again.
					if (is != null) {
						is.close();
					}
					if (fos != null) {
						fos.close();
					}

					if (cancelDownload) {
						callback.onTaskCanceled();
					} else {
						// A null argument; the UI side ignores it and starts installation.
						callback.onTaskFinish(null);
					}
				} else {
					callback.onError("网络响应失败( " + httpResp.getStatusLine().getStatusCode() + " )");
				}
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				callback.onError("网络响应失败( " + e1.getMessage() + " )");
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				callback.onError("网络响应失败( " + e.getMessage() + " )");
			} catch (IOException e) {
				e.printStackTrace();
				callback.onError("网络响应失败( " + e.getMessage() + " )");
			} finally {
				// Runs on success and on failure, so the streams are closed on every path; close
				// errors are only printed.
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Signals a running download loop to stop at its next chunk.
		cancelDownload = true;
	}
}
