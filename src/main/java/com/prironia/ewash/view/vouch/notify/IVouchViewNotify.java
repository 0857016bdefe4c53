/*
 * Callbacks the presenters use on their view: to show vouch data, scores or errors, and to have
 * the view send network requests, plainly or through the DES variant.
 */
package com.prironia.ewash.view.vouch.notify;

import com.prironia.ewash.view.vouch.model.Vouch;
import com.prironia.ewash.view.vouch.model.VouchBespeakModelV2;

import java.util.List;
import java.util.Map;

public interface IVouchViewNotify {
	
	void setSMWashVouchData(List<VouchBespeakModelV2.Cards> vouchData);
	
	void setAllVouchData(List<Vouch> vouchData);
    
	void isNetError(int code, String message);
	
    void setNoData();
    
    void doVouchRequest(String url, Map<String, Object> param, boolean isHideDialog,  Enum<?> type);

	void setScoreData(String scoreInfo);
	
	void doVouchRequestDES(String url, Map<String, Object> param, Enum<?> type);
}
