package com.prironia.ewash.view.userCenter.model.user;

/**
 * Adds nothing to UserInfoInteractor; it only gives the editor its own interactor type.
 */
public interface UserInfoEditorInteractor extends UserInfoInteractor {

}
