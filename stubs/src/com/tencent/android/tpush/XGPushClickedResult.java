// Stands in for the Tencent XG push SDK's XGPushClickedResult.
package com.tencent.android.tpush;

/**
 * Report of a tapped notification (the stand-in sends none).
 */
public class XGPushClickedResult {
}
