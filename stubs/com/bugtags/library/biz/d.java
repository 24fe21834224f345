// Stand-in for the Bugtags bug-reporting SDK (com.bugtags.library.biz): the session state; b() marks it signed in.
package com.bugtags.library.biz;

public class d {
	private static final d instance = new d();
	private boolean signedIn;

	public static d a() {
		return instance;
	}

	public void b() {
		signedIn = true;
	}
}
