/*
 * Editable user info view that adds info-update and car-removal success callbacks.
 */
package com.prironia.ewash.view.userCenter.viewInterfac.user;

/**
 * 完整信息的视图
 * 
 */
public interface UserInfoEditorView extends UserInfoView {

	public void updateInfo();

	public void removeCarSuccess();
}
