// Stand-in for the Bugtags bug-reporting SDK (com.bugtags.library.fragment): hands a successful sign-in answer
// to the sign-in screen d.
package com.bugtags.library.fragment;

import com.bugtags.library.rest.c;

final class h implements c.Success {
	private final d screen;

	h(d screen) {
		this.screen = screen;
	}

	@Override
	public void a(com.bugtags.library.utils.h result) {
		screen.a(result);
	}
}
