/*
 * Read-only list of transactions, each a type, time and pay amount as strings.
 */
package com.prironia.ewash.model.account;

import java.util.List;

/**
 * 账户消费记录(旧版接口)
 */
public class AccountHistoryModel {
	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	public static class Data {
		/**
		 * Free text; no enum limits its values.
		 */
		private String txntype;
		private String txntime;
		private String pay;

		public String getTxntype() {
			return txntype;
		}

		public String getTxntime() {
			return txntime;
		}

		public String getPay() {
			return pay;
		}
	}
}
