package com.prironia.ewash.view.home.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.prironia.ewash.R;

/**
 * 扫一扫. Preview frames are decoded with zxing until one holds a code; its text goes back to the
 * caller as the extra "result". The camera is a device: frames come from a PreviewSource that the
 * host sets, and without one nothing is scanned.
 */
public class CaptureActivity extends Activity {

	/** Pause between two decode tries, in ms. */
	private static final long DECODE_INTERVAL = 200;

	/**
	 * Stands in for the camera preview. A frame is laid out like a camera's YUV preview: its first
	 * width * height bytes are the luminance.
	 */
	public interface PreviewSource {
		/** The current frame, or null when none is ready. */
		byte[] getPreviewFrame();

		int getPreviewWidth();

		int getPreviewHeight();
	}

	private static PreviewSource previewSource;

	public static void setPreviewSource(PreviewSource source) {
		previewSource = source;
	}

	private MultiFormatReader multiFormatReader;
	private Handler handler = new Handler();
	private Runnable decodeRunnable = new Runnable() {
		@Override
		public void run() {
			decodeFrame();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_capture);
		multiFormatReader = new MultiFormatReader();
	}

	@Override
	protected void onResume() {
		super.onResume();
		handler.postDelayed(decodeRunnable, DECODE_INTERVAL);
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(decodeRunnable);
	}

	/**
	 * Tries the current frame; on success returns its text, otherwise tries again later.
	 */
	private void decodeFrame() {
		PreviewSource source = previewSource;
		byte[] frame = source == null ? null : source.getPreviewFrame();
		if (frame != null) {
			String text = decode(frame, source.getPreviewWidth(), source.getPreviewHeight());
			if (text != null) {
				Intent intent = new Intent();
				intent.putExtra("result", text);
				setResult(RESULT_OK, intent);
				finish();
				return;
			}
		}
		handler.postDelayed(decodeRunnable, DECODE_INTERVAL);
	}

	/**
	 * The text of the code in the frame, or null when the frame holds none.
	 */
	private String decode(byte[] data, int width, int height) {
		PlanarYUVLuminanceSource luminanceSource = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
				width, height, false);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(luminanceSource));
		try {
			return multiFormatReader.decode(bitmap).getText();
		} catch (ReaderException e) {
			return null;
		} finally {
			multiFormatReader.reset();
		}
	}
}
