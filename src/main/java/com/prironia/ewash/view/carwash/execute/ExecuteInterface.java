/*
 * Callback contract delivering one finished result of type E.
 */
package com.prironia.ewash.view.carwash.execute;

public interface ExecuteInterface<E> {
	 public void onGetInfoFinished(E e);
}
