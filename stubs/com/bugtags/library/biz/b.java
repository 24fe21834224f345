// Stand-in for the Bugtags bug-reporting SDK (com.bugtags.library.biz): keeps the signed-in user.
package com.bugtags.library.biz;

import com.bugtags.library.utils.h;

public class b {
	private static final b instance = new b();
	private h user;

	public static b a() {
		return instance;
	}

	public void a(h user) {
		this.user = user;
	}
}
