/*
 * Copies the three verification flags from the Content object into MainFragment and into the
 * session store, where loadAuthStatus reads them on later resumes. Once all three are 1, that
 * method stops requesting. A nonzero status code changes nothing, and a JSON error is only
 * printed, so the fragment keeps its earlier values.
 */
package com.daldetec.loan.v3.fragment;

import com.daldetec.loan.listenter.OnProcessListener;

import org.json.JSONException;
import org.json.JSONObject;

class AuthStatusCallback implements OnProcessListener {
    final MainFragment mainFragment;

    AuthStatusCallback(MainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void divisionSystemProcess(int statusCode, String response) {
        try {
            // No loading indicator is shown for this request, so this callback dismisses none.
            JSONObject result = new JSONObject(response);
            if (statusCode == 0) {
                JSONObject content = result.getJSONObject("Content");
                mainFragment.idStatus = content.getInt("HasIdValue");
                mainFragment.marriageStatus = content.getInt("HasMarriageValue");
                mainFragment.cityStatus = content.getInt("HasCityValue");

                mainFragment.prefs.putInt("hasCity", mainFragment.cityStatus);
                mainFragment.prefs.putInt("hasMarriage", mainFragment.marriageStatus);
                mainFragment.prefs.putInt("hasId", mainFragment.idStatus);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
