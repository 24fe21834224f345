/*
 * Turns the reply from the third-party bind status request into the two flags that
 * PersonalInfoOtherFragment.updateMobileAuthStatus takes. Any failure, including a non-zero result
 * code, hides the mobile authentication row.
 */
package com.daldetec.loan.framgment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.daldetec.loan.listenter.OnProcessListener;

class BindStatusCallback
  implements OnProcessListener
{
  final PersonalInfoOtherFragment fragment;

  BindStatusCallback(PersonalInfoOtherFragment paramPersonalInfoOtherFragment)
  {
    this.fragment = paramPersonalInfoOtherFragment;
  }

  @Override
  public void divisionSystemProcess(int paramInt, String paramString)
  {
    try
    {
      if (paramInt == 0)
      {
        // Reads the first object of the Content array; a missing or empty array throws and falls
        // to the catch. Example: used_status "1" with bind_status "0" shows the row without the
        // completed text, and the row still opens MobileActivity.
        JSONObject localJSONObject = JSON.parseObject(paramString).getJSONArray("Content").getJSONObject(0);
        this.fragment.updateMobileAuthStatus("1".equals(localJSONObject.getString("used_status")), "1".equals(localJSONObject.getString("bind_status")));
        return;
      }
      this.fragment.updateMobileAuthStatus(false, false);
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      this.fragment.updateMobileAuthStatus(false, false);
    }
  }
}
