/*
 * Handles the evaluation check reply and, when it allows, gathers the page's fields into codes and
 * ids and calls submitInfo. A result code of 0 also starts polling. A non-zero code whose
 * ResultMessage equals one fixed text submits the same way without polling, and any other message
 * is shown as a toast.
 */
package com.daldetec.loan.framgment;

import android.widget.Toast;

import com.daldetec.loan.listenter.OnProcessListener;

import org.json.JSONException;
import org.json.JSONObject;

class SubmitResultCallback
  implements OnProcessListener
{
  final PersonalInfoOtherFragment fragment;

  SubmitResultCallback(PersonalInfoOtherFragment paramPersonalInfoOtherFragment)
  {
    this.fragment = paramPersonalInfoOtherFragment;
  }

  @Override
  public void divisionSystemProcess(int paramInt, String paramString)
  {
    // A reply that arrives after the activity is gone or finishing is dropped.
    if ((this.fragment.getActivity() == null) || (this.fragment.getActivity().isFinishing()))
      return;
    if (paramInt == 0)
    {
      this.fragment.startPolling();
      String str3 = this.fragment.emailEditText.getText().toString();
      int j = this.fragment.degreeToCode(this.fragment.degreeText.getText().toString());
      int k = this.fragment.maritalStatusToCode(this.fragment.maritalStatusText.getText().toString());
      // Splits on the four-space separator written by CityPickerListener and
      // updateProvinceCityVisibility; with fewer than two parts, nothing is submitted. For
      // example, "A    B" gives province A and city B.
      String[] arrayOfString2 = this.fragment.provinceText.getText().toString().split("    ");
      if ((arrayOfString2 != null) && (arrayOfString2.length > 1))
      {
        int m = this.fragment.findProvinceId(arrayOfString2[0]);
        int n = this.fragment.findCityId(arrayOfString2[1]);
        this.fragment.submitInfo(str3, j, k, m, n);
      }
      return;
    }
    try
    {
      String str1 = new JSONObject(paramString).optString("ResultMessage", "网络请求异常，请稍后重试！");
      if ("正在评估中,请耐心等待".equals(str1))
      {
        String str2 = this.fragment.emailEditText.getText().toString();
        int i = this.fragment.degreeToCode(this.fragment.degreeText.getText().toString());
        int i1 = this.fragment.maritalStatusToCode(this.fragment.maritalStatusText.getText().toString());
        String[] arrayOfString1 = this.fragment.provinceText.getText().toString().split("    ");
        if ((arrayOfString1 != null) && (arrayOfString1.length > 1))
        {
          int i2 = this.fragment.findProvinceId(arrayOfString1[0]);
          int i3 = this.fragment.findCityId(arrayOfString1[1]);
          this.fragment.submitInfo(str2, i, i1, i2, i3);
        }
        return;
      }
      // Reached only for other messages; the loading indicator is dismissed before the message is
      // shown.
      this.fragment.loadingHelper.dismiss();
      Toast.makeText(this.fragment.getActivity(), str1, Toast.LENGTH_LONG).show();
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
      // For an unparsable reply body, the fixed fallback text is shown instead.
      this.fragment.loadingHelper.dismiss();
      Toast.makeText(this.fragment.getActivity(), "网络请求异常，请稍后重试！", Toast.LENGTH_LONG).show();
    }
  }
}
