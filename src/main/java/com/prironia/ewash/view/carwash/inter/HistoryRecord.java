/*
 * Contract for a view that shows, hides, saves an address string and finishes.
 */
package com.prironia.ewash.view.carwash.inter;

public interface HistoryRecord {

	public void showView();

	public void hide();

	public void save(String address);

	public void finish();

}
