/*
 * Builds and sends a voice verification-code call request. voiceVerifyCode writes fixed account
 * settings into the fields and collects them, with the phone number and code, into a parameter
 * map. getStringParams flattens that map into a key=value&key=value body. The body and the
 * endpoint URL then go to the LoginFragment's doPostRequest, tagged PHONE_AUDIO. The password is
 * sent as a double MD5 digest salted with the seed.
 */
package com.prironia.ewash.framework.utils;

import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.view.LoginFragment;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class VoiceVertifyControl {

	private String enterpriseId = "";
	private String userName = "";
	private String password = "";
	private String seed = "";
	private String domain = "";
	private String ivrId = "";// IVR ID
	private EWashApplication application;
	
	private String interfaceUrl = "/interface/entrance/OpenInterfaceEntrance";//接口地址 
	public static final int FLAG_SUCCESS = 1; 
	
	//基本参数
	private String interfaceType = "webCall";//接口类型 
	private String sync = "1";//是否实时获取外呼结果 
	
	//接口参数
	private String paramNames = "code";//参数名称,英文逗号分隔  
	private String paramTypes = "1";//参数类型 ,固定值:1.语音播放 
	private String subtel = ""; //分机 
	private String remoteIp = "";//如果需要在IVR系统的客户端[IP地址]读取到客户端IP地址可以传入本值 
	private String cookie = "";//如果需要在IVR系统的客户端[Cookie]读取到客户端Cookie可以传入本值、类似"1=a;  2=b"格式的字符串 
	private String timeout = "30";//最大超时时间
	private String userField = "";//用户信息
	private String callbackUrl = "";//外呼详细结果主动通知地址 
	private String callbackParamName = "";//主动通知参数(英文逗号分隔) 
	
	public VoiceVertifyControl(EWashApplication application){
		this.application = application;
	}
	
	/**
	 * 发送语音验证码
	 * @param loginFragment 发送请求的LoginFragment
	 * @param number 手机号
	 * @param vertifyCode 验证码
	 */
	public void voiceVerifyCode(LoginFragment loginFragment,String number,String vertifyCode){
		
		//core param
		enterpriseId = "YOUR_ENTERPRISE_ID";
		userName = "YOUR_USER_NAME";
		password = "YOUR_PASSWORD";
		seed     = "aaa";
		domain   = "http://1.ccic2.com";
		ivrId = "115";
		userField = "abc";
		
		//发送参数API

	    Map<String,String> getParameters =  new HashMap<String,String>();
	    getParameters.put("interfaceType", interfaceType);
		getParameters.put("enterpriseId", enterpriseId);
		getParameters.put("userName",     userName);
		// Hashes the password to 32 hex characters, appends the seed, then hashes that string
		// again. The seed is also sent as its own parameter.
		getParameters.put("pwd",          md5(md5(password) + seed));//密码加密
		getParameters.put("ivrId",        ivrId);
		getParameters.put("remoteIp",     remoteIp);
		getParameters.put("cookie",       cookie);
		getParameters.put("seed",         seed);
		getParameters.put("subtel",       subtel);
	    getParameters.put("userField",    userField);
	    getParameters.put("timeout",      timeout);
	    getParameters.put("paramNames",   paramNames); // "code" 
	    getParameters.put("paramTypes",   paramTypes);
	    // customerNumber is the phone to call and code is the value sent under the one name listed
	    // in paramNames.
	    getParameters.put("customerNumber",  number);
		getParameters.put("code", vertifyCode);
		getParameters.put("sync", sync);

    	String urlreq = domain + interfaceUrl;
	    
    	loginFragment.doPostRequest(urlreq, getStringParams(getParameters),EWashActivity.RequestType.PHONE_AUDIO);
    	
	}
	
	/**
	 * 将Map 转换成String 
	 * @param data  map格式参数
	 * @return key=value&key=value 形式的参数字符串
	 */
	private String getStringParams(Map<String,String> data){
		
		StringBuffer sb = new StringBuffer();
		
		//获取参数迭代器
		Iterator<Map.Entry<String,String>> dataItor = data.entrySet().iterator();
		
		while(dataItor.hasNext()){
			
			Map.Entry<String, String> temp = dataItor.next();
			
			sb.append(temp.getKey()+"="+ temp.getValue());
			sb.append("&");
		}
		
		// Drops the trailing '&' the loop leaves: entries a=1 and b=2 become a=1&b=2& and then
		// a=1&b=2. Entry order follows HashMap iteration, so parameters can appear in any order,
		// and keys and values are joined as they are.
		sb.replace(sb.length()-1, sb.length(), "");
		return sb.toString();
	}
	
	
	
	/**
	 * MD5 加密
	 * @param str 原字符串
	 * @return 加密后的字符串
	 */
		public static String md5(String str) {
			
			
			String reStr = "";
			try {
				MessageDigest md5 = MessageDigest.getInstance("MD5");
				// getBytes uses the platform default charset, so non-ASCII input is hashed in that
				// encoding.
				byte[] bytes = md5.digest(str.getBytes());
				StringBuffer stringBuffer = new StringBuffer();
				for (byte b : bytes) {
					int bt = b & 0xff;
					// Pads bytes below 16 with a leading zero so each byte gives exactly two hex
					// digits. For example, 0x0a becomes 0a rather than a, which keeps the result
					// at 32 characters.
					if (bt < 16) {
						stringBuffer.append(0);
					}
					stringBuffer.append(Integer.toHexString(bt));
				}
				reStr = stringBuffer.toString();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			// Returns an empty string if MD5 is unavailable.
			return reStr;
		}
}
