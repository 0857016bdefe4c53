/*
 * Describes the activities open to a home wash as nested read-only types. The root holds Data,
 * Data holds Promotions, and Promotions holds the list of Selected entries, each with an id, title
 * and description, so a caller walks getData().getPromotions().getSelected().
 */
package com.prironia.ewash.view.callwash.model;

import java.util.List;

/**
 * 上门洗车可参加的活动
 */
public class BespeakActiveModelV2 {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private Promotions promotions;

		public Promotions getPromotions() {
			return promotions;
		}
	}

	public static class Promotions {
		/** 已选中的活动 **/
		private List<Selected> selected;

		public List<Selected> getSelected() {
			return selected;
		}
	}

	/**
	 * Each entry exposes its three strings through getters only.
	 */
	public static class Selected {
		private String id;
		private String title;
		private String desc;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getDesc() {
			return desc;
		}
	}
}
