// Stand-in for the Umeng push SDK (com.umeng.message.entity): a push message, its notification title and text and
// its extra key/value fields.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
	public String title;
	public String text;
	public Map<String, String> extra = new HashMap<String, String>();
}
