/*
 * Declares four parsers that turn a server JSON response into vouch, card-group or score data.
 */
package com.prironia.ewash.view.vouch.execute;

import org.json.JSONObject;

public interface IVouchExecute {
	
	void json2VouchData(JSONObject jsonObject);
	
	void json2VouchBespeakData(JSONObject jsonObject);
	
	void json2VouchCarwashData(JSONObject jsonObject);

	void json2ScoreData(JSONObject jsonObject);
	
}
