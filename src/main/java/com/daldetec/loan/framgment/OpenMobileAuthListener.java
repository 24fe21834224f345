/*
 * Opens MobileActivity when the mobile authentication row is tapped.
 */
package com.daldetec.loan.framgment;

import android.content.Intent;
import android.view.View;

import com.daldetec.loan.v2.ui.MobileActivity;

class OpenMobileAuthListener
  implements View.OnClickListener
{
  final PersonalInfoOtherFragment fragment;

  OpenMobileAuthListener(PersonalInfoOtherFragment paramPersonalInfoOtherFragment)
  {
    this.fragment = paramPersonalInfoOtherFragment;
  }

  @Override
  public void onClick(View paramView)
  {
    Intent localIntent = new Intent();
    localIntent.setClass(this.fragment.getActivity(), MobileActivity.class);
    // When the user returns, onStart runs again and reloads the bind status. Once the status is
    // bound, updateMobileAuthStatus removes this listener.
    this.fragment.startActivity(localIntent);
  }
}
