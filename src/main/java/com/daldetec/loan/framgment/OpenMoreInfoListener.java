/*
 * Opens CompleteMoreInfoActivity when the inner more-info row is tapped. The outer row is shown
 * only while provinceText has text.
 */
package com.daldetec.loan.framgment;

import android.content.Intent;
import android.view.View;

import com.daldetec.loan.ui.CompleteMoreInfoActivity;

class OpenMoreInfoListener
  implements View.OnClickListener
{
  final PersonalInfoOtherFragment fragment;

  OpenMoreInfoListener(PersonalInfoOtherFragment paramPersonalInfoOtherFragment)
  {
    this.fragment = paramPersonalInfoOtherFragment;
  }

  @Override
  public void onClick(View paramView)
  {
    Intent localIntent = new Intent();
    localIntent.setClass(this.fragment.getActivity(), CompleteMoreInfoActivity.class);
    this.fragment.startActivity(localIntent);
  }
}
