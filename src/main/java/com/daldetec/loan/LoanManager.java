package com.daldetec.loan;

import android.content.Context;
import android.content.Intent;

import com.daldetec.loan.ESB.ApiConfig;
import com.daldetec.loan.ESB.EsbClient;
import com.daldetec.loan.v3.ui.MainActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Links the account opened on the H5 login page to this app's session.
 */
public class LoanManager {

    private static LoanManager instance;

    private LoanManager() {
    }

    public static synchronized LoanManager getInstance() {
        if (instance == null) {
            instance = new LoanManager();
        }
        return instance;
    }

    /**
     * Sends the account the page opened; the answer's Content{UserId, Token} becomes the session.
     */
    public void syncOpenAccount(Context context, String mobile, String refreshToken, String openId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("Mobile", mobile);
        params.put("RefreshToken", refreshToken);
        params.put("OpenId", openId);
        EsbClient.getInstance().request(context, ApiConfig.getInstance().syncOpenAccountUrl, params,
                new OpenAccountListener(context));
    }

    /**
     * The loan home page.
     */
    public static Intent getIndexIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }
}
