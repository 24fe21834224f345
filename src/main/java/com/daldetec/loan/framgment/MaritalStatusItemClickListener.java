/*
 * Copies the tapped marital status label into maritalStatusText, which fires the fragment's
 * marital status text watcher.
 */
package com.daldetec.loan.framgment;

import android.content.DialogInterface;

class MaritalStatusItemClickListener
  implements DialogInterface.OnClickListener
{
  final MaritalStatusClickListener owner;
  final String[] items;

  MaritalStatusItemClickListener(MaritalStatusClickListener paramOwner, String[] paramArrayOfString)
  {
    this.owner = paramOwner;
    this.items = paramArrayOfString;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // The index comes from a dialog built over the same array, so it is within the bounds of
    // items.
    this.owner.fragment.maritalStatusText.setText(this.items[paramInt]);
  }
}
