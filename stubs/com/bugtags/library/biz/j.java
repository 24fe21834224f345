// Stand-in for the Bugtags bug-reporting SDK (com.bugtags.library.biz): keeps the access token of the session.
package com.bugtags.library.biz;

public class j {
	private static String token;

	public static void a(String accessToken) {
		token = accessToken;
	}
}
