/*
 * Interactor that holds the execute listener it is built with. CarWashIndexPresenterImpl creates
 * it and passes itself, so that listener is the presenter.
 */
package com.prironia.ewash.view.carwash.model;

import com.prironia.ewash.view.carwash.execute.CarWashIndexExecuteListener;

import org.json.JSONObject;

public class CarWashIndexInteractorImpl implements CarWashIndexInteractor {
    private CarWashIndexExecuteListener<Object> centerExecuteListener;

    public CarWashIndexInteractorImpl(CarWashIndexExecuteListener<Object> centerExecuteListener) {
        this.centerExecuteListener = centerExecuteListener;
    }

    @Override
    public void package2Bean(JSONObject jsonObject, Enum<?> code) {
    }
}
