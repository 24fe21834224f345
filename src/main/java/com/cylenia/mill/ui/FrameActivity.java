/*
 * Hosts the main screen: a tab bar whose four tabs each embed a child activity's window into one
 * container through the activity group's LocalActivityManager, plus a title bar whose look follows
 * the chosen tab. On creation it sends an init request, and the response fills app-wide limits,
 * flags and version fields on the application controller. While an account is stored, each resume
 * logs into the chat server, adds a connection listener once and requests an unfinished-message
 * count. Small dot badges on the avatar, home, friends and mine tabs are shown or hidden from chat
 * events, the chat login result, local broadcasts and saved flags. A static instance lets other
 * screens reach the live frame.
 */
package com.cylenia.mill.ui;

import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.NetUtils;
import com.cylenia.R;
import com.cylenia.mill.bean.ActionItem;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.core.NetworkHelper;
import com.cylenia.mill.core.ReverseRegisterNetworkHelper;
import com.cylenia.mill.core.SystemParams;
import com.cylenia.mill.core.interfaces.UIDataListener;
import com.cylenia.mill.http.response.model.InitResponse;
import com.cylenia.mill.logic.ApplicationController;
import com.cylenia.mill.model.Account;
import com.cylenia.mill.utils.ConstantUtils;
import com.cylenia.mill.utils.DensityUtils;
import com.cylenia.mill.utils.ToastUtils;
import com.cylenia.mill.utils.UIUtils;
import com.cylenia.mill.utils.UmengBuriedPointUtils;
import com.cylenia.mill.utils.Utility;
import com.cylenia.mill.view.FloatView;
import com.cylenia.mill.view.ShowRedPopupWindow;
import com.cylenia.mill.view.ShowRightButton;
import com.readystatesoftware.viewbadger.BadgeView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;
import com.cylenia.mill.logic.URLs;

/**
 * Acts as the tab host, receives network responses in onDataChanged as the UI data listener, and
 * receives chat SDK events in onEvent.
 */
public class FrameActivity extends ActivityGroup implements View.OnClickListener, UIDataListener<ResponseBean>, EMEventListener {
    public ApplicationController ac;
    private MyReceiver receiver;
    private View mBar, mHome, mTrust, mMine, mFriends, mMask, mHomeActivity, mTrustAActivity, mFriendsActivity, mMineActivity, mRight, mRightView;
    private LinearLayout mRightAdd;
    private ShowRedPopupWindow mPopupWindow;
    private TextView mTitle;
    private ImageView mTab1, mTab2, mTab4, mTab5, mAvata;
    /**
     * Holds the selected tab. Only 1, 2, 4 and 5 are used, and onClick compares against it so that
     * tapping the current tab does nothing.
     */
    private int tabIndex = 1;
    private FloatView floatView = null;
    /**
     * Raw result text of the unfinished-message-count response. It stays null until that response
     * arrives and is passed as an extra to the conversation list and friend list screens.
     */
    private String msgCountJson;
    private LinearLayout containerBody;
    private LocalActivityManager activityManager;
    private SweetAlertDialog dialog;
    private List<View> viewList;
    private BadgeView messageBadgeView, friendBadgeView, myBadgeView;
    private NetworkHelper<ResponseBean> networkHelper;
    private LinearLayout mFriendMessageCorner,mHomeCorner;
    private BadgeView homeBadgeView;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this instance, so an
     * older frame's teardown does not wipe a newer frame's reference.
     */
    private static FrameActivity sInstance;
    /**
     * Created on the first resume that has an account, so the listener is added to the chat
     * manager at most once per activity. onDestroy removes it.
     */
    private MyConnectionListener connectionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        getActionBar().hide();
        ac = (ApplicationController) getApplication();
        // initView must run before any badge method because it creates the BadgeViews. It also
        // applies tab 1's look.
        initView();
        // The helper is built and given this activity as its listener before sendInitRequest, so
        // the init response reaches onDataChanged.
        networkHelper = new ReverseRegisterNetworkHelper(FrameActivity.this);
        networkHelper.setUiDataListener(this);
        sInstance = this;
        Utility.getAccount(FrameActivity.this);
        ac.sendInitRequest(networkHelper, FrameActivity.this);
        PushAgent.getInstance(this).onAppStart();
        // Puts the home child activity, started under tag1, into the container as the first
        // visible tab.
        init();
        // Registers for new, offline and conversation-list events. Only new messages get UI work
        // in onEvent, but every event refreshes an open conversation list.
        EMChatManager.getInstance().registerEventListener(this, new EMNotifierEvent.Event[]{
                EMNotifierEvent.Event.EventNewMessage,
                EMNotifierEvent.Event.EventOfflineMessage,
                EMNotifierEvent.Event.EventConversationListChanged
        });
        registerReceiver();
        Utility.saveCloseGuid(this);
        // The flag is set when a disconnect reports a login from another device (see
        // MyConnectionListener), so the new frame opens the login screen on top of itself.
        if (SystemParams.CONFILC) {
            Intent intent = new Intent(FrameActivity.this, LoginActivity.class);
            startActivity(intent);
        }

    }

    /**
     * Returns the frame that is currently alive, or null before the first onCreate and after that
     * frame's onDestroy.
     */
    public static synchronized FrameActivity getInstance() {
        return sInstance;
    }

    /**
     * Clears the container and adds the decor view of the home child. The tab switches in onClick
     * reuse the tags tag1 to tag4 with the same LocalActivityManager.
     */
    private void init() {
        containerBody = (LinearLayout) findViewById(R.id.ll_contain);

        activityManager = getLocalActivityManager();
        containerBody.removeAllViews();
        Intent intent1 = new Intent(FrameActivity.this, Home_1_0_0_Activity.class);
        containerBody.addView(activityManager.startActivity("tag1", intent1).getDecorView());
    }

    private void initView() {
        mBar = findViewById(R.id.ll_bar);
        mMask = findViewById(R.id.rl_mask);
        mRightView = findViewById(R.id.ll_right);
        mRightView.setOnClickListener(this);
        mRightAdd = (LinearLayout) findViewById(R.id.ll_right_add);
        mRightAdd.setOnClickListener(this);
        mHome = findViewById(R.id.ll_tab1);
        mTrust = findViewById(R.id.ll_tab2);
        mFriends = findViewById(R.id.ll_tab4);
        mFriendMessageCorner = (LinearLayout)findViewById(R.id.ll_ms);
        mHomeCorner = (LinearLayout)findViewById(R.id.ll_sy);
        mMine = findViewById(R.id.ll_tab5);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mAvata = (ImageView) findViewById(R.id.iv_left);
        mTab1 = (ImageView) findViewById(R.id.iv_tab_1);
        mTab2 = (ImageView) findViewById(R.id.iv_tab_2);
        mTab4 = (ImageView) findViewById(R.id.iv_tab_4);
        mTab5 = (ImageView) findViewById(R.id.iv_tab_5);
        setCurrentTab(1);
        mAvata.setOnClickListener(this);
        mHome.setOnClickListener(this);
        mTrust.setOnClickListener(this);
        mFriends.setOnClickListener(this);
        mMine.setOnClickListener(this);
        // The four badges are attached to the avatar, the friend and home corner layouts, and the
        // mine tab icon, in that order.
        messageBadgeView = new BadgeView(this, mAvata);
        friendBadgeView = new BadgeView(this,mFriendMessageCorner);
        homeBadgeView = new BadgeView(this,mHomeCorner);
        myBadgeView = new BadgeView(this,mTab5);
        // The mine badge starts visible only when an account is stored and the saved apply-corner
        // flag is false. With no account it is always hidden.
        if (Utility.isSaveApplyCorner(ac) == false && Utility.getAccount(ac) != null) {
            showMyCorner();
        } else {
            hidenMyCorner();
        }
    }

    /**
     * Stores the index, then sets the title, bar, right controls and all four tab icons, giving
     * exactly one icon its _h drawable for the chosen tab. Tab 2 hides the whole bar and leaves
     * the title text unchanged. Only tab 4 shows the add button, and only tab 1 sets the avatar
     * visible. Any other index just stores tabIndex.
     */
    private void setCurrentTab(int index) {
        this.tabIndex = index;
        switch (index) {
            case 1:
                mTitle.setText("示例金融");
                mBar.setVisibility(View.VISIBLE);
                mRightView.setVisibility(View.INVISIBLE);
                mRightAdd.setVisibility(View.GONE);
                mAvata.setVisibility(View.VISIBLE);
                mTab1.setImageDrawable(getResources().getDrawable(R.drawable.ic_097_shouye_zhuti_zhuye_h));
                mTab2.setImageDrawable(getResources().getDrawable(R.drawable.ic_1_1_shouye_zhuti_faxian));
                mTab4.setImageDrawable(getResources().getDrawable(R.drawable.ic_1_1_shouye_zhuti_haoyou));
                mTab5.setImageDrawable(getResources().getDrawable(R.drawable.ic_097_shouye_zhuti_wode));
                break;
            case 2:
                mBar.setVisibility(View.GONE);
                mRightView.setVisibility(View.INVISIBLE);
                mRightAdd.setVisibility(View.GONE);
                mTab1.setImageDrawable(getResources().getDrawable(R.drawable.ic_097_shouye_zhuti_zhuye));
                mTab2.setImageDrawable(getResources().getDrawable(R.drawable.ic_1_1_shouye_zhuti_faxian_h));
                mTab4.setImageDrawable(getResources().getDrawable(R.drawable.ic_1_1_shouye_zhuti_haoyou));
                mTab5.setImageDrawable(getResources().getDrawable(R.drawable.ic_097_shouye_zhuti_wode));
                // Only tab 2 logs an analytics event here, once for each switch to it.
                MobclickAgent.onEvent(this, "faxian");
                break;
            case 4:
                mTitle.setText("好友");
                mBar.setVisibility(View.VISIBLE);
                mRightView.setVisibility(View.GONE);
                mRightAdd.setVisibility(View.VISIBLE);
                mTab1.setImageDrawable(getResources().getDrawable(R.drawable.ic_097_shouye_zhuti_zhuye));
                mTab2.setImageDrawable(getResources().getDrawable(R.drawable.ic_1_1_shouye_zhuti_faxian));
                mTab4.setImageDrawable(getResources().getDrawable(R.drawable.ic_1_1_shouye_zhuti_haoyou_h));
                mTab5.setImageDrawable(getResources().getDrawable(R.drawable.ic_097_shouye_zhuti_wode));
                // Opening the friends tab hides its badge and saves the closed flag for it.
                hidenFriendCorner();
                break;
            case 5:
                mTitle.setText("我的");
                mBar.setVisibility(View.VISIBLE);
                mRightView.setVisibility(View.INVISIBLE);
                mRightAdd.setVisibility(View.GONE);
                mTab1.setImageDrawable(getResources().getDrawable(R.drawable.ic_097_shouye_zhuti_zhuye));
                mTab2.setImageDrawable(getResources().getDrawable(R.drawable.ic_1_1_shouye_zhuti_faxian));
                mTab4.setImageDrawable(getResources().getDrawable(R.drawable.ic_1_1_shouye_zhuti_haoyou));
                mTab5.setImageDrawable(getResources().getDrawable(R.drawable.ic_097_shouye_zhuti_wode_h));
                break;
        }
    }

    /**
     * Logs into the chat server asynchronously. The success work touches views, so it is posted
     * with runOnUiThread.
     */
    private void loginEm(final String userName, final String passWord) {
        EMChatManager.getInstance().login(userName, passWord, new EMCallBack() {
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("main", "登陆聊天服务器成功！");
                        // Unread messages with a false close flag show the avatar and home badges,
                        // but only if an account is stored. If that account check fails, nothing
                        // changes. With zero unread, or with the flag already closed, both badges
                        // are hidden and the flag is saved as closed.
                        if (EMChatManager.getInstance().getUnreadMsgsCount() > 0 && !Utility.isCloseCorner(FrameActivity.this)) {
                            if (Utility.getAccount(ac) != null) {
                                showLeftTopCorner();
                            }
                        } else {
                            hidenMessageCorner();
                        }

                    }
                });

            }

            public void onProgress(int progress, String status) {

            }

            // On any login error it tries to create an account on the server with the same name
            // and password. The login itself is not repeated here, so it next runs on a later
            // onResume.
            public void onError(int code, String message) {
                Log.d("main", "登陆聊天服务器失败！");

                // login failed: try registering the chat account
                try {
                    EMChatManager.getInstance().createAccountOnServer(userName, passWord);
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Public so other screens can clear the friend badge. It saves the closed flag first and
     * tolerates being called before initView has created the badge.
     */
    public void hidenFriendCorner() {
        Utility.saveCloseFriendCorner(FrameActivity.this, true);
        if (friendBadgeView != null) {
            friendBadgeView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the mine badge as an 8 dp square dot at the top right with no margin. It needs
     * initView to have created myBadgeView, and unlike the friend and avatar versions it saves no
     * flag.
     */
    private void showMyCorner() {
        myBadgeView.setVisibility(View.VISIBLE);
        myBadgeView.setBadgeMargin(0, 0);
        myBadgeView.setWidth(DensityUtils.dip2px(FrameActivity.this, 8));
        myBadgeView.setHeight(DensityUtils.dip2px(FrameActivity.this, 8));
        myBadgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        myBadgeView.show();
    }

    public void hidenMyCorner() {
        if (myBadgeView != null) {
            myBadgeView.setVisibility(View.GONE);
        }
    }
    /**
     * The same 8 dp dot for the home tab. It is only reached through showLeftTopCorner, so the
     * home and avatar dots appear together.
     */
    private void showHomeCorner() {
        homeBadgeView.setVisibility(View.VISIBLE);
        homeBadgeView.setBadgeMargin(0, 0);
        homeBadgeView.setWidth(DensityUtils.dip2px(this, 8));
        homeBadgeView.setHeight(DensityUtils.dip2px(this, 8));
        homeBadgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        homeBadgeView.show();
    }
        /**
         * Null-checked because hidenMessageCorner may call it from outside this activity's setup.
         */
        public void hidenHomeCorner() {
        if (homeBadgeView != null) {
            homeBadgeView.setVisibility(View.GONE);
        }
    }

    /**
     * Saves the friend closed flag as false before showing, the reverse of hidenFriendCorner.
     * Reached from MyReceiver with msg_type 4.
     */
    private void showFriendCorner() {
        Utility.saveCloseFriendCorner(FrameActivity.this, false);
        friendBadgeView.setVisibility(View.VISIBLE);
        friendBadgeView.setBadgeMargin(0,0);
        friendBadgeView.setWidth(DensityUtils.dip2px(this,8));
        friendBadgeView.setHeight(DensityUtils.dip2px(this,8));
        friendBadgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        friendBadgeView.show();
    }

    /**
     * Saves the close flag as false, which loginEm reads, then shows the avatar badge and the home
     * badge.
     */
    private void showLeftTopCorner() {
        Utility.saveCloseCorner(FrameActivity.this, false);
        messageBadgeView.setVisibility(View.VISIBLE);
        messageBadgeView.setBadgeMargin(0, 0);
        messageBadgeView.setWidth(DensityUtils.dip2px(this, 8));
        messageBadgeView.setHeight(DensityUtils.dip2px(this, 8));
        messageBadgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        messageBadgeView.show();
        showHomeCorner();
    }

    /**
     * Mirrors showLeftTopCorner: it hides the home badge, saves the close flag as true, then hides
     * the avatar badge if it exists.
     */
    public void hidenMessageCorner() {
        hidenHomeCorner();
        Utility.saveCloseCorner(FrameActivity.this, true);
        if (messageBadgeView != null) {
            messageBadgeView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sInstance == this) {
            sInstance = null;
        }
        // The receiver registered in onCreate is removed on every destroy. The chat manager calls
        // are wrapped so that an exception from them does not stop the teardown.
        unregisterReceiver(receiver);
        try {
            EMChatManager.getInstance().unregisterEventListener(this);
            if (connectionListener != null) {
                EMChatManager.getInstance().removeConnectionListener(connectionListener);
            }
        } catch (Exception e) {
        }

    }

    /**
     * With an account stored, every resume logs into chat, passing the user id as both arguments,
     * adds the connection listener once, and requests the message count whose result lands in
     * msgCountJson. Without an account only the superclass call runs.
     */
    @Override
    protected void onResume() {
        if (Utility.getAccount(ac) != null) {
            loginEm(String.valueOf(Utility.getAccount(ac).getUserId()), String.valueOf(Utility.getAccount(ac).getUserId()));
            if (connectionListener == null) {
                connectionListener = new MyConnectionListener();
                EMChatManager.getInstance().addConnectionListener(connectionListener);
            }
            ac.sendMsgCountRequest(this, networkHelper);
        }
        super.onResume();
    }

    /**
     * Handles taps on the avatar, the four tabs, the right menu, the float view and the add
     * button. Each tab switch clears the container, starts that tab's child under its own tag with
     * FLAG_ACTIVITY_CLEAR_TOP, adds its decor view and then restyles the bar through
     * setCurrentTab.
     */
    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // Without an account the avatar opens login. Otherwise it hides the avatar and home badges
        // and opens the conversation list with the count JSON, which is null until the count
        // response has arrived.
        if (v == mAvata) {
            UmengBuriedPointUtils.setBuriedPoint(this, "sy_xiaoxi", "首页消息埋点");
            if (Utility.getAccount(FrameActivity.this) == null) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            } else {
                hidenMessageCorner();
                Intent intent = new Intent(this, ConversationListActivity.class);
                intent.putExtra("value", "1");
                intent.putExtra("msgCountJson", msgCountJson);
                startActivity(intent);
            }
        } else if (v == mHome) {
            // The empty branches make a tap on the already-selected tab a no-op, so the child is
            // not restarted.
            if (tabIndex == 1) {

            } else {
                containerBody.removeAllViews();
                containerBody.addView(activityManager.startActivity("tag1", new Intent(this, Home_1_0_0_Activity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
                setCurrentTab(1);
            }
        } else if (v == mTrust) {
            if (tabIndex == 2) {

            } else {


                containerBody.removeAllViews();
                Intent intent2 = new Intent(this, QuareActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                containerBody.addView(activityManager.startActivity("tag2", intent2).getDecorView());
                setCurrentTab(2);
            }
        } else if (v == mFriends) {
            if (tabIndex == 4) {

            } else {
                UmengBuriedPointUtils.setBuriedPoint(this, "sy_haoyou", "首页好友埋点");
                // Friends and mine require an account. Without one the login screen opens while
                // the container and tabIndex stay as they were.
                if (Utility.getAccount(FrameActivity.this) == null) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    containerBody.removeAllViews();
                    Intent intent3 = new Intent(this, FriendListActivity.class);
                    intent3.putExtra("msgCountJson", msgCountJson);
                    containerBody.addView(activityManager.startActivity("tag3", intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
                    setCurrentTab(4);
                }
            }
        } else if (v == mMine) {
            if (tabIndex == 5) {

            } else {
                UmengBuriedPointUtils.setBuriedPoint(this, "sy_wode", "首页我的埋点");
                if (Utility.getAccount(FrameActivity.this) == null) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    containerBody.removeAllViews();
                    containerBody.addView(activityManager.startActivity("tag4", new Intent(this, NewMenuActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
                    setCurrentTab(5);
                }
            }
        } else if (v == mRightView) {
            showRight();
        } else if (v == floatView) {
            Intent intent = new Intent(this, SuggestActivity.class);
            startActivity(intent);
        } else if (v == mRightAdd) {
            Intent intent = new Intent(this, InviteFriendActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Builds a drop-down with one action item anchored under the right view, and maps the clicked
     * position to the screen it starts.
     */
    private void showRight() {
        ShowRightButton showRightButton = new ShowRightButton(this);
        showRightButton.addAction(new ActionItem(this, "发起需求", R.drawable.ic_v1_0_1_shouye_tianjia_shuren));
        showRightButton.showAsDropDown(mRightView);
        showRightButton.setItemOnClickListener(new ShowRightButton.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                switch (position) {
                    case 0:
                        Intent intent1 = new Intent(FrameActivity.this, CreatePublicIou_Activity.class);
                        startActivity(intent1);
                        break;
                    case 1:
                        Intent intent = new Intent(FrameActivity.this, GroupActivity.class);
                        startActivity(intent);
                        break;
                    case 2:
                        // Reads the flag stored from the init response. A value of 0 shows a
                        // warning dialog titled with the server hint, and any other value opens
                        // CreatePublicIou_Activity. Before init has answered, the controller's
                        // stored value decides.
                        if (ac.getOpen_iou_p2p_borrower() == 0) {
                            dialog = new SweetAlertDialog(FrameActivity.this, SweetAlertDialog.WARNING_TYPE);
                            dialog.setTitleText(ac.getOpen_iou_p2p_borrower_hint())
                                    .setConfirmText(getString(R.string.ok))
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            // Dismisses through the dialog field, which holds the
                                            // dialog built most recently.
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        } else {
                            Intent intentIou = new Intent(FrameActivity.this, CreatePublicIou_Activity.class);
                            startActivity(intentIou);
                        }
                        break;
                    case 3:
                        Intent intent3 = new Intent(FrameActivity.this,CreateRedPacketActivity.class);
                        startActivity(intent3);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Routes each response by the URL it answered. Any exception in any branch, including JSON or
     * date parsing, ends in the same generic error toast.
     */
    @Override
    public void onDataChanged(ResponseBean response, String urls) {
        try {
            // For init, the OssToken request is sent first when an account exists. Then the init
            // object inside the data is parsed with fastjson and its fields are copied into the
            // application controller.
            if (urls.equals(URLs.INIT)) {
                Account account = Utility.getAccount(FrameActivity.this);
                if (account != null) {
                    ac.OssToken(ac, networkHelper);
                }
                String jsonObj = new JSONObject(response.getData()).getString("init");
                InitResponse initResponse = JSON.parseObject(jsonObj, InitResponse.class);

                ac.setMax_iou_money(initResponse.max_iou_money);
                ac.setMax_iou_patch_money(initResponse.max_iou_patch_money);
                ac.setMax_iou_patch_profit_percent(initResponse.max_iou_patch_profit_percent);
                ac.setMax_iou_profit_percent(initResponse.max_iou_profit_percent);
                ac.setMin_iou_money(initResponse.min_iou_money);
                ac.setIou_max_expire_day(initResponse.iou_max_expire_day);
                ac.setOpen_iou_p2p_borrower(initResponse.open_iou_p2p_borrower);
                ac.setOpen_iou_p2p_borrower_hint(initResponse.open_iou_p2p_borrower_hint);
                ac.setProfit_percent_url(initResponse.profit_percent_url);
                // The controller's I_ setters receive the response's a_ fields: latest and minimum
                // versions, both release and beta, which updateVer then uses.
                ac.setI_latest_ver(initResponse.a_latest_ver);
                ac.setI_min_ver(initResponse.a_min_ver);
                ac.setI_latest_ver_beta(initResponse.a_latest_ver_beta);
                ac.setI_min_ver_beta(initResponse.a_min_ver_beta);
                Utility.updateVer(initResponse, ac, FrameActivity.this, false);

            } else if (urls.equals(URLs.GET_UNFINISH_MSG_COUNT)) {
                // Keeps the result as raw JSON text. It is never parsed here, only forwarded to
                // other screens.
                msgCountJson = new JSONObject(response.getData()).getString("result");
            } else if (urls.equals(URLs.OSSTOKEN)) {
                // Each value is read from the detail object and stored in static fields of
                // ApplicationController, so they are shared across the process.
                String data = new JSONObject(response.getData()).getString("detail");
                String access_key_id = new JSONObject(data).getString("access_key_id");
                String access_key_secret = new JSONObject(data).getString("access_key_secret");
                String token = new JSONObject(data).getString("token");
                String timestamp = new JSONObject(data).getString("timestamp");
                ApplicationController.setAccess_key_id(access_key_id);
                ApplicationController.setAccess_key_secret(access_key_secret);
                ApplicationController.setToken(token);
                // The timestamp must match the pattern with a literal T and Z and is read as GMT,
                // giving epoch milliseconds. If the parse fails, the key id, secret and token set
                // above stay stored while the timestamp keeps its old value.
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                Date dt = dateFormat.parse(timestamp);
                ApplicationController.setTimestamp(dt.getTime());
            }
        } catch (Exception e) {
            ToastUtils.showToast(this, getString(R.string.error), false, 0);
        }
    }


    /**
     * A no-argument overload that sends an intent with only the system_message action and no
     * extras. onEvent uses it for push types 1 and 2.
     */
    private void sendBroadcast() {
        Intent intent = new Intent("com.cylenia.system_message");
        sendBroadcast(intent);
    }

    /**
     * The message work is posted to the UI thread, while the conversation list refresh at the end
     * runs on the calling thread for every registered event type, including offline and
     * list-changed events.
     */
    @Override
    public void onEvent(EMNotifierEvent event) {
        switch (event.getEvent()) {
            case EventNewMessage: // 普通消息
            {
                final EMMessage message = (EMMessage) event.getData();
                //提示新消息
                FrameActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String msg_type = message.getStringAttribute("msg_type", "");
                        String event_type = message.getStringAttribute("event_type", "");
                        String push_type = message.getStringAttribute("push_type", "");
                        // The alert appears only when event_type is "911", no red popup is held
                        // and the body is text. Other bodies get no alert.
                        if (mPopupWindow == null && "911".equals(event_type)) {
                            if (message.getBody() instanceof TextMessageBody) {
                                TextMessageBody tmb = (TextMessageBody) message.getBody();
                                UIUtils.alertDialog(FrameActivity.this, SweetAlertDialog.WARNING_TYPE, tmb.getMessage());
                            }
                        }
                        // Every new message shows the avatar and home badges when an account is
                        // stored, whatever its type.
                        if (Utility.getAccount(ac) != null) {
                            showLeftTopCorner();
                        }
                        // push_type decides which ConstantUtils flag turns true. "2" and "1" also
                        // broadcast, while any other value, including a missing attribute, marks a
                        // chat message without broadcasting. None of the flags is reset here.
                        if (push_type.equals("2")) {
                            ConstantUtils.isNotice = true;
                            sendBroadcast();
                        } else if (push_type.equals("1")) {
                            ConstantUtils.isSysMessage = true;
                            sendBroadcast();
                        } else {
                            ConstantUtils.isChat = true;
                        }
                        // The EaseUI notifier receives every new message regardless of its
                        // attributes.
                        EaseUI.getInstance().getNotifier().onNewMsg(message);
                    }
                });
            }
            default:
                break;

        }
        // Refreshes the conversation list only when that screen's static instance is alive.
        if (ConversationListActivity.getInstance() != null){
            ConversationListActivity.getInstance().loadConversationFragment();
        }
    }

    /**
     * Only disconnects do work. The error code is checked on the UI thread because each branch
     * touches dialogs or finishes the activity.
     */
    private class MyConnectionListener implements EMConnectionListener {
        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected(final int error) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // -1023: account removed, -1014: logged in on another device
                    if (error == -1023) {
                        UIUtils.alertDialog(FrameActivity.this, SweetAlertDialog.ERROR_TYPE, getString(R.string.remove_user_error));
                    } else if (error == -1014) {
                        // Logs out, sets the static flag that makes the next
                        // FrameActivity.onCreate open the login screen, then finishes this frame.
                        UIUtils.loginOut(FrameActivity.this, true);
                        SystemParams.CONFILC = true;
                        finish();
                    } else {
                        NetUtils.hasNetwork(FrameActivity.this);
                    }
                }
            });
        }
    }

    /**
     * The filter matches only the corner action. The receiver lives from onCreate until onDestroy.
     */
    private void registerReceiver() {
        receiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter("com.cylenia.corner");
        registerReceiver(receiver, intentFilter);
    }

    /**
     * Maps the msg_type extra to a badge. Values 1 and 2 show the avatar and home badges when an
     * account exists, and 4 shows the friend badge even without an account. Value 5 re-checks the
     * mine badge from the saved apply flag, and a missing extra, read as 0, or any other value
     * does nothing.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            String action = intent.getAction();
            if ("com.cylenia.corner".equals(action)) {
                if (intent.getIntExtra("msg_type", 0) == 1) {
                    if (Utility.getAccount(ac) != null) {
                        showLeftTopCorner();
                    }
                } else if (intent.getIntExtra("msg_type", 0) == 2) {
                    if (Utility.getAccount(ac) != null) {
                        showLeftTopCorner();
                    }
                } else if (intent.getIntExtra("msg_type", 0) == 4) {
                    showFriendCorner();
                } else if (intent.getIntExtra("msg_type",0) == 5){
                    if (Utility.getAccount(ac) != null) {
                        if (!Utility.isSaveApplyCorner(ac)) {
                            showMyCorner();
                        } else {
                            hidenMyCorner();
                        }
                    }
                }
            }
        }
    }

    /**
     * A second click handler. It dismisses and forgets the red popup, logs an analytics event and
     * opens LittleHelpActivity. Clearing mPopupWindow lets onEvent show its alert again, since
     * that check requires the field to be null.
     */
    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
                mPopupWindow = null;
            }
            MobclickAgent.onEvent(FrameActivity.this, "xiaoxi");
            Intent intent = new Intent(FrameActivity.this, LittleHelpActivity.class);
            startActivity(intent);
        }
    };
}
