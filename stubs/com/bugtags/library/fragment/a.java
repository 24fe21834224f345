// Stand-in for the Bugtags bug-reporting SDK (com.bugtags.library.fragment): the base of the SDK's screens.
// It inflates the layout a() names, lets the screen bind it in a(ViewGroup, Bundle), and gives the host activity
// as c(). f() runs as the screen comes to the front, g() as it leaves (it closes the soft keyboard).
package com.bugtags.library.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.bugtags.library.utils.j;

public abstract class a extends Fragment {

	protected abstract int a();

	protected abstract void a(ViewGroup rootView, Bundle savedInstanceState);

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		com.bugtags.library.utils.d.init(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(a(), container, false);
		a(root, savedInstanceState);
		return root;
	}

	protected Activity c() {
		return getActivity();
	}

	protected void f() {
		j.c("page:", getClass().getName());
	}

	protected void g() {
		View view = getView();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) c().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
