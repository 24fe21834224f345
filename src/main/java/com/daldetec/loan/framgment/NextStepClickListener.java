/*
 * Handles the complete button. It passes an event key to LegacyToastUtils, then starts the
 * evaluation check only when the email passes validation.
 */
package com.daldetec.loan.framgment;

import android.view.View;

import com.daldetec.loan.v3.utils.LegacyToastUtils;

class NextStepClickListener
  implements View.OnClickListener
{
  final PersonalInfoOtherFragment fragment;

  NextStepClickListener(PersonalInfoOtherFragment paramPersonalInfoOtherFragment)
  {
    this.fragment = paramPersonalInfoOtherFragment;
  }

  @Override
  public void onClick(View paramView)
  {
      LegacyToastUtils.showToast(fragment.getActivity(),"click_nextStep_profile");
    // isValidEmail shows its own error toast, so a failed check needs nothing more here.
    if (fragment.isValidEmail(fragment.emailEditText.getText().toString()))
      fragment.checkBeforeSubmit();
  }
}
