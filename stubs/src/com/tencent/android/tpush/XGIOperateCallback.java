// Stands in for the Tencent XG push SDK's XGIOperateCallback.
package com.tencent.android.tpush;

/**
 * Answer to a push operation such as registration.
 */
public interface XGIOperateCallback {

	void onSuccess(Object data, int flag);

	void onFail(Object data, int errCode, String msg);
}
