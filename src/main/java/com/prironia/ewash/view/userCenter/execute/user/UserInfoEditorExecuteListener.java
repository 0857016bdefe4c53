package com.prironia.ewash.view.userCenter.execute.user;

/**
 * Adds nothing to UserInfoExecuteListener; it only gives the editor its own listener type.
 */
public interface UserInfoEditorExecuteListener<T> extends UserInfoExecuteListener<T> {

}
