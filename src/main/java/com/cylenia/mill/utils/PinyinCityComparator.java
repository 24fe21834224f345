/*
 * Orders City objects by their sort letters, delegating the comparison to
 * PinyinFriendComparator.compareLetters so cities and friends sort alike.
 */
package com.cylenia.mill.utils;

import com.cylenia.mill.entity.City;
import com.jalnetro.mill.ui.listivew.sortlistview.PinyinFriendComparator;

import java.util.Comparator;

/**
 * 按拼音首字母对城市排序
 */

public class PinyinCityComparator implements Comparator<City> {


    @Override
    public int compare(City o1, City o2) {
        return PinyinFriendComparator.compareLetters(o1.getSortLetters(), o2.getSortLetters());
    }

}
