/*
 * Writes the chosen province and city into provinceText when the picker confirms a selection,
 * reading from the province-level list and the fragment's cityLists.
 */
package com.daldetec.loan.framgment;

import com.daldetec.loan.model.db.City;
import com.daldetec.maf.widget.pickerview.OptionsPicker;

import java.util.ArrayList;

class CityPickerListener
  implements OptionsPicker.OnOptionsSelectListener
{
  final PersonalInfoOtherFragment outer;
  final ArrayList provinceItems;

  CityPickerListener(PersonalInfoOtherFragment paramPersonalInfoOtherFragment, ArrayList paramArrayList)
  {
    this.outer = paramPersonalInfoOtherFragment;
    this.provinceItems = paramArrayList;
  }

  @Override
  public void onOptionsSelect(int paramInt1, int paramInt2, int paramInt3)
  {
    // An index outside either list ends the call, so a stale selection cannot throw.
    if ((paramInt1 >= this.provinceItems.size()) || (paramInt1 >= this.outer.cityLists.size()) || (paramInt2 >= ((ArrayList)this.outer.cityLists.get(paramInt1)).size()))
      return;
    // The four-space separator is the one SubmitResultCallback splits on, so both must change
    // together. For example, indexes (2, 0) give the third province name, four spaces, then that
    // province's first city.
    String str = String.format("%s    %s", new Object[] { ((City)this.provinceItems.get(paramInt1)).getCityName(), ((City)((ArrayList)this.outer.cityLists.get(paramInt1)).get(paramInt2)).getCityName() });
    this.outer.provinceText.setText(str);
  }
}
