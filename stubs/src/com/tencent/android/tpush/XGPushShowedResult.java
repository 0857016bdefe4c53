// Stands in for the Tencent XG push SDK's XGPushShowedResult.
package com.tencent.android.tpush;

/**
 * Report of a shown notification (the stand-in sends none).
 */
public class XGPushShowedResult {
}
