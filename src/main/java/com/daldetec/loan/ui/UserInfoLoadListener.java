/*
 * Parses a JSON reply for the user-info screen, then either fills the activity's fields or shows
 * the server's message. On type 0 it reads the "Content" object and copies text values and contact
 * ids into the activity. It locks the name and ID inputs when the ID check has passed, and passes
 * integer codes to the activity's selectValue for each selector. Any other type shows
 * ResultMessage as a long toast.
 */
package com.daldetec.loan.ui;

import com.daldetec.loan.listenter.OnProcessListener;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoLoadListener implements OnProcessListener {

    /**
     * Activity whose views and fields this listener writes directly.
     */
    final UserInfoActivity activity;

    UserInfoLoadListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void divisionSystemProcess(int type, String result) {
        JSONObject response;
        try {
            response = new JSONObject(result);

            // Type 0 is the success path. Every key read below must exist, because getString and
            // getInt throw JSONException on a missing key. Fields set before the throw stay set,
            // and the rest are skipped.
            if (type == 0) {
                JSONObject infoObject = response.getJSONObject("Content");

                activity.realNameInput.setText(infoObject.getString("realname"));
                activity.idNumberInput.setText(infoObject.getString("idnumber"));
                activity.qqInput.setText(infoObject.getString("qq"));

                // A value of 1 means the ID number has passed verification, so name and ID become
                // read-only. Any other value leaves them editable.
                if (infoObject.getInt("isidnumberpass") == 1) {
                    activity.realNameInput.setEnabled(false);
                    activity.idNumberInput.setEnabled(false);
                }

                // Contact ids are stored on the activity rather than shown.
                activity.immediateContactId = infoObject.getString("immediatecontentid");
                activity.otherContactId = infoObject.getString("othercontentid");
                activity.immediateContactNameInput.setText(infoObject.getString("immediatecontentname"));
                activity.immediateContactPhoneInput.setText(infoObject.getString("immediatecontentphone"));
                activity.otherContactNameInput.setText(infoObject.getString("othercontentname"));
                activity.otherContactPhoneInput.setText(infoObject.getString("othercontentphone"));

                activity.selectValue(infoObject.getInt("education"), activity.educationSelector);
                activity.selectValue(infoObject.getInt("marriage"), activity.marriageSelector);
                activity.selectValue(infoObject.getInt("employmentstatus"), activity.employmentSelector);
                activity.selectValue(infoObject.getInt("immediatecontenttype"), activity.immediateContactTypeSelector);
                activity.selectValue(infoObject.getInt("othercontenttype"), activity.otherContactTypeSelector);

            } else {
                activity.commonManager.showLongToast(response.getString("ResultMessage"));
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing key is only logged, so the screen keeps whatever was
            // filled before the failure.
            e.printStackTrace();
        }
    }
}
