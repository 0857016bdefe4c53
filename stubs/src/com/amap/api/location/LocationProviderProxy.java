// Stands in for the AMap location SDK's LocationProviderProxy (provider names).
package com.amap.api.location;

/**
 * Names of the location providers.
 */
public class LocationProviderProxy {

	/** The network provider; callers also pass it as the literal "lbs". */
	public static final String AMapNetwork = "lbs";
}
