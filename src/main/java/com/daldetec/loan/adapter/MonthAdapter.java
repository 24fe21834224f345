/*
 * Feeds a spinner a fixed pair of term labels held in an array. getView draws the closed spinner
 * and getDropDownView draws the open list, both from one item layout. Drop-down rows also get a
 * background without an arrow. The array is set only in the constructor, so observer registration
 * does nothing and isEmpty reports false.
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

public class MonthAdapter implements SpinnerAdapter {
    private String[] months;
    private Context context;

    public MonthAdapter(Context context) {
        this.context = context;
        // Spinner positions index straight into this array, so getCount is 2.
        this.months = new String[]{"三个月", "六个月"};
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        String item = months[position];
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ppd_spinner_item, parent, false);
            // The background is set only when the row is inflated, so a recycled drop-down row
            // keeps it.
            convertView.setBackgroundResource(R.drawable.ppd_spinner_no_arrow);
        }

        TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
        textView.setText(item);
        return convertView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public int getCount() {
        return months.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the label string itself, while every id is 0.
        return months[position];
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
        String item = months[position];
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ppd_spinner_item, parent, false);
        }

        TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
        textView.setText(item);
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
