/*
 * Marker interface that adds nothing to UserInfoPresenter's network dispatch.
 */
package com.prironia.ewash.view.userCenter.presenter.user;

import com.prironia.ewash.EWashActivity;

public interface UserInfoEditorPresenter<T extends EWashActivity.RequestType> extends UserInfoPresenter<T>{
	
}
