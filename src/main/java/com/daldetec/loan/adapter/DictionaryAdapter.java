package com.daldetec.loan.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.daldetec.loan.R;
import com.daldetec.loan.model.Dictionary;

/**
 * Spinner 的字典选项：第一项为“请选择”（值 -1）
 */
public class DictionaryAdapter extends ArrayAdapter<Dictionary> {

    /**
     * 学历，编码与资料页提交的学历编码一致
     */
    public static final int KIND_EDUCATION = 2;

    public DictionaryAdapter(Context context, int kind) {
        super(context, R.layout.ppd_spinner_item, android.R.id.text1);
        setDropDownViewResource(R.layout.ppd_spinner_item);
        if (kind == KIND_EDUCATION) {
            add(new Dictionary(-1, "请选择学历"));
            add(new Dictionary(1, "研究生及以上"));
            add(new Dictionary(2, "本科"));
            add(new Dictionary(3, "大专"));
            add(new Dictionary(4, "高中"));
            add(new Dictionary(5, "中专"));
            add(new Dictionary(6, "初中及以下"));
        }
    }
}
