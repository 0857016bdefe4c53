package com.prironia.ewash.view.userCenter.model.user;

import com.prironia.ewash.model.UserInfoModel;
import com.prironia.ewash.view.userCenter.execute.user.UserInfoEditorExecuteListener;

/**
 * Parses the editor's replies the same way as UserInfoInteractorImp.
 */
public class UserInfoEditorInteractorImp extends UserInfoInteractorImp implements UserInfoEditorInteractor {

	public UserInfoEditorInteractorImp(UserInfoEditorExecuteListener<UserInfoModel> userInfoEditorExecuteListener) {
		super(userInfoEditorExecuteListener);
	}
}
