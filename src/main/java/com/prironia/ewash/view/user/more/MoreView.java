/*
 * Settings page that shows the cache size and version, clears the image cache, checks for an
 * update and opens the feedback and about pages. One onClick serves both the page rows and the
 * confirm dialog's buttons, since the dialog is built in onCreate with this fragment as its
 * listener. A version check goes through MoreControl to onResponse, which stores the download url
 * and shows the dialog; the success button then downloads it through UpdateAPKUtils.
 */
package com.prironia.ewash.view.user.more;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.control.more.MoreControl;
import com.prironia.ewash.view.framework.BaseFragment;
import com.prironia.ewash.view.framework.top.BaseTopFragment;
import com.prironia.ewash.view.framework.top.TopType;
import com.prironia.ewash.view.framework.utils.update.UpdateAPKUtils;
import com.prironia.ewash.view.framework.weight.ConfirmDialog;
import com.prironia.ewash.view.framework.weight.IconTextView;
import com.prironia.ewash.view.web.WebIndexView;

import java.io.File;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreView extends BaseFragment implements View.OnClickListener,Response.Listener<JSONObject>{
	private ConfirmDialog confirmDialog;
	private TextView cacheSizeView;
	private UpdateAPKUtils apkUtils;
	/**
	 * Set by onResponse in the same callback that shows the update dialog, so it is present before
	 * the dialog's success button can be tapped.
	 */
	private String url;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		confirmDialog=new ConfirmDialog().onCreate(ewashActivity).setContent("您有新版本更新").setCancel("放弃", this).setSuccess("更新", this);
	}
	@Override
	protected void setTitleFragment(BaseTopFragment headFragment,
			View.OnClickListener clickListener) {
		// UpdateAPKUtils is created here, so it exists before any update download begins.
		apkUtils=new UpdateAPKUtils(ewashActivity);
		headFragment.setTitle(TopType.DETAIL, headFragment.getDefaultBackIcon(), R.string.title_more, View.GONE, clickListener);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView=inflater.inflate(R.layout.more_index, container,false);
		LinearLayout more_clear=(LinearLayout)rootView.findViewById(R.id.more_clear);
		LinearLayout more_version=(LinearLayout)rootView.findViewById(R.id.more_version);
		IconTextView more_feedback=(IconTextView)rootView.findViewById(R.id.more_feedback);
		IconTextView more_about=(IconTextView)rootView.findViewById(R.id.more_about);
		cacheSizeView=(TextView)rootView.findViewById(R.id.more_clear_size);
		// Size comes from EWashApplication.getCacheSize and is formatted by FormetFileSize.
		cacheSizeView.setText("当前缓存"+FormetFileSize(EWashApplication.getCacheSize()));
		TextView versionText=(TextView)rootView.findViewById(R.id.more_version_text);
		versionText.setText(getVersion());
		more_feedback.setOnClickListener(this);
		more_about.setOnClickListener(this);
		more_version.setOnClickListener(this);
		more_clear.setOnClickListener(this);
		return rootView;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.confirm_dialog_success:
			confirmDialog.dismissDialog();
			// Only addresses ending in .apk are downloaded; any other value just shows an
			// invalid-address toast.
			if(url.endsWith(".apk")){
				apkUtils.downLoad(url);
			}else{
				Toast.makeText(ewashActivity, "下载地址无效", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.confirm_dialog_cancel:
			confirmDialog.dismissDialog();
			break;
		case R.id.more_clear:
			Toast.makeText(ewashActivity, "清理完成", Toast.LENGTH_SHORT).show();
			// The label is set to a fixed zero value rather than measured again after clearing.
			cacheSizeView.setText("当前缓存0.00K");
			EWashApplication.clearImageCache();
			break;
		case R.id.more_version:
			MoreControl moreControl=new MoreControl(application);
			// The reply comes back to onResponse.
			moreControl.getVersion(this);
			break;
		case R.id.more_feedback:
			replaceViewToStack(new FeedbackView());
			break;
		case R.id.more_about:
			replaceViewToStackNoLogin(new AboutView());
			break;
		}
	}
	
	public void replaceToWebView(int id,String title){
		WebIndexView indexView=new WebIndexView();
		indexView.setPage("http://oa.carwash.example/appweb.php?id="+id, title);
		this.replaceViewToStackNoLogin(indexView);
	}
	
	public long getFileSizes(){//系统缓存目录为/data/data/包名/cache
		File f= ewashActivity.getCacheDir().getAbsoluteFile();
		return getDirSize(f);
	}
	
	/**
	 * Recursive: a file returns its length, a directory sums its children, and a null listFiles
	 * result, as for an unreadable directory, counts as 0.
	 */
	private long getDirSize(File f){
		if(f.isFile()){
			return f.length();
		}
		long s=0;
		File[] files=f.listFiles();
		if(files!=null){
			for(File child:files){
				s+=getDirSize(child);
			}
		}
		return s;
	}
	
	/**
	 * Divides by the largest power of 1024 not above the size and formats with two decimals, e.g.
	 * 1536 bytes is below 1048576, so it becomes 1536 / 1024 = 1.5, printed as 1.50K.
	 */
	public String FormetFileSize(long fileS) {// 将字节数转换为带单位的大小
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "B";
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + "K";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "M";
		} else {
			fileSizeString = df.format((double) fileS / 1073741824) + "G";
		}
		return fileSizeString;
	}
	/**
	 * 获取版本号
	 * 
	 * @return 当前应用的版本号
	 */
	public String getVersion() {
		// A failed lookup leaves the label empty.
		String s="";
	    try {
	        PackageManager manager = application.getPackageManager();
	        PackageInfo info = manager.getPackageInfo(application.getPackageName(), 0);
	        String version = info.versionName;
	        s="当前版本v"+version;
	    } catch (Exception e) {

	    }
	    return s;
	}
	@Override
	public void onResponse(JSONObject jsonObject) {
		try {
			if (jsonObject.getInt("code") == 0) {
				JSONObject data= jsonObject.getJSONObject("data");
				// Only isup equal to 1 offers an update; code 0 with any other isup reports the
				// app as current, and a non-zero code shows nothing.
				if(data.getInt("isup")==1){
					confirmDialog.showDialog();
					url=data.getString("url");
				}else{
					Toast.makeText(ewashActivity, "当前为最新版本",Toast.LENGTH_SHORT).show();
					
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
}
