package com.daldetec.maf.widget.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-column picker dialog (e.g. province and city); items show their toString(). With linkage
 * the second column lists the entry of the first column's choice.
 */
public class OptionsPicker<T> {

    private final Context context;

    private ArrayList<T> options1;

    private ArrayList<ArrayList<T>> options2;

    private boolean linkage;

    private String title;

    private boolean cyclic1;

    private boolean cyclic2;

    private int selected1;

    private int selected2;

    private OnOptionsSelectListener listener;

    public OptionsPicker(Context context) {
        this.context = context;
    }

    public void setPicker(ArrayList<T> options1, ArrayList<ArrayList<T>> options2, boolean linkage) {
        this.options1 = options1;
        this.options2 = options2;
        this.linkage = linkage;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The third flag is for a third column, which this picker does not have.
     */
    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        this.cyclic1 = cyclic1;
        this.cyclic2 = cyclic2;
    }

    public void setSelectOptions(int option1, int option2) {
        selected1 = option1;
        selected2 = option2;
    }

    public void setOnOptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        final NumberPicker first = new NumberPicker(context);
        final NumberPicker second = new NumberPicker(context);
        fill(first, options1, selected1, cyclic1);
        fill(second, secondColumn(first.getValue()), selected2, cyclic2);
        first.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linkage) {
                    fill(second, secondColumn(newVal), 0, cyclic2);
                }
            }
        });

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(first, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(second, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selected1 = first.getValue();
                        selected2 = second.getValue();
                        if (listener != null) {
                            listener.onOptionsSelect(selected1, selected2, 0);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private List<T> secondColumn(int option1) {
        if (options2 == null || options2.isEmpty()) {
            return null;
        }
        int index = linkage ? option1 : 0;
        return index < options2.size() ? options2.get(index) : null;
    }

    private static void fill(NumberPicker picker, List<?> items, int selected, boolean cyclic) {
        int count = items == null ? 0 : items.size();
        String[] labels = new String[Math.max(count, 1)];
        labels[0] = "";
        for (int i = 0; i < count; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setValue(Math.min(Math.max(selected, 0), labels.length - 1));
        picker.setWrapSelectorWheel(cyclic);
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3);
    }
}
