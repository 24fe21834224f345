package com.jalnetro.mill.ui.listivew.sortlistview;

import com.cylenia.mill.http.response.model.AddressBookRequest;

import java.util.Comparator;

/**
 * 按拼音首字母对通讯录排序 ("@" first, "#" last)
 */
public class PinyinAddressBookComparator implements Comparator<AddressBookRequest> {

    @Override
    public int compare(AddressBookRequest o1, AddressBookRequest o2) {
        if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }
}
