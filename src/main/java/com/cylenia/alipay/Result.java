package com.cylenia.alipay;

/**
 * 支付宝 SDK 返回串 resultStatus={..};memo={..};result={..} 中 result 部分的内容。
 */
public class Result {

	private final String result;

	public Result(String raw) {
		String prefix = "result={";
		int start = raw == null ? -1 : raw.indexOf(prefix);
		if (start < 0) {
			result = "";
		} else {
			start += prefix.length();
			int end = raw.indexOf("};", start);
			if (end < 0) {
				end = raw.lastIndexOf('}');
			}
			result = end < start ? raw.substring(start) : raw.substring(start, end);
		}
	}

	public String getResult() {
		return result;
	}
}
