/*
 * Shows short toasts through one shared Toast, so a new message replaces the one on screen instead
 * of queueing behind it. If the stored toast was made for the same Context, which is read by
 * reflection from Toast's private mContext field, its text is swapped and it is shown again.
 * Otherwise the old toast is cancelled and a new one is built for the caller's context.
 */
package com.prironia.ewash.framework.utils;

import android.content.Context;
import android.widget.Toast;

import java.lang.reflect.Field;

public class ToastUtil {

	private static final boolean isShow = true;
	/**
	 * Holds the last toast shown. It is null until the first call, then each call reuses or
	 * replaces it.
	 */
	private static Toast toast;
	
	public static void showToast(Context context, String msg) {
		if (isShow) {
			if (toast != null) {
				// If the field lookup or read throws, the trace is printed and no toast appears
				// for this call.
				try {
					Field mContextField = Toast.class.getDeclaredField("mContext");
					mContextField.setAccessible(true);
					Object mContextValue = mContextField.get(toast);
					if (mContextValue != null && context.equals(mContextValue)) {
						toast.setText(msg);
						toast.show();
					} else {
						toast.cancel();
						toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
						toast.show();
					}
			    } catch (Exception e) {  
			        e.printStackTrace();  
			    }
			} else {
				toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}

	/**
	 * Follows the same flow as the String version, with the text taken from a string resource id.
	 */
	public static void showToast(Context context, int msgResource) {
		if (isShow) {
			if (toast != null) {
				try {
					Field mContextField = Toast.class.getDeclaredField("mContext");
					mContextField.setAccessible(true);
					Object mContextValue = mContextField.get(toast);
					if (mContextValue != null && context.equals(mContextValue)) {
						toast.setText(msgResource);
						toast.show();
					} else {
						toast.cancel();
						toast = Toast.makeText(context, msgResource, Toast.LENGTH_SHORT);
						toast.show();
					}
			    } catch (Exception e) {  
			        e.printStackTrace();  
			    }
			} else {
				toast = Toast.makeText(context, msgResource, Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}
	
	public static void showToastTest(Context context, String msg) {
		showToast(context, msg);
	}
}
