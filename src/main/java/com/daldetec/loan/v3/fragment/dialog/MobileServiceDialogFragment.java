/*
 * Shows a bottom-anchored, screen-wide list of entries from a string array resource and dials the
 * number of a tapped entry. onAttach records the screen width from ScreenUtils, onCreateDialog
 * builds a ListView backed by the inner adapter, and each row is forced to that width. Entries use
 * '#' as a separator: the text before it is shown plainly, and the part after it is highlighted
 * and becomes the number in a tel: ACTION_VIEW intent. Any tap dismisses the dialog, whether or
 * not a call was started.
 */
package com.daldetec.loan.v3.fragment.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.daldetec.loan.R;
import com.daldetec.loan.adapter.BaseListAdapter;
import com.daldetec.loan.utils.ScreenUtils;

import java.util.Arrays;
import java.util.List;

public class MobileServiceDialogFragment extends DialogFragment implements AdapterView.OnItemClickListener {
    public static void showDialog(final FragmentManager fragmentManager) {
        new MobileServiceDialogFragment().show(fragmentManager, MobileServiceDialogFragment.class.getName());
    }

    /**
     * Set in onAttach, which runs before onCreateDialog, so both the window and the adapter see
     * the final value.
     */
    int width;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        ScreenUtils.init(activity);
        width = ScreenUtils.screenWidth;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.ppd_daldetec_dialog_mobileServiceSelector);
        dialog.setContentView(createListView());
        // Widens the window to the full screen width; together with bottom gravity the list spans
        // the bottom edge.
        dialog.getWindow().getAttributes().width = width;
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        return dialog;
    }

    private View createListView() {
        final ListView listView = new ListView(getActivity());
        // The adapter is kept in a field because onItemClick needs it to read the entry behind a
        // position.
        listView.setAdapter(adapter = new MobileServiceAdapter(getActivity()));
        listView.setSelector(R.drawable.ppd_selector_list_mobile_service);
        listView.setBackgroundColor(0xffffffff);
        Drawable divider = getResources().getDrawable(R.drawable.ppd_mobile_service_list_divider);
        listView.setDivider(divider);
        // The height is in pixels, so the divider stays one pixel thick at any density.
        listView.setDividerHeight(1);
        listView.setOnItemClickListener(this);

        return listView;
    }

    MobileServiceAdapter adapter;

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // An entry without '#' starts no call but still closes the dialog below.
        if (adapter.hasTelephone(position)) {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("tel:" + adapter.getTelephone(position)));
            startActivity(intent);
        }

        dismiss();
    }

    class MobileServiceAdapter extends BaseListAdapter<String> {

        int width;

        public MobileServiceAdapter(Context context) {
            super(context, R.layout.ppd_item_list_mobile_service_tel);
            // Copies the outer width at construction time. The adapter is built in onCreateDialog,
            // after onAttach, so the width is already set.
            width = MobileServiceDialogFragment.this.width;
            final String[] mobiles = context.getResources().getStringArray(R.array.ppd_mobile_service_tel);
            final List<String> data = Arrays.asList(mobiles);
            setItems(data);
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            final View view = super.getView(i, convertView, parent);
            // Forces each row to span the screen; the inflated row must already have layout
            // params.
            view.getLayoutParams().width = width;
            return view;
        }

        @Override
        protected void bindItem(final int position, final String item) {
            setItemText(android.R.id.text1, buildLabel(item));
        }

        private CharSequence buildLabel(final String item) {
            // For "Call#12345" every '#' becomes an opening font tag, giving "Call<font
            // color=...>12345</font>", so only the text after the separator is colored. An item
            // with no '#' is wrapped whole in the grey color.
            if (item.contains("#")) {
                return Html.fromHtml(item.replace("#", "<font color=\"#34b1da\">") + "</font>");
            } else {
                return Html.fromHtml("<font color=\"#999999\">" + item + "</font>");
            }
        }

        /**
         * Returns the second '#'-separated piece, so "Call#12345" gives "12345". onItemClick calls
         * this only after hasTelephone confirms the separator is present.
         */
        public String getTelephone(final int position) {
            final String item = (String) getItem(position);
            final String[] items = item.split("#");

            return items[1];
        }

        private boolean hasTelephone(final int position) {
            final String item = (String) getItem(position);
            return item.contains("#");
        }
    }
}
