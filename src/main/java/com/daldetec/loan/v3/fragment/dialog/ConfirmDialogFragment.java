/*
 * Shows a two-button confirmation dialog whose message travels in the fragment arguments and,
 * after recreation, in saved state. A static showDialog creates the requested subclass by
 * reflection, stores the message and shows it. onCreate reads the message back before
 * onCreateDialog inflates the layout and binds the text and click listeners. The hosting activity
 * must implement OnButtonsClickCallback, held in the package-visible callback field from attach to
 * detach and read by the separate button listener classes on each click. Subclasses change only
 * the button labels by overriding getPositiveText and getNegativeText.
 */
package com.daldetec.loan.v3.fragment.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldetec.loan.R;

public class ConfirmDialogFragment extends DialogFragment {

    /**
     * Used as the fragment tag for every instance, so subclasses shown through showDialog share
     * it.
     */
    private static final String TAG = ConfirmDialogFragment.class.getName();

    private static final String EXTRA_MESSAGE = "extra_message";

    /*package*/ OnButtonsClickCallback callback;

    private String message;

    /**
     * dialogClass needs an accessible no-argument constructor. If newInstance throws, the
     * exception is printed, nothing is shown and null is returned, so callers must check the
     * result.
     */
    public static ConfirmDialogFragment showDialog(FragmentManager fragmentManager, @NonNull final Class<? extends ConfirmDialogFragment> dialogClass, @NonNull final String message) {
        ConfirmDialogFragment dialogFragment = null;
        try {
            dialogFragment = dialogClass.newInstance();
            final Bundle args = new Bundle(1);
            args.putString(EXTRA_MESSAGE, message);
            dialogFragment.setArguments(args);

            dialogFragment.show(fragmentManager, TAG);
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return dialogFragment;
    }

    public static ConfirmDialogFragment showDialog(FragmentManager fragmentManager, @NonNull final String message) {
        return showDialog(fragmentManager, ConfirmDialogFragment.class, message);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        // Attaching to any other activity fails at once, so a missing callback shows up at attach
        // time rather than on the first click.
        if (activity instanceof OnButtonsClickCallback) {
            callback = (OnButtonsClickCallback) activity;
        } else {
            throw new UnsupportedOperationException("Please implementation OnButtonsClickCallback");
        }
    }

    @Override
    public void onDetach() {
        // Cleared so the button listeners, which check for null, stop forwarding clicks once the
        // activity is gone.
        callback = null;
        super.onDetach();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments take priority. Saved state is read only when the arguments lack the key, for
        // example when the fragment was created without showDialog.
        if (!readMessage(getArguments())) {
            readMessage(savedInstanceState);
        }
    }

    /*package*/ boolean readMessage(final Bundle args) {
        boolean result = false;
        if (args != null && args.containsKey(EXTRA_MESSAGE)) {
            result = true;
            message = args.getString(EXTRA_MESSAGE);
        }

        return result;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.ppd_daldetec_dialog);
        final ViewGroup customView = (ViewGroup) View.inflate(getActivity(), R.layout.ppd_dialog_confirm, null);
        bindViews(customView);
        dialog.setContentView(customView);

        return dialog;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stores the message so readMessage can restore it from saved state in onCreate.
        outState.putString(EXTRA_MESSAGE, message);
    }

    private void bindViews(final ViewGroup container) {
        final TextView messageView = (TextView) container.findViewById(R.id.message);
        // Runs after onCreate has read message. The layout must contain the ids message,
        // negative_btn and positive_btn, because each lookup result is used without a null check.
        messageView.setText(message);

        final TextView negativeButton = (TextView) container.findViewById(R.id.negative_btn);
        negativeButton.setText(getNegativeText());
        // The listeners hold this fragment rather than the callback, so they read whichever
        // callback is current at click time.
        negativeButton.setOnClickListener(new NegativeButtonListener(this));

        final TextView positiveButton = (TextView) container.findViewById(R.id.positive_btn);
        positiveButton.setText(getPositiveText());
        positiveButton.setOnClickListener(new PositiveButtonListener(this));
    }

    public CharSequence getPositiveText() {
        return getString(R.string.ppd_dialog_btn_positive);
    }

    public CharSequence getNegativeText() {
        return getString(R.string.ppd_dialog_btn_negative);
    }

    /**
     * Both methods receive the fragment itself, so the activity can dismiss it or tell which
     * dialog fired.
     */
    public interface OnButtonsClickCallback {
        void onPositiveClick(DialogFragment dialog);
        void onNegativeClick(DialogFragment dialog);
    }
}
