package com.cylenia.mill.http.response.model;

import java.util.List;

/**
 * One credit item of the user: its description, current value, the choices it offers and the
 * pictures uploaded for it.
 */
public class GetCreditDetailResponse {
	public String descTitle;
	public String descBody;
	public String tips;
	public String value;
	public String style;
	public List<Options> options;
	public List<String> pics;

	public String getDescTitle() {
		return descTitle;
	}

	public String getDescBody() {
		return descBody;
	}

	public String getTips() {
		return tips;
	}

	public String getValue() {
		return value;
	}

	public List<Options> getOptions() {
		return options;
	}

	public List<String> getPics() {
		return pics;
	}

	public static class Options {
		public String desc;
		public String value;

		public String getDesc() {
			return desc;
		}

		public String getValue() {
			return value;
		}
	}
}
