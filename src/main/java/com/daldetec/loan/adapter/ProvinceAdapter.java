package com.daldetec.loan.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.daldetec.loan.R;
import com.daldetec.loan.model.db.Province;

import java.util.List;

/**
 * 省份 Spinner 的适配数据
 */
public class ProvinceAdapter extends ArrayAdapter<Province> {

    public ProvinceAdapter(Context context, List<Province> provinces) {
        super(context, R.layout.ppd_spinner_item, android.R.id.text1, provinces);
        setDropDownViewResource(R.layout.ppd_spinner_item);
    }
}
