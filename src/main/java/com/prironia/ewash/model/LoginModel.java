/*
 * Holds login data in two shapes beside code and message: top-level id, nickname, sex, score and
 * sessionId, and a nested Data with id, username, sex, jifen and sessionid. All fields are
 * read-only.
 */
package com.prironia.ewash.model;

/**
 * 登录用户信息（登录返回的 customer）
 */
public class LoginModel {
	private int code;
	private String message;
	private Data data;
	private String id;
	private String nickname;
	private String sex;
	private String score;
	/**
	 * The case differs from Data's sessionid; the two are separate fields.
	 */
	private String sessionId;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public Data getData() {
		return data;
	}

	public String getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getSex() {
		return sex;
	}

	public String getScore() {
		return score;
	}

	public String getSessionId() {
		return sessionId;
	}

	/** 旧版登录接口的 data **/
	public static class Data {
		private String id;
		private String username;
		private String sex;
		private String jifen;
		private String sessionid;

		public String getId() {
			return id;
		}

		public String getUsername() {
			return username;
		}

		public String getSex() {
			return sex;
		}

		public String getJifen() {
			return jifen;
		}

		public String getSessionid() {
			return sessionid;
		}
	}
}
