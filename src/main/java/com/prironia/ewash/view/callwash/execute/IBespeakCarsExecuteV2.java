/*
 * Declares a single method that takes the car-list JSON reply.
 */
package com.prironia.ewash.view.callwash.execute;

import org.json.JSONObject;

public interface IBespeakCarsExecuteV2 {


    void json2CarsData(JSONObject json);
}
