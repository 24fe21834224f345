/*
 * Shows a list dialog of marital statuses and hands the chosen label to
 * MaritalStatusItemClickListener, in the same way as the degree picker.
 */
package com.daldetec.loan.framgment;

import android.app.AlertDialog;
import android.view.View;

import com.daldetec.loan.R;

class MaritalStatusClickListener
  implements View.OnClickListener
{
  final PersonalInfoOtherFragment fragment;

  MaritalStatusClickListener(PersonalInfoOtherFragment paramPersonalInfoOtherFragment)
  {
    this.fragment = paramPersonalInfoOtherFragment;
  }

  @Override
  public void onClick(View paramView)
  {
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.fragment.getActivity());
    // The lookup copy comes from the same resource as the dialog items, so the clicked index picks
    // the label shown. The labels must match maritalStatusToCode exactly, or the submitted code is
    // -1.
    String[] arrayOfString = this.fragment.getResources().getStringArray(R.array.ppd_marital_status_array);
    localBuilder.setTitle(R.string.ppd_string_personal_info_other_marital_status_spinner_title).setItems(R.array.ppd_marital_status_array, new MaritalStatusItemClickListener(this, arrayOfString));
    localBuilder.create().show();
  }
}
