/*
 * Declares the events a search view reports to its owner: history taps, paged keyword requests,
 * clearing, saving, finishing, history refreshes, showing and text edits. Because it extends
 * OnItemClickListener, implementers also receive plain list item clicks.
 */
package com.prironia.ewash.view.searchview.inter;

import android.view.View;
import android.widget.AdapterView;

public interface SearchViewCallBack extends AdapterView.OnItemClickListener{

	public void HistoryItemClick(AdapterView<?> parent, View view, int position, long id) ;

	public void NetRequest(String keywords, int PageNum, int PageSize) ;

	public void EditClear() ;

	public void Save(String searchText);

	public void Finish() ;
	
	public void GetHistoryData() ;
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) ;
	
	public void ShowView();
	//文字修改处理
	public void textAfterChangedRequest(String searchText);
}
