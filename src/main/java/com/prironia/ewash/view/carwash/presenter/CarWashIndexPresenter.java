/*
 * Presenter contract: pass on a JSON response with its enum request code, and inflate from an
 * argument list with an activity.
 */
package com.prironia.ewash.view.carwash.presenter;

import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public interface CarWashIndexPresenter {
    public void dispatchResponse(JSONObject jsonObject,Enum<?> code);
    public void inflate(ArrayList<Object> args, FragmentActivity context);

}
