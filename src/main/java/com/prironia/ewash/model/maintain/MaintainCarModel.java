/*
 * Read-only response with a code and a list of Data entries; only Data is Serializable, so single
 * entries can be passed on but the wrapper cannot.
 */
package com.prironia.ewash.model.maintain;

import java.io.Serializable;
import java.util.List;

/**
 * 保养车系/车型列表
 */
public class MaintainCarModel {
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
		/**
		 * Capitalised field names are kept as they stand, and the getters follow them.
		 */
		private String InxCode;
		private String FactoryName;
		private String SMIName;
		private String StyleYear;

		public String getInxCode() {
			return InxCode;
		}

		public String getFactoryName() {
			return FactoryName;
		}

		public String getSMIName() {
			return SMIName;
		}

		public String getStyleYear() {
			return StyleYear;
		}
	}
}
