/*
 * Lists third-party authorizations, with each row showing an icon, title, description and
 * completion status through the base class's row helpers.
 */
package com.daldetec.loan.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.daldetec.loan.R;
import com.daldetec.loan.model.ThirdPartAuth;

/**
 * 第三方认证业务的 adapter
 */
public class ThirdPartAuthAdapter extends BaseListAdapter<ThirdPartAuth> {

    public ThirdPartAuthAdapter(Context context) {
        super(context, R.layout.ppd_item_list_third_part_auth);
    }

    @Override
    protected void bindItem(int position, ThirdPartAuth item) {
        // 绑定图标
        ImageView iconView = findItemView(R.id.item_auth_icon);
        // Every lookup here targets the row set just before bindItem. The status text is the
        // complete or the empty string resource, picked by isBind.
        int iconResId = item.getIconResId();
        iconView.setImageResource(iconResId);

        // 绑定标题
        setItemText(R.id.item_auth_title, item.title);

        // 绑定描述
        setItemText(R.id.item_auth_hint, item.desc);

        // 绑定状态信息
        setItemTextRes(R.id.item_auth_status, item.isBind() ? R.string.ppd_raised_auth_status_complete : R.string.ppd_raised_auth_status_empty);
    }
}
