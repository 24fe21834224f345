/*
 * Lists loan progress steps, where each item is a StatusItem whose subclass picks one of four row
 * styles through getType. getView does not use the base bindItem path. It inflates a fresh row on
 * each call, picks the layout from the type, casts the item to the matching subclass and binds it.
 * Every style first binds the shared title and icon, then adds a date, a link arrow with a click
 * handler, or a percentage and progress bar. The constructor passes layout id 0 because the base
 * inflate path is never reached.
 */
package com.daldetec.loan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daldetec.loan.R;

/**
 *
 * 借款进度步骤列表 Adapter
 */
public class ScheduleAdapter extends BaseListAdapter<ScheduleAdapter.StatusItem> {
    /**
     * The values 0 to 3 must stay distinct and below getViewTypeCount, because the list uses them
     * as view type indexes.
     */
    private static int TYPE_NORMAL = 0;
    private static int TYPE_LINK = 1;
    private static int TYPE_PROGRESS = 2;
    private static int TYPE_DATE = 3;

    public ScheduleAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public int getViewTypeCount() {
        // One more than the highest type value, covering all four item styles.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        int viewType = getItemViewType(position);
        // Normal and link rows share the normal layout. Any other type goes to the date layout or,
        // failing that, the progress layout.
        if (TYPE_NORMAL != viewType && TYPE_LINK != viewType) {
            // 日期或进度的样式
            if (TYPE_DATE == viewType) {
                view = inflater.inflate(R.layout.ppd_item_list_loan_schedule_step_date, parent, false);
                // The cast holds only while EvaluateItem is the class returning TYPE_DATE. The
                // same rule ties ProgressItem and ScheduleBaseItem to their casts.
                bindDateItem(view, (EvaluateItem) getItem(position));
            } else {
                view = inflater.inflate(R.layout.ppd_item_list_loan_schedule_step_progress, parent, false);
                bindProgressItem(view, (ProgressItem) getItem(position));
            }
        } else {
            view = inflater.inflate(R.layout.ppd_item_list_loan_schedule_step_normal, parent, false);
            if (viewType == TYPE_NORMAL) {
                bindBaseItem(view, getItem(position));
            } else {
                bindLinkItem(view, (ScheduleBaseItem) getItem(position));
            }
        }

        return view;
    }

    /**
     * 绑定基本信息，所有类型的 Item 都需要绑定基本信息
     */
    private void bindBaseItem(View view, StatusItem item) {
        // 绑定标题
        TextView itemTitle = (TextView) findView(view, R.id.ppd_item_title);
        itemTitle.setText(item.title);
        itemTitle.setEnabled(item.enabled);
        itemTitle.setSelected(item.titleSelected);

        // 绑定图标
        ImageView itemIcon = ((ImageView) findView(view, R.id.ppd_item_icon));
        itemIcon.setImageResource(item.iconResId);
        itemIcon.setEnabled(item.enabled);
        itemIcon.setSelected(item.iconSelected);
    }

    /**
     * 绑定日期型的结构化信息
     */
    private void bindDateItem(View view, EvaluateItem item) {
        bindBaseItem(view, item);
        ((TextView) findView(view, R.id.item_date)).setText(item.date);
    }

    /**
     * 绑定链接的结构化信息
     */
    private void bindLinkItem(View view, ScheduleBaseItem item) {
        bindBaseItem(view, item);

        // The whole row follows the item's enabled flag, and the item itself becomes the row's
        // click listener.
        view.setEnabled(item.enabled);
        // 有链接的 Item 要显示 Indicator
        ImageView itemIndicator = ((ImageView) findView(view, R.id.item_next_indicator));
        // The indicator is made visible only here, so normal rows keep the layout's default
        // visibility.
        itemIndicator.setVisibility(View.VISIBLE);
        // 处理点击事件
        view.setOnClickListener(item);
    }

    /**
     * 绑定进度相关的结构化信息
     */
    private void bindProgressItem(View view, ProgressItem item) {
        bindBaseItem(view, item);

        TextView progressTitle = (TextView) findView(view, R.id.item_progress_title);
        // Progress is capped at max, scaled to a percent and truncated. Progress 37 with max 200
        // gives 18, and 150 with max 100 gives 100. With max 0 and progress 0 the division is NaN,
        // which intValue turns into 0.
        int progress = Float.valueOf(Math.min(item.progress, item.max) * 100f / item.max).intValue();
        progressTitle.setText(progress + "%");
        ProgressBar progressBar = (ProgressBar) findView(view, R.id.item_progress);
        progressBar.setMax(item.max);
        progressBar.setProgress(item.progress);
    }

    @Override
    protected void bindItem(int position, StatusItem item) {
        // The getView override never calls this, so reaching it means the base getView path was
        // used.
        throw new UnsupportedOperationException("直接重写 getView, 该方法无用");
    }

    public static class StatusItem {
        public String title;
        public int iconResId;
        public boolean enabled;
        public boolean titleSelected;
        public boolean iconSelected;

        public StatusItem(String title, int iconResId) {
            this.title = title;
            this.iconResId = iconResId;
            // Items start enabled, with the title and icon not selected.
            enabled = true;
        }

        public int getType() {
            // Each subclass overrides this value, which getView uses to choose the layout and
            // binder.
            return TYPE_NORMAL;
        }
    }

    /**
     * 有点击链接的 StatusItem
     */
    public static class ScheduleBaseItem extends StatusItem implements View.OnClickListener {
        public ScheduleBaseItem(String title, int iconResId) {
            super(title, iconResId);
        }

        @Override
        public int getType() {
            return TYPE_LINK;
        }

        @Override
        public void onClick(View v) {
            /* no op */
        }
    }

    /**
     * 进度相关 StatusItem
     */
    public static class ProgressItem extends StatusItem {
        /**
         * The default max of 100 makes progress read directly as a percent.
         */
        public int max = 100;
        public int progress = 0;

        public ProgressItem(String title, int iconResId) {
            super(title, iconResId);
        }

        @Override
        public int getType() {
            return TYPE_PROGRESS;
        }
    }

    /**
     * 带日期的 StatusItem
     */
    public static class EvaluateItem extends StatusItem {
        public String date;

        public EvaluateItem(String title, int iconResId, String date) {
            super(title, iconResId);
            this.date = date;
        }

        @Override
        public int getType() {
            return TYPE_DATE;
        }
    }
}
