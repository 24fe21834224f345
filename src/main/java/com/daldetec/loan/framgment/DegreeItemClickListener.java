/*
 * Copies the tapped degree label into degreeText, which fires the degree text watcher the fragment
 * registered.
 */
package com.daldetec.loan.framgment;

import android.content.DialogInterface;

class DegreeItemClickListener
  implements DialogInterface.OnClickListener
{
  final DegreeChooseClickListener owner;
  final String[] items;

  DegreeItemClickListener(DegreeChooseClickListener paramOwner, String[] paramArrayOfString)
  {
    this.owner = paramOwner;
    this.items = paramArrayOfString;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // The label must stay exactly as it is in the resource, because degreeToCode compares by
    // equality and returns -1 for anything else.
    this.owner.fragment.degreeText.setText(this.items[paramInt]);
  }
}
