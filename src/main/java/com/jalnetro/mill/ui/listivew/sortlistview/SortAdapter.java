/*
 * Backs a friend list grouped by sort letter, showing each friend with a letter header, avatar,
 * name, phone, optional checkbox and a status-dependent action; an empty list produces one
 * placeholder row instead. Header visibility comes from comparing a row's position with the first
 * position that has the same first letter. The action button either opens a popup to invite by
 * WeChat share or SMS, or sends an add-friend request through the application controller. Checkbox
 * changes are mirrored into the shared static list ConstantUtils.listBook, which is kept free of
 * duplicate mobile numbers. The short constructor leaves the controller, helper, activity and
 * invite text unset, and those are what the button handlers and popup use.
 */
package com.jalnetro.mill.ui.listivew.sortlistview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cylenia.R;
import com.cylenia.mill.bean.InviterFriendBean;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.core.NetworkHelper;
import com.cylenia.mill.logic.ApplicationController;
import com.cylenia.mill.utils.ConstantUtils;
import com.cylenia.mill.utils.UIUtils;
import com.cylenia.mill.view.SendWeiAndSmsPopupWindow;
import com.cylenia.wxapi.WXEntryActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * Replaced wholesale by updateListView; must be non-null because getCount calls size on it.
     */
    private List<InviterFriendBean> list;
    private Context mContext;
    /**
     * Holds the holder of the row most recently bound in getView.
     */
    private ViewHolder viewHolder;
    private SendWeiAndSmsPopupWindow mPopupWindow;
    private String ad_friend_invite;
    private Activity activity;
    /**
     * When true, the status text and action button area are shown for each friend; when false both
     * are hidden.
     */
    private boolean isFlag;
    private ApplicationController ac;
    private NetworkHelper<ResponseBean> networkHelper;
    /**
     * 分类
     */
    private int type;
    /**
     * These two values serve both as view-type ids and as values of type, which picks the
     * placeholder message for an empty list.
     */
    public static final int VALUE_LIST = 0;
    public static final int VALUE_NO_DATA = 1;

    /**
     * Full constructor, needed when rows offer invite or add actions, since those use ac,
     * networkHelper, activity and ad_friend_invite.
     */
    public SortAdapter(Context mContext, List<InviterFriendBean> list, boolean isFlags,
            ApplicationController ac, NetworkHelper<ResponseBean> networkHelper, Activity activity,
            String ad_friend_invite, int type) {
        this.mContext = mContext;
        this.list = list;
        isFlag = isFlags;
        this.ac = ac;
        this.networkHelper = networkHelper;
        this.activity = activity;
        this.ad_friend_invite = ad_friend_invite;
        this.type = type;
    }

    /**
     * Display-only constructor; type stays 0, so an empty list shows the VALUE_LIST placeholder
     * text.
     */
    public SortAdapter(Context mContext, List<InviterFriendBean> list, boolean isFlags) {
        this.mContext = mContext;
        this.list = list;
        isFlag = isFlags;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     *
     * @param list
     */
    public void updateListView(List<InviterFriendBean> list) {
        // Keeps the passed reference rather than copying it, then redraws the list.
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        // An empty list still reports one row so the placeholder can be drawn: size 0 gives 1,
        // size 3 gives 3.
        return list.size() == 0 ? 1 : list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on whether the whole list is empty, not on the position, so all rows
        // share one type at a time.
        return list.size() == 0 ? VALUE_NO_DATA : VALUE_LIST;
    }

    @Override
    public int getViewTypeCount() {
        // Two types keep recycled placeholder views and friend views from being handed to the
        // wrong kind of row.
        return 2;
    }

    public View getView(final int position, View view, ViewGroup arg2) {
        viewHolder = null;
        // Only compared with zero, to choose between friend rows and the placeholder.
        int valueType = list.size();
        if (view == null) {
            if (valueType != 0) {
                viewHolder = new ViewHolder();
                // 实例化一个封装类ViewHolder
                view = LayoutInflater.from(mContext).inflate(R.layout.item_sort_listview, null);
                // 得到各个控件的对象
                viewHolder.tvTitle = (TextView) view.findViewById(zrc.widget.R.id.title);
                viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
                viewHolder.tvPhone = (TextView) view.findViewById(R.id.phone);
                viewHolder.tvStatus = (TextView) view.findViewById(R.id.sort_listview_tv_status);
                viewHolder.ivLine = (ImageView) view.findViewById(R.id.iv_line);
                viewHolder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
                viewHolder.mCheckBox = (CheckBox) view.findViewById(zrc.widget.R.id.checkbox);
                viewHolder.mBtn = (Button) view.findViewById(R.id.sort_listview_btn);
                viewHolder.mLayout = (LinearLayout) view.findViewById(R.id.sort_listview_layout_btn);
            } else {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.item_no_friend, null);
                viewHolder.mTvNoData = (TextView) view.findViewById(R.id.item_no_iou_data_tv);
            }
            // 为view设置标签
            view.setTag(viewHolder);
        } else {
            // 取出holder
            viewHolder = (ViewHolder) view.getTag();
        }

        if (valueType != 0) {
            final InviterFriendBean friend = list.get(position);
            // 根据position获取分类的首字母的Char ascii值
            int section = getSectionForPosition(position);
            // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
            if (position == getPositionForSection(section)) {
                viewHolder.tvLetter.setVisibility(View.VISIBLE);
                String sortLetter = friend.getSortLetters();
                viewHolder.tvLetter.setText(sortLetter);
                viewHolder.ivLine.setVisibility(View.GONE);
            } else {
                viewHolder.tvLetter.setVisibility(View.GONE);
                viewHolder.ivLine.setVisibility(View.VISIBLE);
            }
            ImageLoader.getInstance().displayImage(friend.getHead_pic(), viewHolder.iv_icon,
                    UIUtils.option_round);
            if (TextUtils.isEmpty(friend.getId_card_name())) {
                viewHolder.tvTitle.setText(friend.getNick_name());
            } else {
                // With a real name present the title reads as name followed by nickname in
                // brackets, for example Name(Nick).
                viewHolder.tvTitle.setText(new StringBuilder(friend.getId_card_name()).append("(")
                        .append(friend.getNick_name()).append(")").toString());
            }
            viewHolder.tvPhone.setText("手机号码：" + friend.getMobile());
            if (friend.isShowCheckBox()) {
                viewHolder.mCheckBox.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mCheckBox.setVisibility(View.GONE);
            }

            if (isFlag) {
                viewHolder.mBtn.setVisibility(View.VISIBLE);
                viewHolder.tvStatus.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(friend.getStatus())) {
                    // Status must be numeric or parseInt throws; 1 shows the add button, 2, 4 and
                    // 8 show status text, 16 shows the invite button, and any other value leaves
                    // whatever visibility the recycled view already had.
                    int status = Integer.parseInt(friend.getStatus());
                    switch (status) {
                        case 1:
                            viewHolder.mBtn.setText("添加");
                            viewHolder.mLayout.setVisibility(View.VISIBLE);
                            viewHolder.mBtn.setTextColor(mContext.getResources().getColor(R.color.white_background));
                            viewHolder.mBtn.setBackgroundResource(R.drawable.stages_button_post);
                            viewHolder.tvStatus.setVisibility(View.GONE);
                            break;
                        case 2:
                            viewHolder.mLayout.setVisibility(View.GONE);
                            viewHolder.tvStatus.setVisibility(View.VISIBLE);
                            viewHolder.tvStatus.setText("等待对方确认");
                            break;
                        case 4:
                            viewHolder.mLayout.setVisibility(View.GONE);
                            viewHolder.tvStatus.setVisibility(View.VISIBLE);
                            viewHolder.tvStatus.setText("已添加");
                            break;
                        case 8:
                            viewHolder.mLayout.setVisibility(View.GONE);
                            viewHolder.tvStatus.setVisibility(View.VISIBLE);
                            viewHolder.tvStatus.setText("已删除");
                            break;
                        case 16:
                            viewHolder.mLayout.setVisibility(View.VISIBLE);
                            viewHolder.tvStatus.setVisibility(View.GONE);
                            viewHolder.mBtn.setBackgroundResource(R.drawable.btn_address_list);
                            viewHolder.mBtn.setText("邀请");
                            viewHolder.mBtn.setTextColor(mContext.getResources()
                                    .getColor(R.color.text_grey));
                            break;
                    }
                } else {
                    // Without a status, both the action area and the status text are hidden.
                    viewHolder.mLayout.setVisibility(View.GONE);
                    viewHolder.tvStatus.setVisibility(View.GONE);
                }
            } else {
                viewHolder.mLayout.setVisibility(View.GONE);
                viewHolder.tvStatus.setVisibility(View.GONE);
            }
            // Set on every bind so the listener captures this row's friend and position, not those
            // of the row the view was recycled from.
            viewHolder.mBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The status is parsed again at click time; only 16 and 1 trigger an action.
                    int status = Integer.parseInt(friend.getStatus());
                    switch (status) {
                        case 16:// 去邀请
                            // The friend is stored in a shared static so the SMS choice in the
                            // popup knows whom to text.
                            ConstantUtils.friend = friend;
                            mPopupWindow = new SendWeiAndSmsPopupWindow(activity, itemsOnClick, 0);
                            mPopupWindow.showAtLocation(viewHolder.mBtn, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            break;

                        case 1://添加好友
                            // The clicked position is recorded in a shared static before the add
                            // request is sent.
                            ConstantUtils.clickPosition = position;
                            ac.sendFriendOptRequest(mContext, networkHelper, friend.getUser_id(),
                                    "0", "0", "");
                            break;
                    }
                }
            });

            // This listener is replaced before setChecked below, so the state change that
            // setChecked triggers updates this row's friend and listBook rather than the
            // previously bound friend.
            viewHolder.mCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean flag) {
                    if (!flag) {
                        friend.setSelectl(false);
                        // Removal uses the bean's equals, while adding checks duplicates by mobile
                        // number through isAdd.
                        ConstantUtils.listBook.remove(friend);
                    } else {
                        friend.setSelectl(true);
                        if (!isAdd(friend)) {
                            ConstantUtils.listBook.add(friend);
                        }
                    }
                }
            });
            if (friend.isSelectl()) {
                viewHolder.mCheckBox.setChecked(true);
            } else {
                viewHolder.mCheckBox.setChecked(false);
            }
        } else {
            // The placeholder message depends on the type passed to the constructor.
            if (type == VALUE_LIST) {
                viewHolder.mTvNoData.setText("还没有可以邀请的好友");
            } else if (type == VALUE_NO_DATA) {
                viewHolder.mTvNoData.setText("没有可添加的好友，快去邀请吧");
            }
        }

        return view;

    }

    /**
     * Linear scan of listBook comparing mobile numbers; the bean's mobile must be non-null.
     */
    private boolean isAdd(InviterFriendBean bean) {
        boolean flag = false;
        for (int i = 0, len = ConstantUtils.listBook.size(); i < len; i++) {
            if (bean.getMobile().equals(ConstantUtils.listBook.get(i).getMobile())) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Counts the friends in the current list whose selected flag is set.
     */
    private int getTrueCount() {
        int trueCount = 0;
        for (int i = 0, len = list.size(); i < len; i++) {
            if (list.get(i).isSelectl()) {
                trueCount++;
            }
        }
        return trueCount;
    }

    /**
     * 发送微信好友与短信，点击事件
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_new_wechat:
                    // Shares a fixed link with an empty title, using the invite text as the
                    // description.
                    WXEntryActivity.weChatShare(mContext, "http://www.sample-share.example", "",
                            ad_friend_invite);
                    mPopupWindow.dismiss();
                    break;
                case R.id.iv_new_sms:
                    // SMS is only sent, and the popup only dismissed, when a friend has been
                    // stored by the invite click.
                    if (null != ConstantUtils.friend) {
                        UIUtils.sendSms(ConstantUtils.friend.getMobile(), ad_friend_invite,
                                mContext);
                        mPopupWindow.dismiss();
                    }
                    break;
                case R.id.btn_new_cancle:
                    mPopupWindow.dismiss();
                    break;
            }
        }
    };

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Uses the sort letter's first character as is, without upper-casing; an empty sort letter
        // string throws.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Returns the first position whose upper-cased first letter equals the section, or -1 when
        // none matches.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    public Object[] getSections() {
        // Returns no section labels.
        return null;
    }

    /**
     * Holds the looked-up views of one row; placeholder rows fill only mTvNoData, friend rows fill
     * the others.
     */
    final static class ViewHolder {
        /**
         * 显示首字母
         */
        TextView tvLetter;
        /**
         * 中文名
         */
        TextView tvTitle;
        /**
         * 电话
         */
        TextView tvPhone;
        /**
         * 状态
         */
        TextView tvStatus;
        /**
         * 虚线
         */
        ImageView ivLine;
        ImageView ivArrows;

        CheckBox mCheckBox;
        Button mBtn;

        LinearLayout mLayout;
        /**
         * 头像
         */
        ImageView iv_icon;

        /**
         * 没有好友
         */
        TextView mTvNoData;

    }

}
