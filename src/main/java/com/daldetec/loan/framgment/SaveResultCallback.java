/*
 * Handles the reply to submitInfo. On success it opens ProgressActivity and finishes the host
 * activity; otherwise it shows the server's ResultMessage or a fixed fallback text.
 */
package com.daldetec.loan.framgment;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.daldetec.loan.listenter.OnProcessListener;
import com.daldetec.loan.v3.ui.ProgressActivity;
import com.daldetec.loan.v3.utils.LegacyToastUtils;

import org.json.JSONObject;

class SaveResultCallback
  implements OnProcessListener
{
  final PersonalInfoOtherFragment fragment;

  SaveResultCallback(PersonalInfoOtherFragment paramPersonalInfoOtherFragment)
  {
    this.fragment = paramPersonalInfoOtherFragment;
  }

  @Override
  public void divisionSystemProcess(int paramInt, String paramString)
  {
    // Dismissed before the activity check, so the indicator shown by submitInfo closes even when
    // the fragment is detached.
    this.fragment.loadingHelper.dismiss();
    Activity activity = this.fragment.getActivity();
    if (activity == null) {
      return;
    }
    if (paramInt == 0)
    {
        LegacyToastUtils.showToast(activity,"save_success_profile");
      activity.startActivity(new Intent(activity, ProgressActivity.class));
      activity.finish();
      return;
    }
    try
    {
      // optString falls back to the fixed text when ResultMessage is absent; an unparsable body
      // reaches the catch, which shows that same text.
      String str = new JSONObject(paramString).optString("ResultMessage", "网络请求异常，请稍后重试！");
      Toast.makeText(this.fragment.getActivity(), str, Toast.LENGTH_LONG).show();
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      Toast.makeText(this.fragment.getActivity(), "网络请求异常，请稍后重试！", Toast.LENGTH_LONG).show();
    }
  }
}
