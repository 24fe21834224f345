package com.daldetec.loan.framgment;

import android.content.Context;

import com.daldetec.loan.ESB.EsbClient;
import com.daldetec.loan.listenter.FirstFixListener;
import com.daldetec.loan.listenter.OnProcessListener;

import java.util.Map;

/**
 * Sends the profile step's ESB requests. An instance is also the fragment's location listener,
 * which unregisters on the first fix.
 */
class EsbRequestHelper extends FirstFixListener {
    final PersonalInfoOtherFragment fragment;

    EsbRequestHelper(PersonalInfoOtherFragment fragment) {
        this.fragment = fragment;
    }

    static void request(Context context, String url, Map<String, String> params, OnProcessListener listener) {
        EsbClient.getInstance().request(context, url, params, listener);
    }

    @Override
    protected Context context() {
        return fragment.getActivity();
    }
}
