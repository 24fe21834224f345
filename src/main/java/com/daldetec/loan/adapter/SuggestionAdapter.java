/*
 * Backs a typed-suggestion list: setItems stores the full list, and the Filter narrows it to
 * entries containing the typed text. filteredList is what the rows show and what getCount counts.
 * It starts as the full list and is replaced only by a non-empty filter result. Each row is a
 * single TextView whose click listener passes that row's text to the OnItemSelectedListener given
 * at construction.
 */
package com.daldetec.loan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.daldetec.loan.R;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 自定义联想输入提示框的提示适配器
 */
public class SuggestionAdapter extends BaseAdapter implements Filterable {
    List<String> allItems;
    List<String> filteredList;

    public interface OnItemSelectedListener {
        void onItemSelected(String item);
    }

    private Context context;
    private LayoutInflater inflater;
    OnItemSelectedListener listener;

    public SuggestionAdapter(Context context, OnItemSelectedListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Zero until setItems is called.
        return filteredList != null ? filteredList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView itemView;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ppd_layout_expandable_list_view_item_child_single_text,
                    parent, false);
            itemView = (TextView) convertView.findViewById(R.id.tv_expandable_list_view_item_child);
            // The TextView is kept in the tag so recycled rows skip the lookup.
            convertView.setTag(itemView);
        } else {
            itemView = (TextView) convertView.getTag();
        }

        final String itemText = this.filteredList.get(position);
        itemView.setText(itemText);
        // Set again on every bind, so a recycled row reports its current text.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemSelected(itemText);
            }
        });
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * 定义新的 Filter 来过滤
     */
    private Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            if (constraint != null && allItems != null) {
                List<String> tempList = new ArrayList<>();
                for (String item : allItems) {
                    // Plain case-sensitive substring match. With items 上海, 海口 and 北京, the
                    // constraint 海 keeps the first two. A null constraint or null allItems leaves
                    // the count at 0.
                    if (TextUtils.indexOf(item, constraint) != -1) {
                        tempList.add(item);
                    }
                }

                filterResults.values = tempList;
                filterResults.count = tempList.size();
            }
            return filterResults;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // With zero matches the previous filteredList stays and the data set is only
            // invalidated.
            if (results.count > 0) {
                filteredList = (List<String>) results.values;
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    };

    public void setItems(List<String> items) {
        this.allItems = items;
        // Both fields point to the same list, so every item shows until a filter result replaces
        // filteredList.
        this.filteredList = items;
        notifyDataSetChanged();
    }
}
