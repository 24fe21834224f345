package com.daldetec.loan.ESB;

import android.content.Context;
import android.text.TextUtils;

import com.daldetec.maf.utils.PreferenceUtils;
import com.daldetec.maf.utils.StringCodec;

/**
 * The login session, kept in the module's preferences: "token" (also refreshed by HttpManager's
 * answers), "refreshToken", "openId" and the AES-encoded "mobile". The H5 login page writes them
 * through DataStorage.
 */
public class SessionStore {

    private static SessionStore instance;

    private String refreshToken;

    private String openId;

    private SessionStore() {
    }

    public static synchronized SessionStore getInstance() {
        if (instance == null) {
            instance = new SessionStore();
        }
        return instance;
    }

    public boolean hasValidToken(Context context) {
        return !TextUtils.isEmpty(PreferenceUtils.getString(context, "token"));
    }

    public String getToken(Context context) throws MissingSessionException {
        String token = PreferenceUtils.getString(context, "token");
        if (TextUtils.isEmpty(token)) {
            throw new MissingSessionException();
        }
        return token;
    }

    public String getRefreshToken(Context context) {
        if (refreshToken == null) {
            refreshToken = PreferenceUtils.getString(context, "refreshToken");
        }
        return refreshToken;
    }

    public String getOpenId(Context context) {
        if (openId == null) {
            openId = PreferenceUtils.getString(context, "openId");
        }
        return openId;
    }

    public void saveMobile(Context context, String mobile) {
        try {
            PreferenceUtils.putString(context, "mobile", StringCodec.encrypt(mobile));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the values read into memory, so the next read sees what the page has stored since.
     */
    public void clearMemory(Context context) {
        refreshToken = null;
        openId = null;
    }

    public void clearSession(Context context) {
        PreferenceUtils.putString(context, "token", "");
        PreferenceUtils.putString(context, "refreshToken", "");
        PreferenceUtils.putString(context, "openId", "");
        clearMemory(context);
    }
}
