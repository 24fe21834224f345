package com.cylenia.mill.http.response.model;

/**
 * One recommended loan platform. rate_type 1 is a daily rate, 2 a monthly one; link_type 1 opens
 * link_url as a web page.
 */
public class LoanPlantFromsResponse {
	public String id;
	public String name;
	public String intro;
	public String logo_url;
	public String rate;
	public int rate_type;
	public String succ_rate;
	public Integer tag_type;
	public String tag_pic_url;
	public int link_type;
	public String link_url;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIntro() {
		return intro;
	}

	public String getLogo_url() {
		return logo_url;
	}

	public String getRate() {
		return rate;
	}

	public int getRate_type() {
		return rate_type;
	}

	public String getSucc_rate() {
		return succ_rate;
	}

	public Integer getTag_type() {
		return tag_type;
	}

	public String getTag_pic_url() {
		return tag_pic_url;
	}

	public int getLink_type() {
		return link_type;
	}

	public String getLink_url() {
		return link_url;
	}
}
