/*
 * Callback that hands back the wash ticket the user picked, or a noPayAuth notice with a tag.
 */
package com.prironia.ewash.view.options.carwash;

import com.prironia.ewash.model.account.AccountTicketModel;

/**
 * 类名:  IAccountChooseTicket<br/>
 * 类描述:在账户中返回选择的洗车券<br/>
 */
public interface IAccountChooseTicket {
	
	public void chooseTicket(AccountTicketModel.Data data);

	public void noPayAuth(int tag , String content);
}
