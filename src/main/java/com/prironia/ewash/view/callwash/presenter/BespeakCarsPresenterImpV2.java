/*
 * Fetches the user's car list and passes it back to the view. getCars asks the view to send the
 * "cars" request, and the view returns the JSON reply through onResponse. A successful reply goes
 * to the execute object for parsing. The parsed list then comes back through notifyCarsData to the
 * view.
 */
package com.prironia.ewash.view.callwash.presenter;

import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.view.callwash.execute.BespeakCarsExecuteV2;
import com.prironia.ewash.view.callwash.execute.IBespeakCarsExecuteV2;
import com.prironia.ewash.view.callwash.model.BespeakCarModelV2;
import com.prironia.ewash.view.callwash.notify.IBespeakCarsExecuteNotifyV2;
import com.prironia.ewash.view.callwash.notify.IBespeakCarsViewNotifyV2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object serves as both the view's presenter and the execute object's callback, so the request
 * and reply paths meet here.
 */
public class BespeakCarsPresenterImpV2 implements IBespeakCarsPresenterV2, IBespeakCarsExecuteNotifyV2 {
    private IBespeakCarsViewNotifyV2 viewNotify;
    private IBespeakCarsExecuteV2 executeV2;

    public BespeakCarsPresenterImpV2(IBespeakCarsViewNotifyV2 viewNotify) {
        this.viewNotify = viewNotify;
        // The execute object gets this presenter as its notify target, so json2CarsData results
        // arrive back in notifyCarsData.
        executeV2 = new BespeakCarsExecuteV2(this);
    }

    @Override
    public void getCars() {
        viewNotify.doBespeakCarsRequest("cars", null, true, EWashActivity.RequestType.bespeakV2_cars);
    }

    @Override
    public void onResponse(JSONObject jsonObject, Enum<?> requestType) {
        try {
            if (jsonObject != null) {
                // Code 0 marks success. Any other code goes to the view as an error with the
                // server's message.
                if (jsonObject.getInt("code") == 0) {
                    if (requestType == EWashActivity.RequestType.bespeakV2_cars) executeV2.json2CarsData(jsonObject);
                } else {
                    viewNotify.isNetError(jsonObject.getInt("code"), jsonObject.getString("message"));
                }
            }

        } catch (JSONException e) {
        }
    }

    @Override
    public void notifyCarsData(List<BespeakCarModelV2> cars) {
        viewNotify.setCarsData(cars);
    }
}
