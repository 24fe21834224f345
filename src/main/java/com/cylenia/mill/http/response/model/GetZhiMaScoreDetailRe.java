package com.cylenia.mill.http.response.model;

import java.util.List;

/**
 * The user's Zhima credit item: status (2 授权中, 3 已授权), score and its pictures.
 */
public class GetZhiMaScoreDetailRe {
	public String zhimaStatus;
	public String score;
	public String scoreShow;
	public String updateTime;
	public String id_card_name;
	public String title;
	public String content;
	public String style;
	public List<String> pics;

	public String getZhimaStatus() {
		return zhimaStatus;
	}

	public String getScore() {
		return score;
	}

	public String getScoreShow() {
		return scoreShow;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getId_card_name() {
		return id_card_name;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public List<String> getPics() {
		return pics;
	}
}
