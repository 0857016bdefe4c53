/*
 * Callback reporting a successful comment, identified by an integer tag.
 */
package com.prironia.ewash.view.options.carwash;

public interface ICommentSuccess {
	
	public void commentSuccess(int tag);
}
