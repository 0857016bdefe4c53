/*
 * A single callback that passes a URL to its implementer for handling.
 */
package com.prironia.ewash.view.home.zxing;

public interface ICaptureNotify {

	void doCaptrueHandle(String url);
}
