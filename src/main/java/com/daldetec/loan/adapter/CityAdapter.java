package com.daldetec.loan.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.daldetec.loan.R;
import com.daldetec.loan.model.db.City;

import java.util.List;

/**
 * 城市 Spinner 的适配数据
 */
public class CityAdapter extends ArrayAdapter<City> {

    public CityAdapter(Context context, List<City> cities) {
        super(context, R.layout.ppd_spinner_item, android.R.id.text1, cities);
        setDropDownViewResource(R.layout.ppd_spinner_item);
    }
}
