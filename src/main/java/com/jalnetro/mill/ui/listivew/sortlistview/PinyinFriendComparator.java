package com.jalnetro.mill.ui.listivew.sortlistview;

import com.cylenia.mill.bean.InviterFriendBean;

import java.util.Comparator;

/**
 * 按拼音首字母对好友排序 ("@" first, "#" last)
 */
public class PinyinFriendComparator implements Comparator<InviterFriendBean> {

    @Override
    public int compare(InviterFriendBean o1, InviterFriendBean o2) {
        if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }
}
