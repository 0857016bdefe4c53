/*
 * Starts navigation from the current coordinates to a destination, with address, host fragment,
 * loading dialog and a source flag.
 */
package com.prironia.ewash.view.carwash.execute;

import com.ixrivia.developer.sdk.view.weight.dialog.LoadingDialog;
import com.prironia.ewash.framework.BasicControlFragment;

public interface CarWashMapNavExecute  {
	
	public void nav(double current_lat,double current_lng,double latitude,double longitude,String address,BasicControlFragment carwashMapFragment,LoadingDialog dialog,int flagFrom);
}
