package com.prironia.ewash.view.userCenter.viewInterfac;

import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.view.userCenter.domain.more.FeedAppraisalBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implementers must provide both showMessage overloads: the int form from ViewInterface and the
 * String form declared here.
 */
public interface FeedAppraisalView extends ViewInterface{
	
	/**
	 * 设置list项
	 * @param title
	 * @param requestType
	 */
	public void setListItem(ArrayList<FeedAppraisalBean> title, Enum<?> requestType);
	
	/**
	 * 执行请求
	 * @param url
	 * @param data
	 * @param requestType
	 */
	public void doPostRequest(String url,HashMap data,Enum<EWashActivity.RequestType> requestType);
	
	/**
	 * 完成数据的返回
	 * @param requestType
	 */
	public void completeCommit(Enum<?> requestType);
	
	/**
	 * 显示信息
	 * 
	 */
	public void showMessage(String message);

}
