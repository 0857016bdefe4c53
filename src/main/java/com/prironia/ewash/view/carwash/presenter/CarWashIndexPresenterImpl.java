/*
 * Connects the index view callback to an interactor. The constructor creates a
 * CarWashIndexInteractorImpl with this presenter as its execute listener, so the two reference
 * each other. dispatchResponse passes each JSON response and its enum code straight to that
 * interactor's package2Bean without inspecting them.
 */
package com.prironia.ewash.view.carwash.presenter;

import android.support.v4.app.FragmentActivity;

import com.prironia.ewash.view.carwash.execute.CarWashIndexExecuteListener;
import com.prironia.ewash.view.carwash.model.CarWashIndexInteractor;
import com.prironia.ewash.view.carwash.model.CarWashIndexInteractorImpl;
import com.prironia.ewash.view.carwash.viewInterfac.CarWashIndexViewCallBack;

import java.util.ArrayList;

import org.json.JSONObject;

public class CarWashIndexPresenterImpl implements CarWashIndexPresenter,CarWashIndexExecuteListener<Object> {
    /**
     * View callback supplied at construction and held for the presenter's lifetime.
     */
    private CarWashIndexViewCallBack carwashIndexCallBack;
    private CarWashIndexInteractor carWashIndexInteractor;
    public CarWashIndexPresenterImpl(CarWashIndexViewCallBack carwashIndexCallBack) {
        this.carwashIndexCallBack = carwashIndexCallBack;
        this.carWashIndexInteractor = new CarWashIndexInteractorImpl(this);
    }

    @Override
    public void dispatchResponse(JSONObject jsonObject, Enum<?> code) {

        carWashIndexInteractor.package2Bean(jsonObject, code);

    }

    @Override
    public void inflate(ArrayList<Object> list, FragmentActivity context){
    }

    @Override
    public void onGetInfoFinished(Object obj) {
    }
    @Override
    public void onGetOrderInfoFinish(ArrayList<Object> obj) {
    }


}
