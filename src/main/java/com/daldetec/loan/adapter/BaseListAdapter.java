/*
 * Provides a list adapter over one in-memory List, where every row inflates the same layout and a
 * subclass fills it in bindItem. getView reuses or inflates the row, stores it in currentView,
 * then calls bindItem. Because of that order, findItemView and the setItemText helpers reach the
 * right row only while bindItem runs. setItems refills the held list in place and notifies the
 * list. Child lookups go through ViewHolders, which caches found views in the row's tag.
 */
package com.daldetec.loan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 简单列表的基类 Adapter，每个列表项使用同一个布局，
 * 同时实现了局部 findViewById 的缓存优化
 * <p>
 * 使用方式:<br>
 * 1. 将其作为基类继承<br>
 * 2. 实现 bindItem 方法 <br>
 * 3. 每次传递 Item 给 list view 之前调用 {@link BaseListAdapter#setItems(Collection)}
 * 方法
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    Context context;
    List<T> items;
    LayoutInflater inflater;
    int layoutResId;
    View currentView;

    public BaseListAdapter(Context context, int layoutResId) {
        // Starts from an empty ArrayList, which setItems can clear and refill.
        this(context, new ArrayList<T>(), layoutResId);
    }

    public BaseListAdapter(Context context, List<T> items, int layoutResId) {
        this.context = context;
        // The given list object itself is kept, and setItems later clears and adds to it.
        this.items = items;
        this.layoutResId = layoutResId;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when items shift.
        return position;
    }

    public synchronized void setItems(Collection<? extends T> items) {
        // Passing the adapter's own list skips clear and addAll, because clearing first would also
        // empty the source. A null argument leaves the list empty. The list is notified in every
        // case.
        if (items != this.items) {
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(layoutResId, parent, false);
        }
        // Must be set before bindItem, since the row helpers below read currentView.
        currentView = convertView;
        bindItem(position, getItem(position));
        return convertView;
    }

    protected abstract void bindItem(int position, T item);

    /**
     * 快速设置文本
     */
    public void setItemText(int resId, CharSequence text) {
        TextView textView = findItemView(resId);
        textView.setText(text);
    }

    /**
     * 快速设置文本
     */
    public void setItemTextRes(int resId, int textRes) {
        TextView textView = findItemView(resId);
        textView.setText(textRes);
    }


    /**
     * 在 {@link #currentView}(当前视图)中查找视图
     */
    public <K extends View> K findItemView(int viewId) {
        return ViewHolders.findViewCached(currentView, viewId);
    }

    /**
     * 在 @param view 中查找id相应的view，并做了缓存优化
     */
    public <K extends View> K findView(View view, int viewId) {
        return ViewHolders.findViewCached(view, viewId);
    }
}
