/*
 * Maps each authorization kind to a code, an event code, the activity that handles it and an
 * optional intent action, then starts that activity for a result. The first five kinds share one
 * web-authorization activity and are told apart by an action string equal to their code. The
 * remaining kinds each have their own activity and a null action. fromCode turns a code string
 * back into a kind.
 */
package com.daldetec.loan.utils;

import android.app.Activity;
import android.content.Intent;

import com.daldetec.loan.ui.ContactActivity;
import com.daldetec.loan.v2.ui.CreditActivity;
import com.daldetec.loan.v2.ui.JingdongActivity;
import com.daldetec.loan.v2.ui.MobileActivity;
import com.daldetec.loan.v2.ui.SchoolRollAuthActivity;
import com.daldetec.loan.v2.ui.TaobaoActivity;
import com.daldetec.loan.v2.ui.WebAuthorizeActivity;
import com.daldetec.loan.v3.ui.QQNumberInputActivity;

public class AuthLauncher {

    /**
     * Always uses request code 288, so the caller's onActivityResult must check for that value
     * whatever the kind.
     */
    public static void launch(Activity activity, AuthType authType) {
        Intent intent = new Intent(activity, authType.activityClass);
        intent.setAction(authType.action);
        activity.startActivityForResult(intent, 288);
    }

    public enum AuthType {
        // delegate to
        QZone("7", "qq_click", WebAuthorizeActivity.class, "7"),
        ZhiMa("101", "zm_click", WebAuthorizeActivity.class, "101"),
        RenRen("4", "renren_click", WebAuthorizeActivity.class, "4"),
        Weibo("3", "sina_click", WebAuthorizeActivity.class, "3"),
        Alipay("0", "zfb_click", WebAuthorizeActivity.class, "0"),

        // independent
        ZhengXin("102", "credit_click", CreditActivity.class),
        Contact("103", "contact_click", ContactActivity.class),
        JD("104", "jingdong_click", JingdongActivity.class),
        TaoBao("105", "taobao_click", TaobaoActivity.class),
        Mobile("106", "mobile_click", MobileActivity.class),
        XueJi("107", "xueji_click", SchoolRollAuthActivity.class),
        QQ("108", "qq_number_click", QQNumberInputActivity.class);

        /**
         * code is the value fromCode matches against; eventCode is a separate per-kind string.
         */
        public String code;
        public String eventCode;

        private Class<? extends Activity> activityClass;
        private String action;

        /**
         * Used by kinds with their own activity. The action stays null, so the intent carries no
         * action.
         */
        AuthType(String code, String eventCode, Class<? extends Activity> activityClass) {
            this(code, eventCode, activityClass, null);
        }

        AuthType(String code, String eventCode, Class<? extends Activity> activityClass, String action) {
            this.code = code;
            this.eventCode = eventCode;
            this.activityClass = activityClass;
            this.action = action;
        }

        /**
         * Scans the kinds in declaration order and matches the code ignoring case; for example
         * "105" returns TaoBao. An unknown code, or null (equalsIgnoreCase returns false for it),
         * reaches the throw.
         */
        public static AuthType fromCode(String code) throws Exception {
            for (AuthType value : values()) {
                if (value.code.equalsIgnoreCase(code)) {
                    return value;
                }
            }
            throw new Exception("the type by code not found");
        }
    }
}
