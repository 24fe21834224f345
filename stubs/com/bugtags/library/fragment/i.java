// Stand-in for the Bugtags bug-reporting SDK (com.bugtags.library.fragment): hands a failed or refused sign-in to
// the sign-in screen d.
package com.bugtags.library.fragment;

import com.bugtags.library.rest.c;

final class i implements c.Failure {
	private final d screen;

	i(d screen) {
		this.screen = screen;
	}

	@Override
	public void a(String message) {
		screen.a(message);
	}
}
