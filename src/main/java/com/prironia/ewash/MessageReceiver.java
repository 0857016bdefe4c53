/*
 * Push receiver: the register, unregister and shown callbacks only log, and the tag and click
 * callbacks do nothing. onTextMessage reads an optional JSON payload for title and content, checks
 * through isApplicationBroughtToBackground whether the top task belongs to another package, and
 * builds a PendingIntent for that case before posting under one fixed notification id. The title,
 * content, manager and notification are instance fields, so they persist between messages handled
 * by the same receiver object.
 */
package com.prironia.ewash;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.prironia.ewash.activity.LoadingActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信鸽推送
 *
 */
public class MessageReceiver extends XGPushBaseReceiver {
	public static final String TAG = MessageReceiver.class.getSimpleName();
	/**
	 * 标题
	 */
	private String title = "e洗车";
	/**
	 * 内容
	 */
	private String content = "点击查看内容";
	
	/**
	 * 管理系统中的所有通知的类
	 */
	private NotificationManager notificationManager;
	/**
	 * 通知
	 */
	private Notification notification;
	/**
	 * The literal 00 is octal zero; posting each notification under this one id replaces the
	 * previous one instead of stacking them.
	 */
	private final static int notifyId =00;
	/**
	 * 设置Tag回调
	 */
	@Override
	public void onSetTagResult(Context arg0, int arg1, String arg2) {
	}
	
	/**
	 * 删除Tag回调
	 */
	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
	}
	
	/**
	 * 验证是否在后台运行
	 * @param context
	 * @return
	 */
	public static boolean isApplicationBroughtToBackground(final Context context) {
	    // Only the top task is fetched; an empty list counts as foreground, and a true result
	    // means that task's top activity belongs to another package.
	    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
	    if (!tasks.isEmpty()) {
	        ComponentName topActivity = tasks.get(0).topActivity;
	        Log.e(TAG, "ClassName:"+topActivity.getClassName());
	        Log.e(TAG, "PackageName:"+topActivity.getPackageName());
	        if (!topActivity.getPackageName().equals(context.getPackageName())) {
	            Log.e(TAG, "后台："+topActivity.getPackageName());
	            return true;
	        }else{
	        	Log.e(TAG, "前台："+topActivity.getPackageName());
	        }
	    }
	    return false;
	}
	
	/**
	 * 反注册回调
	 */
	@Override
	public void onUnregisterResult(Context arg0, int errorCode) {
		// A null context makes the callback return without logging.
		if (arg0 == null) {
			return;
		}
		String text = "";
		// An errorCode of zero is the success case; any other value is appended to the failure
		// text.
		if (errorCode == 0) {
			text = "反注册成功";
		} 
		else {
			text = "反注册失败" + errorCode;
		}
		Log.e(TAG, text);
	}
	/**
	 * 注册回调
	 */
	@Override
	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
		// Registration results are logged with the token on success, and the token is not stored
		// anywhere.
		if (context == null || message == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
            String token = "Token:" + message.getToken();
			text = message + "注册成功"+token;
		} 
		else {
			text = message + "注册失败，错误码：" + errorCode;
		}
		Log.e(TAG, text);
	}
	/**
	 * 通知展示回调
	 */
	@Override
	public void onNotifactionShowedResult(Context context, XGPushShowedResult notificationShowedRlt){
		if (context == null || notificationShowedRlt == null) {
			return;
		}
		Log.e(TAG, "您有1条新消息, 消息内容:" + notificationShowedRlt.toString());
	}
	/**
	 * 通知被点击回调
	 */
	@Override
	public void onNotifactionClickedResult(Context arg0, XGPushClickedResult arg1){
		 
	}

	/**
	 * 接收信息后
	 */
	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		// 获取自定义key-value
		String customContent = message.getContent();
		Log.e(TAG, "customContent"+customContent);
		// Title and content are replaced only when both keys exist and are non-null; a missing key
		// or invalid JSON leaves the previous values, first the defaults, in place.
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject jsonObject = new JSONObject(customContent);
				if(!jsonObject.isNull("title") && !jsonObject.isNull("content")){
					title = jsonObject.optString("title");
					content = jsonObject.optString("content");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		final PendingIntent pendingIntent;
    	// In the background case a tap opens LoadingActivity in a new task, clearing activities
    	// above it; FLAG_UPDATE_CURRENT with request code 0 reuses one PendingIntent and refreshes
    	// its extras.
    	if(isApplicationBroughtToBackground(context)){//应用运行在后台
	    	 Intent[] intents={new Intent(context, LoadingActivity.class)};
			 intents[0].setAction(Intent.ACTION_MAIN);   
			 intents[0].addCategory(Intent.CATEGORY_DEFAULT);   
			 intents[0].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);  
			 pendingIntent = PendingIntent.getActivity(  
			        context, 0, intents[0],PendingIntent.FLAG_UPDATE_CURRENT  
			    );  
    	}else{//应用运行在前台
    		Intent intent = new Intent();
     		intent.setClassName(context,  
     		        "com.app.nothing");  
     		pendingIntent = PendingIntent.getActivity(context, 0, intent,  
     		        PendingIntent.FLAG_UPDATE_CURRENT);  
    	}
		//获取NotificationManager实例
		if(notificationManager == null){
			// Fetched once and kept in the field for later messages.
			notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		//实例化Notification
		if(notification == null){
			// Built only when the field is null, so later messages repost the first instance with
			// the title, content and PendingIntent from the first call.
			notification = new NotificationCompat.Builder(context)  
			        .setWhen(System.currentTimeMillis())                // 通知产生的时间，会在通知信息里显示
			        .setSmallIcon(R.drawable.ic_launcher)          // 必须设置,状态栏显示的通知图标
			        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher)) // 通知的图标
			        .setContentTitle(title)                            // 通知内容的标题
			        .setContentText(content)                         // 通知内容
			        .setDefaults(Notification.DEFAULT_SOUND)        // 提示音
			        .setAutoCancel(true)                           //当点击后是否自动消失
			        .setContentIntent(pendingIntent).build();
		}
		//发动通知
		notificationManager.notify(notifyId, notification); 
		// Logged after notify has been handed the notification.
		Log.e(TAG, "弹出通知");
	}
}
