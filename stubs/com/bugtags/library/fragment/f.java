// Stand-in for the Bugtags bug-reporting SDK (com.bugtags.library.fragment): click listener of the sign-in screen d,
// the cancel button: leaves the sign-in screen.
package com.bugtags.library.fragment;

import android.view.View;

final class f implements View.OnClickListener {
	private final d screen;

	f(d screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.j();
	}
}
