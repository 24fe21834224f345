package com.cylenia.mill.bean;

import java.io.Serializable;

/**
 * One red packet (coupon) of the user; passed between screens in an Intent.
 */
public class RedPacketBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String serial_number;
	public String money;
	public String type_name;
	public String desc;
	public String end_time;
	public String status;
	public String url;

	public String getSerial_number() {
		return serial_number;
	}

	public String getMoney() {
		return money;
	}

	public String getType_name() {
		return type_name;
	}

	public String getDesc() {
		return desc;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getStatus() {
		return status;
	}

	public String getUrl() {
		return url;
	}
}
