/*
 * Handles a failed reverse-geocoding request by dismissing the progress dialog if it is showing.
 * locatedProvince and locatedCity stay unset, so the province row is later prefilled with blank
 * names.
 */
package com.daldetec.loan.framgment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class GeocodeErrorListener
  implements Response.ErrorListener
{
  final PersonalInfoOtherFragment fragment;

  GeocodeErrorListener(PersonalInfoOtherFragment paramPersonalInfoOtherFragment)
  {
    this.fragment = paramPersonalInfoOtherFragment;
  }

  @Override
  public void onErrorResponse(VolleyError paramVolleyError)
  {
    if ((this.fragment.progressDialog != null) && (this.fragment.progressDialog.isShowing()))
      this.fragment.progressDialog.dismiss();
  }
}
