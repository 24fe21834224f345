// Stand-in for the Zhima (Sesame) credit SDK (com.android.moblie.zmxy.antgroup.creditsdk.app): the outcome of a
// credit authorisation.
package com.android.moblie.zmxy.antgroup.creditsdk.app;

import android.os.Bundle;

public interface ICreditListener {
	void onComplete(Bundle result);

	void onError(Bundle result);

	void onCancel();
}
