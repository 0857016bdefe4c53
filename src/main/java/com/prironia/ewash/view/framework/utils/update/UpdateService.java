/*
 * Downloads the URL from the intent's "url" extra into a fixed APK file on external storage, on
 * the IntentService worker thread, and reports through the static callback. download streams the
 * response body in 512-byte chunks. It calls onTaskStart with the content length, then onProcess
 * after each chunk, and ends with exactly one of onTaskFinish, onTaskCanceled or onError.
 * Cancelling is cooperative: onDestroy sets a volatile flag that the read loop checks after each
 * write.
 */
package com.prironia.ewash.view.framework.utils.update;

import com.prironia.ewash.framework.update.RequestParams;
import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateService extends IntentService {

	/**
	 * Set by the caller before the service starts, and read once per intent in onHandleIntent.
	 * Every outcome of download goes through it.
	 */
	public static ProcessCallback callback;
	public static final String CALLBACK_KEY = "callback";

	public static final String ACTION_DOWNLOAD = "android.intent.action.DOWNLOADS";

	/**
	 * Volatile because onDestroy writes it on the main thread while the download loop reads it on
	 * the worker thread.
	 */
	private volatile boolean cancelDownload = false;

	public UpdateService() {
		super("UpdateService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String filepath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/EWash/update";
		File file = new File(filepath, "EWash.apk");
		// Creates the whole directory chain so that FileOutputStream can create the APK file
		// inside it.
		new File(filepath).mkdirs();
		// The intent must carry extras that include "url", since getExtras is dereferenced
		// directly.
		String url = intent.getExtras().getString("url");
		download(url, file, null, callback);
	}

	public void download(String url, File file, RequestParams args,
			ProcessCallback callback) {
		// Serialises downloads on this service instance, so two calls cannot write the same file
		// at once.
		synchronized (this) {

			HttpGet post = new HttpGet(url);
			try {
				HttpResponse response = new DefaultHttpClient().execute(post);
				// Only status 200 counts as success. Any other status reaches onError with the
				// code in the message, for example "( 404 )".
				if (response.getStatusLine().getStatusCode() == 200) {
					HttpEntity respEntity = response.getEntity();
					InputStream is = respEntity.getContent();

					// -1 when the length is unknown, which UpdateAPKUtils treats as "no
					// percentage".
					long totalLength = respEntity.getContentLength();
					callback.onTaskStart(totalLength);

					cancelDownload = false;
					FileOutputStream fos = new FileOutputStream(file);
					byte[] buf = new byte[512];
					int readLength;
					long currentLength = 0;
					// read returns -1 at end of stream, which ends the loop. currentLength is the
					// running byte total passed to onProcess.
					while ((readLength = is.read(buf)) > 0) {
						fos.write(buf, 0, readLength);
						currentLength += readLength;

						callback.onProcess(currentLength);

						// The flag is checked after the chunk is written, so a cancelled download
						// leaves a partial file in place.
						if (cancelDownload)
							break;

					}
					is.close();
					fos.close();

					// A cancelled download reports onTaskCanceled and returns before onTaskFinish,
					// so the installer is never started for a partial file.
					if (cancelDownload) {
						callback.onTaskCanceled();
						return;
					}

					callback.onTaskFinish(null);
				} else {
					callback.onError("网络响应失败( "
							+ response.getStatusLine().getStatusCode() + " )");
				}
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				// Every caught failure, whether encoding, protocol or I/O, is reported through
				// onError with the exception message in parentheses.
				callback.onError("网络响应失败( " + e1.getMessage() + " )");
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				callback.onError("网络响应失败( " + e.getMessage() + " )");
			} catch (IOException e) {
				e.printStackTrace();
				callback.onError("网络响应失败( " + e.getMessage() + " )");
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Setting the flag makes a running download stop after its current chunk.
		cancelDownload = true;
	}

	/**
	 * Every method is invoked on the service's worker thread, in the order start, then progress
	 * repeatedly, then one of finish, cancel or error. An HTTP error or an exception before
	 * streaming goes straight to onError.
	 */
	public interface ProcessCallback {
		void onTaskStart(long totalLength);

		void onTaskFinish(String data);

		void onTaskCanceled();

		void onProcess(long currentLength);

		void onError(String error);
	}
}
