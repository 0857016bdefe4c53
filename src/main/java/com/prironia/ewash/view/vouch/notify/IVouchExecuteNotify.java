/*
 * Callbacks through which the parser returns results: card groups, a flat vouch list, an empty
 * result, or a labelled score.
 */
package com.prironia.ewash.view.vouch.notify;

import com.prironia.ewash.view.vouch.model.Vouch;
import com.prironia.ewash.view.vouch.model.VouchBespeakModelV2;

import java.util.List;

public interface IVouchExecuteNotify {
	
	void notifyVouchData(List<VouchBespeakModelV2.Cards> vouchData);
	
	void notifyAllVouchData(List<Vouch> vouchData);
	
    void notifyNoData();

	void notifyScoreData(String scoreData);
}
