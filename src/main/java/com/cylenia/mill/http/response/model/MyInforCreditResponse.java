package com.cylenia.mill.http.response.model;

import java.util.ArrayList;

/**
 * One group of the user's credit information, each entry an InforDetail row.
 */
public class MyInforCreditResponse {
	public ArrayList<InforDetail> c_list;

	public ArrayList<InforDetail> getC_list() {
		return c_list;
	}

	/**
	 * One row: c_index "1" starts a group titled c_title; c_click "1" makes it open c_type's
	 * screen; c_option holds the choices of a picker row.
	 */
	public static class InforDetail {
		public String c_index;
		public String c_title;
		public String c_name;
		public String c_value;
		public String c_type;
		public String c_code;
		public String c_click;
		public boolean c_edit;
		public ArrayList<Option> c_option = new ArrayList<Option>();

		public String getC_index() {
			return c_index;
		}

		public String getC_title() {
			return c_title;
		}

		public String getC_name() {
			return c_name;
		}

		public String getC_value() {
			return c_value;
		}

		public String getC_type() {
			return c_type;
		}

		public String getC_code() {
			return c_code;
		}

		public String getC_click() {
			return c_click;
		}

		public boolean isC_edit() {
			return c_edit;
		}

		public ArrayList<Option> getC_option() {
			return c_option;
		}

		public static class Option {
			public String op_desc;
			public String op_code;

			public String getOp_desc() {
				return op_desc;
			}

			public String getOp_code() {
				return op_code;
			}
		}
	}
}
