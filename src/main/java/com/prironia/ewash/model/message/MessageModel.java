/*
 * Read-only message list: code and Data entries each with an id, a title and a created time. Only
 * Data is Serializable, so single messages can be passed on, not the list wrapper.
 */
package com.prironia.ewash.model.message;

import java.io.Serializable;
import java.util.List;

/**
 * 系统消息列表(旧版接口)
 */
public class MessageModel {
	private int code;
	private List<Data> data;

	public int getCode() {
		return code;
	}

	public List<Data> getData() {
		return data;
	}

	public static class Data implements Serializable {
		private static final long serialVersionUID = 1L;
		private String noticeid;
		private String title;
		private String created;

		public String getNoticeid() {
			return noticeid;
		}

		public String getTitle() {
			return title;
		}

		public String getCreated() {
			return created;
		}
	}
}
