package com.jalnetro.mill.ui.listivew.sortlistview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The sort-list search box; the same widget as com.cylenia.mill.view.ClearEditText.
 */
public class ClearEditText extends com.cylenia.mill.view.ClearEditText {

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
