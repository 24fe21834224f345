/*
 * Holds one third-party authorization entry parsed from JSON by fastjson, and maps its id to a
 * drawable name looked up at runtime.
 */
package com.daldetec.loan.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.daldetec.loan.AppContext;

public class ThirdPartAuth {

    /**
     * Read when the class loads, so AppContext must already hold a context by then.
     */
    private static final String PACKAGE_NAME = AppContext.getContext().getPackageName();

    public static final String STATUS_BIND = "1";
    public static final String STATUS_UNBIND = "2";

    @JSONField(name = "auth_id")
    public String id;

    @JSONField(name = "auth_name")
    public String title;

    @JSONField(name = "description")
    public String desc;

    @JSONField(name = "bind_status")
    public String bindStatus;

    /**
     * A null status compares unequal, so it reads as unbound.
     */
    public boolean isBind() {
        return STATUS_BIND.equalsIgnoreCase(bindStatus);
    }

    /**
     * For id "3" this looks up drawable ppd_ic_third_part_auth_3; getIdentifier returns 0 when no
     * such drawable exists.
     */
    public int getIconResId() {
        return AppContext.getContext().getResources().getIdentifier(getIconName(), "drawable", PACKAGE_NAME);
    }

    private String getIconName() {
        return "ppd_ic_third_part_auth_" + id;
    }
}
