/*
 * Plain data holder for a description, a URL and several integer settings, exposed through getters
 * and setters with no logic.
 */
package com.cylenia.mill.model;

public class ModifyPublicIouDetail  {
	private String desc;
	private int def_val;
	private String url;
	private int if_h5;
	/**
	 * pres_code and info_pres_code are boxed, so their getters return null until set. Their
	 * setters take int, so once set, these fields cannot be put back to null through them.
	 */
	private Integer pres_code;
	private int index;
	private Integer info_pres_code;

	public int getDef_val() {
		return def_val;
	}

	public void setDef_val(int def_val) {
		this.def_val = def_val;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getIf_h5() {
		return if_h5;
	}

	public void setIf_h5(int if_h5) {
		this.if_h5 = if_h5;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public Integer getPres_code() {
		return pres_code;
	}

	public void setPres_code(int pres_code) {
		this.pres_code = pres_code;
	}

	public Integer getInfo_pres_code() {
		return info_pres_code;
	}

	public void setInfo_pres_code(int info_pres_code) {
		this.info_pres_code = info_pres_code;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
