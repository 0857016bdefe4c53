/*
 * Contract for car-list presenters: request cars, then return replies through onResponse.
 */
package com.prironia.ewash.view.callwash.presenter;

import org.json.JSONObject;

public interface IBespeakCarsPresenterV2 {


    public void getCars();

    public void onResponse(JSONObject jsonObject, Enum<?> requestType);
}
