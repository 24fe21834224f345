// Stand-in for the Tencent MTA statistics SDK (com.tencent.stat): its settings.
package com.tencent.stat;

public class StatConfig {
	static boolean debug;

	public static void setDebugEnable(boolean enable) {
		debug = enable;
	}
}
