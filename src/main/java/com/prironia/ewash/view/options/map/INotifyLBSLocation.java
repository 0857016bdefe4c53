/*
 * Callback contract taking a location description plus longitude and latitude as strings.
 */
package com.prironia.ewash.view.options.map;

public interface INotifyLBSLocation {

	public void notifyLocation(String discription, String longitude, String latitude);
	
}
