// Stand-in for the Bugtags bug-reporting SDK (com.bugtags.library.fragment): click listener of the sign-in screen d,
// the finish button: checks the form and signs in.
package com.bugtags.library.fragment;

import android.view.View;

final class e implements View.OnClickListener {
	private final d screen;

	e(d screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.i();
	}
}
