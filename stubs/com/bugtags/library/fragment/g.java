// Stand-in for the Bugtags bug-reporting SDK (com.bugtags.library.fragment): click listener of the sign-in screen d,
// the captcha image: loads a new captcha.
package com.bugtags.library.fragment;

import android.view.View;

final class g implements View.OnClickListener {
	private final d screen;

	g(d screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.h();
	}
}
