/*
 * Empties the email field when the clear icon is tapped; the change reaches the fragment's email
 * text watcher like any edit.
 */
package com.daldetec.loan.framgment;

import android.view.View;

class ClearEmailClickListener
  implements View.OnClickListener
{
  final PersonalInfoOtherFragment fragment;

  ClearEmailClickListener(PersonalInfoOtherFragment paramPersonalInfoOtherFragment)
  {
    this.fragment = paramPersonalInfoOtherFragment;
  }

  @Override
  public void onClick(View paramView)
  {
    this.fragment.emailEditText.setText(null);
  }
}
