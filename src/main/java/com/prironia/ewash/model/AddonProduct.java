/*
 * Holds only whether an add-on product is selected; the flag defaults to false.
 */
package com.prironia.ewash.model;

/**
 * 叫洗车的附加产品
 */
public class AddonProduct {
	private boolean isselected;

	public boolean isIsselected() {
		return isselected;
	}

	public void setIsselected(boolean isselected) {
		this.isselected = isselected;
	}
}
