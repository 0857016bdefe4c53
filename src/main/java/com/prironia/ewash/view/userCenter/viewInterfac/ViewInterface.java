/*
 * Shared progress and message actions that every implementing view exposes.
 */
package com.prironia.ewash.view.userCenter.viewInterfac;

/**
 * 封装确保view层的动作一致
 */
public interface ViewInterface {

	public void showProgress();

	public void hideProgress();

	public void showMessage(int type);

}
