package com.daldetec.loan.custom.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.daldetec.loan.R;

/**
 * 标题、说明和两个按钮的确认对话框，按钮的处理交给调用者
 */
public class CustomDialogFragment extends DialogFragment {

    private String title;

    private String summary;

    private String negativeText;

    private String positiveText;

    private View.OnClickListener negativeListener;

    private View.OnClickListener positiveListener;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.ppd_daldetec_dialog);
        dialog.setContentView(R.layout.ppd_dialog_custom);

        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        TextView summaryView = (TextView) dialog.findViewById(R.id.dialog_summary);
        summaryView.setText(summary);
        summaryView.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);

        TextView negativeButton = (TextView) dialog.findViewById(R.id.negative_btn);
        negativeButton.setText(negativeText);
        negativeButton.setOnClickListener(negativeListener);

        TextView positiveButton = (TextView) dialog.findViewById(R.id.positive_btn);
        positiveButton.setText(positiveText);
        positiveButton.setOnClickListener(positiveListener);
        return dialog;
    }
}
