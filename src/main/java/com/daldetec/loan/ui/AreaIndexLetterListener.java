package com.daldetec.loan.ui;

import com.daldetec.loan.custom.view.SideBar;

/**
 * Scrolls the grouped list to the touched letter. The side bar holds one letter per group in group
 * order, so the letter's index is the group position.
 */
class AreaIndexLetterListener implements SideBar.OnTouchingLetterChangedListener {

    final AreaChoiceActivity activity;

    AreaIndexLetterListener(AreaChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchingLetterChanged(String letter) {
        String[] letters = SideBar.letters;
        for (int i = 0; letters != null && i < letters.length; i++) {
            if (letters[i].equals(letter)) {
                activity.groupListView.setSelectedGroup(i);
                return;
            }
        }
    }
}
