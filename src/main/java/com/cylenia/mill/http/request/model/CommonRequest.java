package com.cylenia.mill.http.request.model;

/**
 * The parameters every request carries (channel, device, location, account, version), handed to
 * the H5 pages as JSON.
 */
public class CommonRequest extends ParamRequest {
	public String c_id;
	public String d_id;
	public String p;
	public String timestemp;
	public String from;
	public String d_bd;
	public String d_ml;
	public String lat;
	public String lng;
	public String u_id;
	public String token;
	public String ver;

	public void setC_id(String c_id) {
		this.c_id = c_id;
	}

	public void setD_id(String d_id) {
		this.d_id = d_id;
	}

	public void setP(String p) {
		this.p = p;
	}

	public void setTimestemp(String timestemp) {
		this.timestemp = timestemp;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setD_bd(String d_bd) {
		this.d_bd = d_bd;
	}

	public void setD_ml(String d_ml) {
		this.d_ml = d_ml;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public void setU_id(String u_id) {
		this.u_id = u_id;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}
}
