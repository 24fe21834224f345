package com.jalnetro.mill.ui.listivew.sortlistview;

import com.cylenia.mill.http.response.model.AddressBookRequest;

import java.util.Comparator;

/**
 * 按拼音首字母对通讯录排序 ("@" first, "#" last)
 */
public class PinyinAddressBookComparator implements Comparator<AddressBookRequest> {

    @Override
    public int compare(AddressBookRequest o1, AddressBookRequest o2) {
        return PinyinFriendComparator.compareLetters(o1.getSortLetters(), o2.getSortLetters());
    }
}
