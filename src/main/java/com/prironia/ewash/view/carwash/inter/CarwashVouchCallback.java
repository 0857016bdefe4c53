/*
 * Callback contract that delivers a Vouch together with an integer specialMapsId.
 */
package com.prironia.ewash.view.carwash.inter;

import com.prironia.ewash.view.vouch.model.Vouch;

public interface CarwashVouchCallback {
    public void getVouch(Vouch vouch,int specialMapsId);
}
