/*
 * Feeds the loan-term spinner from a list of Rates, showing each entry's month count followed by a
 * month suffix. A Rates whose month is 0 is shown as the placeholder prompt instead. The list is
 * held by reference and observer registration does nothing, so changes to it are never announced.
 * hasSameRates compares another list with the held one.
 */
package com.daldetec.loan.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.daldetec.loan.R;
import com.daldetec.loan.model.Rates;

import java.util.List;

/**
 * 借款期数 Spinner 的适配数据。
 */
public class RatesSpinnerAdapter implements SpinnerAdapter {
    private List<Rates> rates;
    private Context context;
    /**
     * Shown for any entry whose month is 0, in both the closed and drop-down views.
     */
    private String placeholder = "请选择期数";

    public RatesSpinnerAdapter(Context context, List<Rates> rates) {
        this.context = context;
        this.rates = rates;
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        Rates item = rates.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ppd_spinner_item, parent, false);
            // Only drop-down rows get the arrowless background, and only when they are first
            // inflated.
            convertView.setBackgroundResource(R.drawable.ppd_spinner_no_arrow);
        }

        TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
        // Month 0 maps to the placeholder, and any other value is concatenated, so 12 becomes
        // "12个月". getView below applies the same rule.
        if (item.getMonth() == 0) {
            textView.setText(placeholder);
        } else {
            textView.setText(item.getMonth()
                    + "个月");
        }
        return convertView;
    }


    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    public boolean hasSameRates(List<Rates> rates) {
        // Uses List.equals, so the result is true only for lists of the same size with pairwise
        // equal Rates in the same order, as Rates defines equality.
        return this.rates.equals(rates);
    }

    @Override
    public int getCount() {
        return rates.size();
    }

    @Override
    public Object getItem(int position) {
        return rates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Rates item = rates.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ppd_spinner_item, parent, false);
        }

        TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
        if (item.getMonth() == 0) {
            textView.setText(placeholder);
        } else {
            textView.setText(item.getMonth()
                    + "个月");
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }
}
