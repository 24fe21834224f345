/*
 * Runs a four-page swipeable intro whose pages animate as they are selected, plus a login form and
 * a two-step registration form on the same screen. Each page change goes through onPageSelected,
 * which stores the index, updates the dot indicator and starts that page's animations through
 * setCurrentDot. The btnFlag field records which form is active and decides what the shared OK
 * button checks and sends through ApplicationController. Replies from the network helper come back
 * to onDataChanged, keyed by request URL, which either moves registration to its second step,
 * starts the code-resend countdown, or passes the reply to showData to store the account and open
 * FrameActivity.
 */
package com.cylenia.mill.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cylenia.R;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.core.NetworkHelper;
import com.cylenia.mill.core.ReverseRegisterNetworkHelper;
import com.cylenia.mill.core.interfaces.UIDataListener;
import com.cylenia.mill.http.response.model.RegisterResponse;
import com.cylenia.mill.logic.ApplicationController;
import com.cylenia.mill.model.Account;
import com.cylenia.mill.utils.CountDownButtonHelper;
import com.cylenia.mill.utils.ToastUtils;
import com.cylenia.mill.utils.Utility;
import com.cylenia.mill.view.ClearEditText;
import com.cylenia.mill.view.IndexViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import com.cylenia.mill.logic.URLs;

/**
 * 功能：欢迎页
 */

public class WelcomeActivity extends FragmentActivity implements View.OnClickListener, UIDataListener<ResponseBean> {
    /**
     * Holds the running instance from onCreate until onDestroy sets it back to null.
     */
    public static WelcomeActivity welcomeActivityInstane = null;
    /**
     * Index of the last selected pager page; onClick advances from it by one.
     */
    private int currentPage = 0;
    private IndexViewPager mViewPager;

    /**
     * All four guide pages come from the same layout, so child views must be looked up through
     * each page view rather than the activity.
     */
    private View mGuid1;
    private View mGuid2;
    private View mGuid3;
    private View mGuid4;
    private PagerAdapter mAdapter;


    private ImageView mPhoto1;
    private ImageView mPhoto2;
    private ImageView mPhoto3;
    private ImageView mPhoto4;
    //首页进入的页面还是登录页的标识
    public static String JUMPLOGIN = "jumpLogin";
    //dot
    private View mDot;
    /**
     * One dot per guide page; setCurrentDot gives exactly one of them the highlighted drawable.
     */
    private View mDot1;
    private View mDot2;
    private View mDot3;
    private View mDot4;
    //各引导页中的图片
    private ImageView m1;
    private ImageView m2;
    private ImageView m3;
    private ImageView m4;
    private ImageView m5;
    private ImageView m6;

    private RelativeLayout mLayoutBtnLogin;
    private RelativeLayout mLayoutBtnRegsiter;
    private ImageView mIvLogin;
    private ImageView mIvRegsiter;

    private LinearLayout mLayoutLogin;
    private LinearLayout mLayoutROne;
    private LinearLayout mLayoutRTwo;

    private ClearEditText mEtLoginPhone;
    private ClearEditText mEtLoginPwd;
    private ClearEditText mEtRegisterOnePhone;
    private ClearEditText mEtRegisterOneVerifaction;
    private ClearEditText mEtRegisterTwoPwd;
    private ClearEditText mEtRegisterTwoPwdAgain;
    private TextView mTvForget;
    private ImageView mIvWeiXin;
    private TextView mTvTishi;
    private TextView mTvAgreement;
    private Button mBtnVerifcation;
    private Button mBtnOk;

    /**
     * Loaded once in onCreate and reused on every page; fill-after keeps each view in its end
     * state once the animation stops.
     */
    private Animation animation1;
    private Animation animation2;
    private Animation animation3;

    private ImageView m7;
    /**
     * Selects what the OK button does: 0 is login, 1 is registration step one (phone and code), 2
     * is registration step two (passwords). The tab listeners set 0 or 1, and onDataChanged sets 2
     * after the code is verified.
     */
    private int btnFlag = 0;
    /**
     * Created in onCreate with this activity as its data listener, so replies are delivered to
     * onDataChanged.
     */
    private NetworkHelper<ResponseBean> networkHelper;
    private ApplicationController applicationController;
    /**
     * Set only by showData, from the reply's detail object.
     */
    private String url;
    private String content;
    private String title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome);
        getActionBar().hide();
        applicationController = (ApplicationController) getApplication();

        // Must be created and given its listener before any form button can send a request through
        // it.
        networkHelper = new ReverseRegisterNetworkHelper(this);
        networkHelper.setUiDataListener(this);
        welcomeActivityInstane = this;
        mViewPager = (IndexViewPager) findViewById(R.id.viewpager);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int page) {
                // Store the page first so onClick advances from the right place, then update the
                // dots, which also starts that page's animations.
                currentPage = page;
                setCurrentDot(page);
                mDot.setVisibility(View.VISIBLE);
                // On page index 4 swiping is turned off, the dots are hidden, the login and
                // register tabs and the OK button get their listeners, and the guide is marked as
                // closed. These listeners are set again each time that page is selected.
                if (page == 4) {
                    mViewPager.setScanScroll(false);
                    mDot.setVisibility(View.GONE);
                    mLayoutBtnLogin.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // Switching tabs clears all six input fields, including the step-one
                            // phone and code that step two later sends with the passwords.
                            cleanData();
                            btnFlag = 0;
                            // Resets the code button to its initial text and enabled state when
                            // returning to login.
                            mBtnVerifcation.setText("获取验证码");
                            mBtnVerifcation.setEnabled(true);
                            mBtnOk.setText("登录");
                            mIvLogin.setVisibility(View.VISIBLE);
                            mIvRegsiter.setVisibility(View.GONE);
                            mLayoutLogin.setVisibility(View.VISIBLE);
                            mLayoutROne.setVisibility(View.GONE);
                            mLayoutRTwo.setVisibility(View.GONE);
                        }
                    });
                    mLayoutBtnRegsiter.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            cleanData();
                            // Entering registration always starts at step one, with the OK button
                            // reading "next step".
                            btnFlag = 1;
                            mBtnOk.setText("下一步");
                            mIvLogin.setVisibility(View.GONE);
                            mIvRegsiter.setVisibility(View.VISIBLE);
                            mLayoutLogin.setVisibility(View.GONE);
                            mLayoutROne.setVisibility(View.VISIBLE);
                            mLayoutRTwo.setVisibility(View.GONE);
                            MobclickAgent.onEvent(WelcomeActivity.this, "zhuce");
                        }
                    });

                    mBtnOk.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // Each branch checks fields in order and stops at the first empty one
                            // with a toast, so only one error is shown per tap.
                            if (btnFlag == 0) {
                                if (!TextUtils.isEmpty(mEtLoginPhone.getText().toString())) {
                                    if (!TextUtils.isEmpty(mEtLoginPwd.getText().toString())) {
                                        // The login request carries the phone, the literal "1" and
                                        // the password; its reply arrives in onDataChanged.
                                        applicationController.sendLoginInRequest(WelcomeActivity.this, networkHelper
                                            , mEtLoginPhone.getText().toString(), "1", mEtLoginPwd.getText().toString
                                                    ());
                                    } else
                                        ToastUtils.showToast(WelcomeActivity.this, "密码不能为空", false, 0);

                                } else
                                    ToastUtils.showToast(WelcomeActivity.this, "手机号码不能为空", false, 0);
                            } else if (btnFlag == 1) {
                                MobclickAgent.onEvent(WelcomeActivity.this, "xiayibu");
                                if (!TextUtils.isEmpty(mEtRegisterOnePhone.getText().toString())) {
                                    if (!TextUtils.isEmpty(mEtRegisterOneVerifaction.getText().toString())) {
                                        MobclickAgent.onEvent(WelcomeActivity.this, "yanzhengma");
                                        // Sends the phone and code for checking; the step-two form
                                        // is only shown later, from onDataChanged on a
                                        // URLs.VERIFICATION_CODE reply.
                                        applicationController.sendVerificationCodeRequest(WelcomeActivity.this,
                                                networkHelper, mEtRegisterOnePhone.getText().toString(),
                                                mEtRegisterOneVerifaction.getText().toString(), "1");

                                    } else
                                        ToastUtils.showToast(WelcomeActivity.this, "验证码不能为空", false, 0);
                                } else
                                    ToastUtils.showToast(WelcomeActivity.this, "手机号码不能为空", false, 0);
                            } else if (btnFlag == 2) {
                                MobclickAgent.onEvent(WelcomeActivity.this, "wancheng");
                                if (!TextUtils.isEmpty(mEtRegisterTwoPwd.getText().toString())) {
                                    if (!TextUtils.isEmpty(mEtRegisterTwoPwdAgain.getText().toString())) {
                                        // Only the second password's length is checked: "abc12" (5
                                        // characters) shows the length toast, "abc123" (6) sends
                                        // the request. Both passwords are passed on as entered,
                                        // with the phone and code still held in the step-one
                                        // fields.
                                        if (mEtRegisterTwoPwdAgain.getText().toString().length() >= 6)
                                            applicationController.sendRegisterRequest(networkHelper,
                                                    WelcomeActivity.this, mEtRegisterOnePhone.getText().toString(),
                                                    mEtRegisterOneVerifaction.getText().toString(),
                                                    mEtRegisterTwoPwd.getText().toString(),
                                                    mEtRegisterTwoPwdAgain.getText().toString(), "1");
                                        else
                                            ToastUtils.showToast(WelcomeActivity.this, "密码长度不能小于6位", false, 0);
                                    } else
                                        ToastUtils.showToast(WelcomeActivity.this, "密码不能为空", false, 0);
                                } else
                                    ToastUtils.showToast(WelcomeActivity.this, "密码不能为空", false, 0);
                            }
                        }
                    });

                    // Records through Utility that the guide has been closed.
                    Utility.saveCloseGuid(WelcomeActivity.this);
                }
            }
        });

        LayoutInflater mLi = LayoutInflater.from(this);

        mGuid1 = mLi.inflate(R.layout.activity_gallery, null);
        mGuid2 = mLi.inflate(R.layout.activity_gallery, null);
        mGuid3 = mLi.inflate(R.layout.activity_gallery, null);
        mGuid4 = mLi.inflate(R.layout.activity_gallery, null);

        // Final so the anonymous adapter below can read it; its size fixes the page count at four.
        final ArrayList<View> views = new ArrayList<>();
        views.add(mGuid1);
        views.add(mGuid2);
        views.add(mGuid3);
        views.add(mGuid4);

        mAdapter = new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // Identity comparison works because instantiateItem returns the page view itself
                // as the page key.
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView(views.get(position));
            }

            @Override
            public Object instantiateItem(View container, int position) {
                ((ViewPager) container).addView(views.get(position));
                // The same view objects are added and removed as pages move in and out, so their
                // child views and animations persist.
                return views.get(position);
            }
        };
        // Setting the adapter attaches the pages; the child lookups below only need the inflated
        // page views, not the adapter.
        mViewPager.setAdapter(mAdapter);


        mPhoto1 = (ImageView) mGuid1.findViewById(R.id.iv_photo);
        mPhoto2 = (ImageView) mGuid2.findViewById(R.id.iv_photo);
        mPhoto3 = (ImageView) mGuid3.findViewById(R.id.iv_photo);
        mPhoto4 = (ImageView) mGuid4.findViewById(R.id.iv_photo);


        mDot = findViewById(R.id.ll_dot);
        mDot1 = findViewById(R.id.btn_dot1);
        mDot2 = findViewById(R.id.btn_dot2);
        mDot3 = findViewById(R.id.btn_dot3);
        mDot4 = findViewById(R.id.btn_dot4);

        // Universal Image Loader's drawable scheme loads each picture by its resource id into the
        // page's photo view.
        ImageLoader.getInstance().displayImage("drawable://2130837936", mPhoto1);
        ImageLoader.getInstance().displayImage("drawable://2130837937", mPhoto2);
        ImageLoader.getInstance().displayImage("drawable://2130837938", mPhoto3);
        ImageLoader.getInstance().displayImage("drawable://2130837940", mPhoto4);

        // Pages one to three each hold two images that slide in; page four holds only m7.
        m1 = (ImageView) mGuid1.findViewById(R.id.iv_1);
        m2 = (ImageView) mGuid1.findViewById(R.id.iv_2);
        m3 = (ImageView) mGuid2.findViewById(R.id.iv_3);
        m4 = (ImageView) mGuid2.findViewById(R.id.iv_4);
        m5 = (ImageView) mGuid3.findViewById(R.id.iv_5);
        m6 = (ImageView) mGuid3.findViewById(R.id.iv_6);
        m7 = (ImageView) mGuid4.findViewById(R.id.iv_7);

        // Tapping m7 or the last photo leaves the guide; finish() before startActivity still
        // starts the next screen because finish only schedules this activity's teardown.
        m7.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
                Intent intent = new Intent(WelcomeActivity.this, FrameActivity.class);
                startActivity(intent);

            }
        });

        mPhoto4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent(WelcomeActivity.this, FrameActivity.class);
                startActivity(intent);
            }
        });

        // Two slide-up animations for the page images and an enlarge animation for each page
        // photo.
        animation1 = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
        animation1.setFillAfter(true);
        animation2 = AnimationUtils.loadAnimation(this, R.anim.push_up_in2);
        animation2.setFillAfter(true);

        animation3 = AnimationUtils.loadAnimation(this, R.anim.enlarge);
        animation3.setFillAfter(true);

        // The first page is never reported through onPageSelected, so its dot and animations are
        // set up here by hand.
        setAnimation(0);
        setCurrentDot(0);

        // Any non-empty JUMPLOGIN extra skips the guide straight to FrameActivity, after all the
        // setup above has already run.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(JUMPLOGIN))) {
            finish();
            Intent intent = new Intent(this, FrameActivity.class);
            startActivity(intent);
        }

    }

    /**
     * Empties every form field so text from one tab or step never carries into another.
     */
    private void cleanData() {
        mEtLoginPhone.setText("");
        mEtLoginPwd.setText("");
        mEtRegisterOnePhone.setText("");
        mEtRegisterOneVerifaction.setText("");
        mEtRegisterTwoPwd.setText("");
        mEtRegisterTwoPwdAgain.setText("");
    }


    /**
     * Highlights the dot for the given page and greys the other three, then starts that page's
     * animations. For example page 2 highlights mDot3; any index outside 0 to 3 changes nothing.
     */
    private void setCurrentDot(int page) {
        switch (page) {
            case 0:
                mDot1.setBackgroundDrawable(getResources().getDrawable(R.drawable.dot));
                mDot2.setBackgroundDrawable(getResources().getDrawable(R.drawable.dot_grey));
                mDot3.setBackgroundDrawable(getResources().getDrawable(R.drawable.dot_grey));
                mDot4.setBackgroundDrawable(getResources().getDrawable(R.drawable.dot_grey));
                setAnimation(page);

                break;
            case 1:
                mDot1.setBackgroundDrawable(getResources().getDrawable(R.drawable.dot_grey));
                mDot2.setBackgroundDrawable(getResources().getDrawable(R.drawable.dot));
                mDot3.setBackgroundDrawable(getResources().getDrawable(R.drawable.dot_grey));
                mDot4.setBackgroundDrawable(getResources().getDrawable(R.drawable.dot_grey));
                setAnimation(page);


                break;
            case 2:
                mDot1.setBackgroundDrawable(getResources().getDrawable(R.drawable.dot_grey));
                mDot2.setBackgroundDrawable(getResources().getDrawable(R.drawable.dot_grey));
                mDot3.setBackgroundDrawable(getResources().getDrawable(R.drawable.dot));
                mDot4.setBackgroundDrawable(getResources().getDrawable(R.drawable.dot_grey));
                setAnimation(page);

                break;
            case 3:
                mDot1.setBackgroundDrawable(getResources().getDrawable(R.drawable.dot_grey));
                mDot2.setBackgroundDrawable(getResources().getDrawable(R.drawable.dot_grey));
                mDot3.setBackgroundDrawable(getResources().getDrawable(R.drawable.dot_grey));
                mDot4.setBackgroundDrawable(getResources().getDrawable(R.drawable.dot));
                setAnimation(page);
                break;
            default:
                break;
        }
    }

    /**
     * Starts the animations for one page's views; indexes outside 0 to 3 start nothing.
     */
    private void setAnimation(int page) {
        if (page == 0) {

            m1.startAnimation(animation1);//动画
            m2.startAnimation(animation2);//动画
            mPhoto1.startAnimation(animation3);

        } else if (page == 1) {
            m3.startAnimation(animation1);//动画
            m4.startAnimation(animation2);//动画
            mPhoto2.startAnimation(animation3);
        } else if (page == 2) {
            m5.startAnimation(animation1);//动画
            m6.startAnimation(animation2);//动画
            mPhoto3.startAnimation(animation3);

        } else if (page == 3) {
            // The last page has no second image, so only the slow slide-up and the photo enlarge
            // run.
            m7.startAnimation(animation2);//动画
            mPhoto4.startAnimation(animation3);
        }
    }

    @Override
    public void onClick(View v) {
        // Moves one page forward from currentPage; past the last page ViewPager clamps the index
        // to the final page.
        mViewPager.setCurrentItem(currentPage + 1);
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so the static field does not keep a destroyed activity
        // reachable.
        welcomeActivityInstane = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }


    /**
     * The reply's data string is JSON whose "detail" field is itself a JSON string, so it is
     * parsed twice: once to read the share fields and once by fastjson into a RegisterResponse. A
     * missing "detail" throws JSONException, and a non-string value under an opt key throws
     * ClassCastException; onDataChanged catches both and shows the error toast.
     */
    private void showData(ResponseBean response) throws JSONException {
        String string = response.getData();
        JSONObject jso1 = new JSONObject(string);
        string = jso1.getString("detail");
        JSONObject jso = new JSONObject(string);
        // opt returns null for an absent key, so these fields may stay null without an error.
        url = (String) jso.opt("red_envelope_share_url");
        content = (String) jso.opt("content");
        title = (String) jso.opt("title");


        // Parses the same detail string a second time, into the typed response used to build the
        // account.
        RegisterResponse data = JSON.parseObject(string, RegisterResponse.class);
        Account account = new Account();
        // Head picture, real name and email are only set when non-empty, so blank values leave the
        // Account defaults unchanged.
        if (!TextUtils.isEmpty(data.head_pic))
            account.setHeadPic(data.head_pic);
        account.setNickname(data.nick_name);
        account.setQrCode(data.qr_code);
        account.setIdCard(data.id_card);
        // Login type is fixed at 2 for both login and registration replies.
        account.setLoginType(2);
        account.setUserId(data.user_id);
        account.setMobile(data.mobile);
        account.setMobileMd5(data.mobile_md5);
        account.setToken(data.token);
        account.setQr_code_url(data.qr_code_url);
        if (!TextUtils.isEmpty(data.id_card_name))
            account.setRealname(data.id_card_name);
        if (!TextUtils.isEmpty(data.email_address))
            account.setEmail_address(data.email_address);
        account.setIdentification(data.identification);
        account.setZhima_status(data.zhima_status);
        account.setScore(data.zhima_score);
        // The account is saved before this screen closes and FrameActivity opens, so the next
        // screen can read it.
        Utility.saveAccount(this, account);
        finish();
        Intent intent = new Intent(this, FrameActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDataChanged(ResponseBean object, String url) {
        try {
            // Login and registration replies share the same account-building path through
            // showData.
            if (url.equals(URLs.LOGIN_IN)) {
                showData(object);
            } else if (url.equals(URLs.GET_VERIFICATION_CODE)) {
                // Starts the resend countdown on the code button, built with 60 and 1 and white
                // text.
                CountDownButtonHelper helper = new CountDownButtonHelper(mBtnVerifcation, getString(R.string
                        .code_send), 60, 1, getResources().getColor(R.color.text_white));
                helper.start();
            } else if (url.equals(URLs.VERIFICATION_CODE)) {
                // Code verified: switch the OK button to register mode and show only the password
                // form.
                btnFlag = 2;
                mBtnOk.setText("注册");
                mLayoutLogin.setVisibility(View.GONE);
                mLayoutROne.setVisibility(View.GONE);
                mLayoutRTwo.setVisibility(View.VISIBLE);

            } else if (url.equals(URLs.REGISTER)) {
                showData(object);
            }

        } catch (Exception e) {
            // Any failure in the branches above, including JSON parse errors or a null url, ends
            // here with a generic error toast and no change of screen.
            ToastUtils.showToast(this, getString(R.string.error), false, 0);
        }
    }


}
