// Stand-in for the Bugtags bug-reporting SDK (com.bugtags.library.utils): a JSON object read by name; a missing
// text reads as "".
package com.bugtags.library.utils;

import org.json.JSONObject;

public class h {
	private final JSONObject json;

	public h(JSONObject json) {
		this.json = json;
	}

	public h b(String name) {
		JSONObject child = json.optJSONObject(name);
		return child == null ? null : new h(child);
	}

	public String c(String name) {
		return json.optString(name);
	}
}
