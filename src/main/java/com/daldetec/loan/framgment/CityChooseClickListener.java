/*
 * Opens the province and city picker when its row is tapped, building the picker from the database
 * first when needed.
 */
package com.daldetec.loan.framgment;

import android.view.View;

class CityChooseClickListener
  implements View.OnClickListener
{
  final PersonalInfoOtherFragment fragment;

  CityChooseClickListener(PersonalInfoOtherFragment paramPersonalInfoOtherFragment)
  {
    this.fragment = paramPersonalInfoOtherFragment;
  }

  @Override
  public void onClick(View paramView)
  {
    // loadCityPicker does no work once provinces are loaded, so repeated taps do not rebuild the
    // picker; show is skipped while no picker has been created.
    if (fragment.cityItems == null)
      fragment.loadCityPicker();
    if (fragment.cityPicker != null)
      fragment.cityPicker.show();
  }
}
