/*
 * Read-only account response: code, message and a Data holding one Point block and a list of Card
 * entries. Point pairs available with expdate; each Card carries cardno, cardname, times, expdate,
 * bindcar and carno, all strings.
 */
package com.prironia.ewash.model.account;

import java.util.List;

/**
 * 账户积分与时间卡(旧版接口)
 */
public class AccountScoreModel {
	private int code;
	private String message;
	private Data data;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public Data getData() {
		return data;
	}

	public static class Data {
		private Point point;
		private List<Card> card;

		public Point getPoint() {
			return point;
		}

		public List<Card> getCard() {
			return card;
		}
	}

	public static class Point {
		private String available;
		private String expdate;

		public String getAvailable() {
			return available;
		}

		public String getExpdate() {
			return expdate;
		}
	}

	public static class Card {
		private String cardno;
		private String cardname;
		private String times;
		/**
		 * Point and Card each keep their own expdate string; the two are unrelated fields.
		 */
		private String expdate;
		private String bindcar;
		private String carno;

		public String getCardno() {
			return cardno;
		}

		public String getCardname() {
			return cardname;
		}

		public String getTimes() {
			return times;
		}

		public String getExpdate() {
			return expdate;
		}

		public String getBindcar() {
			return bindcar;
		}

		public String getCarno() {
			return carno;
		}
	}
}
