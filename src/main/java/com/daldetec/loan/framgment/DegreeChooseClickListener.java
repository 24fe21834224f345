/*
 * Shows a list dialog of education degrees and hands the chosen label to DegreeItemClickListener.
 */
package com.daldetec.loan.framgment;

import android.app.AlertDialog;
import android.view.View;

import com.daldetec.loan.R;

class DegreeChooseClickListener
  implements View.OnClickListener
{
  final PersonalInfoOtherFragment fragment;

  DegreeChooseClickListener(PersonalInfoOtherFragment paramPersonalInfoOtherFragment)
  {
    this.fragment = paramPersonalInfoOtherFragment;
  }

  @Override
  public void onClick(View paramView)
  {
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(fragment.getActivity());
    // The dialog items and this lookup copy come from the same array resource, so a clicked index
    // always names the label the user saw.
    String[] arrayOfString = fragment.getResources().getStringArray(R.array.ppd_degree_all_array);
    localBuilder.setTitle(R.string.ppd_school_roll_spinner_adapter_title).setItems(R.array.ppd_degree_all_array, new DegreeItemClickListener(this, arrayOfString));
    localBuilder.create().show();
  }
}
