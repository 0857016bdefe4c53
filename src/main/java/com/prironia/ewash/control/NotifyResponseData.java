/*
 * Callback interface that passes a response to its implementer as a plain string.
 */
package com.prironia.ewash.control;

public interface NotifyResponseData {
	
	void notifyData(String data);
}
