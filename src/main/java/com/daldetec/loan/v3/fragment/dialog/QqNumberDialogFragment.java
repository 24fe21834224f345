/*
 * Asks the user for a number, checks it locally and posts it to the server under the key "QQ".
 * onCreateDialog wires the submit and cancel buttons to separate listener classes. submitQqNumber
 * validates the input, shows the shared loading indicator and sends the request; its response and
 * error listeners later hide that indicator. The activity may implement QqNumberCallback, kept in
 * the package-visible callback field between attach and detach, to hear about dismissals and
 * successful saves.
 */
package com.daldetec.loan.v3.fragment.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.daldetec.loan.R;
import com.daldetec.loan.ESB.ApiConfig;
import com.daldetec.loan.ESB.EsbClient;
import com.daldetec.loan.common.LoadingManager;

import java.util.HashMap;
import java.util.Map;

public class QqNumberDialogFragment extends DialogFragment {
    public static final String TAG = QqNumberDialogFragment.class.getName();

    public static DialogFragment showDialog(FragmentManager fragmentManager) {
        final DialogFragment dialog = new QqNumberDialogFragment();
        dialog.show(fragmentManager, TAG);

        return dialog;
    }

    /*package*/ QqNumberCallback callback;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Keeps this fragment instance, and the request listeners that reference it, across
        // activity recreation.
        setRetainInstance(true);

        // A host without the callback is accepted; callback then stays null and notifications are
        // skipped.
        if (activity instanceof QqNumberCallback) {
            callback = (QqNumberCallback) activity;
        }
    }

    @Override
    public void onDetach() {
        callback = null;
        super.onDetach();
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);

        // Runs on cancel and also on the dismissal after a successful save, so in that case
        // onDismissed follows onSaveSuccess.
        if (callback != null) {
            callback.onDismissed();
        }
    }

    EditText input;

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.ppd_daldetec_dialog);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ppd_dialog_qq_number_input);
        // Kept for submitQqNumber, which reads it when the submit listener calls.
        input = (EditText) dialog.findViewById(R.id.qq_input);
        dialog.findViewById(R.id.positive_btn).setOnClickListener(new QqSubmitListener(this));
        dialog.findViewById(R.id.negative_btn).setOnClickListener(new QqCancelListener(this));

        return dialog;
    }

    /*package*/ final void submitQqNumber() {
        String qq = input.getText().toString();

        // An empty field or "1234" only shows a toast and leaves the dialog open; "12345" or
        // anything longer reaches the request.
        if (TextUtils.isEmpty(qq)) {
            Toast.makeText(getActivity(), R.string.ppd_string_dialog_qq_number_empty, Toast.LENGTH_SHORT).show();
        } else if (qq.length() < 5) {
            Toast.makeText(getActivity(), R.string.ppd_string_dialog_qq_number_invalidate, Toast.LENGTH_SHORT).show();
        } else {
            final Activity activity = getActivity();
            final LoadingManager loadingManager = LoadingManager.getInstance();
            // Shown before the request. The response and error listeners hide it only while the
            // fragment is not detached.
            loadingManager.show(activity);

            final String url = ApiConfig.getInstance().qqUrl;
            final Map<String, String> params = new HashMap<>(1);
            params.put("QQ", qq);
            final EsbClient client = EsbClient.getInstance();
            client.request(activity,
                    url,
                    params,
                    new QqSaveResponseListener(this),
                    new QqSaveErrorListener(this));
        }
    }

    /**
     * onSaveSuccess is called only for a zero status; onDismissed is called on every dismissal
     * while attached.
     */
    public interface QqNumberCallback {
        void onDismissed();
        void onSaveSuccess();
    }
}
