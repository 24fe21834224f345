package com.jalnetro.mill.ui.listivew.sortlistview;

import com.cylenia.mill.bean.InviterFriendBean;

import java.util.Comparator;

/**
 * 按拼音首字母对好友排序 ("@" first, "#" last)
 */
public class PinyinFriendComparator implements Comparator<InviterFriendBean> {

    @Override
    public int compare(InviterFriendBean o1, InviterFriendBean o2) {
        return compareLetters(o1.getSortLetters(), o2.getSortLetters());
    }

    /** Also orders the address book (PinyinAddressBookComparator) and the cities (PinyinCityComparator). */
    public static int compareLetters(String l1, String l2) {
        if (l1.equals(l2)) {
            return 0;
        } else if (l1.equals("@") || l2.equals("#")) {
            return -1;
        } else if (l1.equals("#") || l2.equals("@")) {
            return 1;
        } else {
            return l1.compareTo(l2);
        }
    }
}
