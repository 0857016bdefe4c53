/*
 * Callback for a chosen ticket, or for a refusal carrying a type and message.
 */
package com.prironia.ewash.view.carwash;

import com.prironia.ewash.model.account.AccountTicketModel;

public interface IAccountChooseTicket{
	public void chooseTicket(AccountTicketModel.Data data);
	public void noPayAuth(int type,String msg);
}
