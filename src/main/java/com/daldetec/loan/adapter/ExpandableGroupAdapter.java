/*
 * Shows named groups of text children in an ExpandableListView and reports a tapped child's text
 * to a SuggestionAdapter.OnItemSelectedListener. groups stays null until setGroups is called, and
 * the count and lookup methods treat null as empty. setGroups then opens every group through the
 * held list view. Group and child rows each inflate a one-text layout and keep its TextView in the
 * row tag for reuse. Child taps are handled by a click listener on the text view, not by list
 * selection, which isChildSelectable turns off.
 */
package com.daldetec.loan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.daldetec.loan.R;

import java.util.List;

/**
 * 可折叠组 ListView 的结构
 */
public class ExpandableGroupAdapter extends BaseExpandableListAdapter {
    private List<GroupItem> groups = null;
    private LayoutInflater inflater;
    private ExpandableListView listView;
    SuggestionAdapter.OnItemSelectedListener listener;

    public ExpandableGroupAdapter(Context context,
                                  ExpandableListView listView, SuggestionAdapter.OnItemSelectedListener listener) {
        this.listView = listView;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        // With null groups the count is 0, so nothing is drawn before setGroups.
        return groups != null ? groups.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose children list is null counts as having none.
        int count = 0;
        if (groups != null) {
            List<String> children = groups.get(groupPosition).children;
            if (children != null) {
                count = children.size();
            }
        }
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups != null ? groups.get(groupPosition) : null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups != null ? groups.get(groupPosition).children.get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child id is 0 and hasStableIds is false, so rows are never tracked by
        // id.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * 绑定组内容
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ppd_layout_expandable_list_view_item_group_single_text,
                    parent, false);
            textView = (TextView) convertView.findViewById(R.id.tv_expandable_list_view_item_group);
            // The tag holds the TextView so a recycled row skips findViewById. getChildView uses
            // the same scheme with its own layout.
            convertView.setTag(textView);
        } else {
            textView = (TextView) convertView.getTag();
        }

        textView.setText(groups.get(groupPosition).name);
        return convertView;
    }

    /**
     * 绑定子项内容
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        TextView tvChild;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ppd_layout_expandable_list_view_item_child_single_text,
                    parent, false);
            tvChild = (TextView) convertView.findViewById(R.id.tv_expandable_list_view_item_child);
            convertView.setTag(tvChild);
        } else {
            tvChild = (TextView) convertView.getTag();
        }

        final String childText = groups.get(groupPosition).children.get(childPosition);
        tvChild.setText(childText);
        // A new listener is set on every bind, so a recycled row reports its current text rather
        // than the text it was first made for.
        tvChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemSelected(childText);
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false leaves child taps to the text view's own listener.
        return false;
    }

    public void setGroups(List<GroupItem> groups) {
        this.groups = groups;
        // Notify first so the list knows the new groups before expanding. expandAll reads
        // getGroupCount, which is 0 for null.
        notifyDataSetChanged();
        expandAll();
    }

    private void expandAll() {
        int groupCount = getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            listView.expandGroup(i);
        }
    }

    public static class GroupItem {
        public String name;
        public List<String> children;
    }

    public int indexOfGroup(String name) {
        int i;
        // Linear scan for the first group whose name equals the argument, so each group name must
        // be non-null. With names A and B, "B" breaks at 1 and returns 1. "C" ends the loop at 2,
        // which equals the size, and gives -1.
        for (i = 0; i < groups.size(); i++) {
            String itemName = groups.get(i).name;
            if (itemName.equals(name)) {
                break;
            }
        }

        return i < groups.size() ? i : -1;
    }
}
