/*
 * Contract with one method that takes a JSON object together with an enum code.
 */
package com.prironia.ewash.view.carwash.model;

import org.json.JSONObject;

public interface CarWashIndexInteractor {
    public void package2Bean(JSONObject jsonObject, Enum<?> code);

}
