/*
 * Runs the screen where a user composes and publishes a public loan request from an amount, term,
 * interest, purpose and location. initView asks for a public config, and its response in
 * onDataChanged fills the term names and codes, the amount list for the wheel dialog and the
 * purpose strings, then requests the auth way that gates the Next button. Edits to mEtTime,
 * mEtInterest and mEtHbMoney go through TextWatchers that rewrite the text while the isChanged or
 * isHbChanged flag is raised. Term and interest changes recompute the annualized rate label. The
 * chosen purpose is read from ConstantUtils statics in onResume, and a successful publish resets
 * them and opens the detail screen.
 */
package com.cylenia.mill.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.android.moblie.zmxy.antgroup.creditsdk.app.CreditApp;
import com.ixdelin.mill.annotation.ContentView;
import com.ixdelin.mill.annotation.ContentWidget;
import com.cylenia.R;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.core.SystemParams;
import com.cylenia.mill.http.response.model.LoanMoneyResponse;
import com.cylenia.mill.http.response.model.TimeLimitResponse;
import com.cylenia.mill.utils.ConstantUtils;
import com.cylenia.mill.utils.InputToolUtils;
import com.cylenia.mill.utils.StringUtils;
import com.cylenia.mill.utils.ToastUtils;
import com.cylenia.mill.utils.UIUtils;
import com.cylenia.mill.utils.UmengBuriedPointUtils;
import com.cylenia.mill.utils.Utility;
import com.cylenia.mill.view.WheelNormalDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import com.cylenia.mill.logic.URLs;

/**
 * 我要发布-借条需求
 */
@ContentView(R.layout.activity_create_public_iou)
public class CreatePublicIou_Activity extends NewBaseActivity {


    /**
     * The amount is not typed: in the shown code its text is set only by the wheel dialog
     * selection in onClick.
     */
    @ContentWidget(R.id.create_iou_et_money)
    private TextView mEtMoney;
    /**
     * Reformatted on every edit by putHbMoney.
     */
    @ContentWidget(R.id.create_iou_et_hb_money)
    private EditText mEtHbMoney;
    @ContentWidget(R.id.create_iou_et_interest)
    private EditText mEtInterest;
    /**
     * Shows either the computed annualized rate followed by "%" in dark text or a red prompt while
     * inputs are missing.
     */
    @ContentWidget(R.id.create_iou_tv_lilv)
    private TextView mTvLixi;
    @ContentWidget(R.id.create_iou_layout_reason)
    private RelativeLayout mLayoutReason;
    @ContentWidget(R.id.create_iou_tv_reason)
    private TextView mTvReason;
    @ContentWidget(R.id.create_iou_iv_warn)
    private ImageView mIvTishi;
    /**
     * Shows a term picked from the list dialog; RadioOnClick makes it visible and hides mEtTime.
     */
    @ContentWidget(R.id.create_iou_tv_time)
    private TextView mTvTime;
    /**
     * Holds a typed term that putTime keeps suffixed with "天"; when non-empty it takes precedence
     * over mTvTime in the rate and publish code.
     */
    @ContentWidget(R.id.create_iou_et_time_limit)
    private EditText mEtTime;
    @ContentWidget(R.id.current_loc)
    private TextView mTvCurLoc;             //当前定位
    @ContentWidget(R.id.get_current_loc)
    private View mCurLoc;
    @ContentWidget(R.id.create_btn_next)
    private Button mBtnNext;
    @ContentWidget(R.id.create_iou_layout_time_limit)
    private RelativeLayout mLayoutTimeLimit;//借款期限
    /**
     * Shared by the mEtTime and mEtInterest watchers; raised while putTime or putInterest rewrites
     * text, so the nested watcher call from setText is skipped, and so is a change to the other
     * field during that time.
     */
    private boolean isChanged = false;
    /**
     * Same re-entry guard, for mEtHbMoney only.
     */
    private boolean isHbChanged = false;
    /**
     * Created once in initView and given the current mLoanMonry each time the amount view is
     * tapped.
     */
    private WheelNormalDialog mWheelCredit;                     //选择借款金额
    private String address;
    private SweetAlertDialog dialog;
    /**
     * Null until the JUDGE_AUTH_WAY response arrives; "1" or "2" selects which zhima status lets
     * Next publish.
     */
    private String authWay;
    /**
     * Set from the auth-way response only when authWay is "1"; payTxId is set only when payStatus
     * is also "1".
     */
    private String payStatus;
    private String payTxId;
    public static CreatePublicIou_Activity intance;

    @Override
    public void initTop() {
        // The up arrow this enables is handled in onOptionsItemSelected, which routes it to
        // setBack.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("我要发布");
        // A static reference to the current instance lets other screens reach this one; it is
        // cleared when this instance is destroyed.
        intance = this;
    }


    @Override
    public void initView() {
        mLayoutTimeLimit.setOnClickListener(this);
        mIvTishi.setOnClickListener(this);
        mLayoutReason.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mCurLoc.setOnClickListener(this);
        mEtMoney.setOnClickListener(this);

        // The response arrives in onDataChanged under PUBLIC_CONFIG; until then areas and
        // areasCode are null and mLoanMonry is empty.
        ac.sendPublicConfigRequest(getNetworkHelper(), this);
        mWheelCredit= new WheelNormalDialog(this);


    }

    @Override
    public void initData() {
        setEditText();
    }

    /**
     * @ 设置EditText
     */
    private void setEditText() {
        // Prefills the location if Utility already has one; otherwise the user must tap mCurLoc
        // before Next accepts the form.
        if (!TextUtils.isEmpty(Utility.getLoc())) {
            mTvCurLoc.setText(Utility.getLoc());
        }
        mEtHbMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
                if (CreatePublicIou_Activity.this.isHbChanged) {
                    return;
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // putHbMoney calls setText, which fires this watcher again synchronously; the flag
                // stops that nested call from formatting a second time.
                if (!CreatePublicIou_Activity.this.isHbChanged) {
                    putHbMoney(s.toString());
                }
            }
        });

        mEtTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
                if (CreatePublicIou_Activity.this.isChanged) {
                    return;
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skipped while putTime or putInterest is running, because isChanged is shared by
                // both watchers.
                if (!CreatePublicIou_Activity.this.isChanged) {

                    putTime(s.toString());
                }
            }
        });

        mEtInterest.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
                if (CreatePublicIou_Activity.this.isChanged) {
                    return;
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!CreatePublicIou_Activity.this.isChanged) {

                    putInterest(s.toString());
                }
            }
        });

    }

    /**
     * Computes the rate only when money, interest and a term (a typed one, or a picked label
     * without the placeholder word "借款") are all non-empty; otherwise it shows the red prompt.
     */
    private void showLixi() {
        // 输入了本金、期限和利息后计算年化利率
        if ((((!TextUtils.isEmpty(mTvTime.getText().toString()) && !mTvTime
                .getText().toString().contains("借款"))) || !TextUtils.isEmpty(mEtTime.getText().toString()))
                && !TextUtils.isEmpty(mEtInterest.getText().toString())
                && !TextUtils.isEmpty(mEtMoney.getText().toString())) {
            // Removing "." and "," before parsing tests whether any digit is nonzero: "0.50"
            // becomes "050" and passes, while "0.00" becomes "000" and fails, which leaves the
            // label unchanged.
            if (Double.parseDouble(mEtMoney.getText().toString().replace(".", "").replace(",", "")) > 0) {
                if(!TextUtils.isEmpty(mEtTime.getText().toString())){
                    // The final character, the unit suffix, is dropped so getInterest can parse
                    // the rest as a whole number of days; the typed term wins over the picked one.
                    interest_rate= getInterest(mEtMoney.getText().toString(), mEtTime.getText().toString().substring(0, mEtTime.getText().toString().length() - 1), mEtInterest.getText().toString());
                } else {
                    interest_rate = getInterest(mEtMoney.getText().toString(), mTvTime.getText().toString().substring(0,
                            mTvTime.getText().toString().length() - 1), mEtInterest.getText().toString());
                }
                mTvLixi.setTextColor(getResources().getColor(R.color.text_dark1c));
                mTvLixi.setText(interest_rate + "%");
            }
        } else {
            mTvLixi.setText("输入利息金额后自动计算");
            mTvLixi.setTextColor(getResources().getColor(R.color.text_red));
        }
    }

    private void putHbMoney(String s) {

        isHbChanged = true;
        // A lone "." is left as typed so the user can go on entering decimals.
        if (s.length() > 0 && !".".equals(s)) {
            // Commas are stripped before parsing because decimalFormat may insert grouping
            // separators into the text it writes back; a lone decimal point is left unparsed.
            mEtHbMoney.setText(Utility.decimalFormat(Double.parseDouble(s
                    .replace(",", ""))));
            // setText resets the cursor, so it is moved to the end of the formatted text to let
            // typing continue there.
            mEtHbMoney.setSelection(Utility.decimalFormat(
                    Double.parseDouble(s.replace(",", ""))).length());
        }
        isHbChanged = false;
        mEtHbMoney.invalidate();
    }

    /**
     * @Description: 借款期限，自动补上"天"
     */
    private void putTime(String s) {
        // Raised before any setText below so the watcher does not call putTime again for text
        // written here.
        isChanged = true;
        if (s.length() > 0) {
            // A leading zero clears the field and returns early, without recomputing the rate.
            if (s.toString().startsWith("0")) {
                mEtTime.setText("");
                isChanged = false;
                mEtTime.invalidate();
                return;
            }
            // The user deleted every digit, leaving only the suffix.
            if (s.equals("天")) {
                mEtTime.setText("");
            } else if (s.contains("天")) {
                // The cursor sits before "天", so a new digit lands ahead of it. With a maximum of
                // 365, "365天" plus a typed 5 gives "3655天"; 3655 exceeds the maximum, so
                // substring(0, len-2) restores "365天" and the cursor goes back before the suffix.
                if (Integer.parseInt(s.substring(0,s.length()-1)) > ac.getIou_max_expire_day()) {
                    ToastUtils.showToast(this, "借款期限最多" + ac.getIou_max_expire_day() + "天", false, 0);
                    mEtTime.setText((s.substring(0, s.length() - 2) + "天"));
                    mEtTime.setSelection(s.length() - 2);
                } else {
                    // Within the limit the text is rebuilt unchanged, for example "36天", and the
                    // cursor is put at len-1, just before "天".
                    mEtTime.setText((s.substring(0, s.length() - 1) + "天"));
                    mEtTime.setSelection(s.length() - 1);
                }
            } else {
                // First digit typed: "3" becomes "3天" with the cursor at 1, before the unit.
                mEtTime.setText(s + "天");
                mEtTime.setSelection(s.length());
            }
            showLixi();
        } else {
            // Writing "" fires the watcher again, but isChanged is still raised, so that call is
            // skipped.
            mEtTime.setText("");
        }
        isChanged = false;
        mEtTime.invalidate();
    }

    /**
     * @Description: 利息
     */
    private void putInterest(String s) {
        // Each check below clears the interest field on failure; the raised flag keeps that clear
        // from re-entering this method.
        isChanged = true;
        if (s.length() > 0) {
            // Checked in order: amount present, then a term typed or picked (the placeholder
            // "借款期限" counts as none), then the typed term not being "0天"; the first failure shows
            // a toast.
            if (TextUtils.isEmpty(mEtMoney.getText().toString())) {
                ToastUtils.showToast(this, "请输入借款金额", false, 0);
                mEtInterest.setText("");
            } else if (TextUtils.isEmpty(mEtTime.getText().toString()) && (TextUtils.isEmpty(mTvTime.getText().toString()) || mTvTime
                    .getText().toString().contains("借款期限"))) {
                ToastUtils.showToast(this, "请输入借款期限", false, 0);
                mEtInterest.setText("");
            } else if ("0天".equals(mEtTime.getText().toString())) {
                ToastUtils.showToast(this, "借款期限不能为0天", false, 0);
                mEtInterest.setText("");
            } else {
                // Same nonzero-digit test as showLixi; a zero amount shows a toast and clears the
                // interest instead of computing.
                if (Double.parseDouble(mEtMoney.getText().toString().replace(".", "").replace(",", "")) > 0) {
                    if(!TextUtils.isEmpty(mEtTime.getText().toString())){
                        interest_rate= getInterest(mEtMoney.getText().toString(), mEtTime.getText().toString().substring(0, mEtTime.getText().toString().length() - 1), mEtInterest.getText().toString());
                    } else {
                        interest_rate = getInterest(mEtMoney.getText().toString(), mTvTime.getText().toString().substring(0,
                                mTvTime.getText().toString().length() - 1), mEtInterest.getText().toString());
                    }
                    mTvLixi.setTextColor(getResources().getColor(R.color.text_dark1c));
                    mTvLixi.setText(interest_rate + "%");
                } else {
                    ToastUtils.showToast(this, "借款金额不能为0元", false, 0);
                    mEtInterest.setText("");
                }
            }
        } else {
            // Empty interest resets the label to the red prompt.
            mTvLixi.setText("输入利息金额后自动计算");
            mTvLixi.setTextColor(getResources().getColor(R.color.text_red));
        }
        isChanged = false;
        mEtInterest.invalidate();
    }


    /**
     * Listener for the term chooser; it keeps the last tapped position so that reopening the
     * dialog shows it checked.
     */
    class RadioOnClick implements DialogInterface.OnClickListener {
        private int index;

        public RadioOnClick(int index) {
            this.index = index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            // whichButton is the tapped row of setSingleChoiceItems; it also indexes areas and,
            // through selectedAreaIndex, areasCode in publish.
            setIndex(whichButton);
            // Switching to a picked term discards any typed one and hides the typed field, so the
            // rate and publish code fall back to mTvTime.
            mEtTime.setText("");
            mTvTime.setText("");
            mTvTime.setVisibility(View.VISIBLE);
            mEtTime.setVisibility(View.GONE);
            mTvTime.setTextColor(getResources().getColor(R.color.text_dark1c));
            mTvTime.setText(areas[index]);
            selectedAreaIndex = index;
            mEtInterest.setVisibility(View.VISIBLE);
            // Moves focus to the interest field and opens the keyboard so the user continues
            // straight to entering interest.
            setFocusable(mEtInterest);
            showLixi();
            // A single-choice list does not close on a tap, so the dialog is dismissed here.
            dialog.dismiss();
        }

    }

    /**
     * Starts at 0, so the first term is checked the first time the chooser opens.
     */
    private RadioOnClick radioOnClick = new RadioOnClick(0);

    @Override
    public void onClick(View v) {
        if (v == mLayoutTimeLimit) { // 期限
            // Uses the term names from the config response; the listener instance is reused across
            // openings.
            AlertDialog ad = new AlertDialog.Builder(this)
                    .setSingleChoiceItems(areas, radioOnClick.getIndex(),
                            radioOnClick).create();
            ad.show();

        } else if (v == mIvTishi) {
            UIUtils.alertDialog(this, 3, getString(R.string.profit_note));
        } else if (v == mCurLoc) {
            // Rereads the location on every tap rather than reusing the value shown.
            address = Utility.getLoc();
            if (TextUtils.isEmpty(address)) {
                ToastUtils.showToast(this, "无法获取位置信息，请检查是否已开启位置服务", false, 0);
            } else {
                mTvCurLoc.setText(address);
            }
        } else if (v == mLayoutReason) {// 用途
            // Only the config's purpose strings are passed; no result is requested, and onResume
            // shows ConstantUtils.stagesMdTitle whenever stagesMd is non-null.
            Intent intent = new Intent(this, Reason_1_0_0_Activity.class);
            intent.putExtra("purpose_desc", purpose_desc);
            intent.putExtra("purpose_list", purpose_list);
            startActivity(intent);
        } else if (v == mBtnNext) {// 下一步
            // Checks purpose (its placeholder text counts as empty), amount, picked term and
            // location in that order; the first failure shows a toast and returns.
            if (TextUtils.isEmpty(mTvReason.getText().toString()) ||
                    "打动朋友的永远是您的诚意！".equals(mTvReason.getText().toString())) {
                ToastUtils.showToast(this, "借款目的不能为空", false, 0);
                return;
            } else if (TextUtils.isEmpty(mEtMoney.getText().toString())) {
                ToastUtils.showToast(this, "金额不能为空", false, 0);
                return;
            } else if (TextUtils.isEmpty(mTvTime.getText().toString())
                    || mTvTime.getText().toString().contains("借款期限")) {
                ToastUtils.showToast(this, "借款期限不能为空", false, 0);
                return;
            } else if (TextUtils.isEmpty(mTvCurLoc.getText())) {
                ToastUtils.showToast(this, "请先获取地理位置", false, 0);
                return;
            }
            // authWay is set only by the judge_auth_way response, which is requested after the
            // config response; until it arrives the request is sent again and Next does nothing.
            if (authWay == null) {
                ac.sendJudgeAuthPay(ac, getNetworkHelper());
                return;
            }
            // With authWay "1", publishing needs a non-null identification that Utility treats as
            // real-name authenticated and a zhima status of exactly "1". With "2", the same
            // identity checks apply and any zhima status except "3" passes. Any other value does
            // nothing.
            if (authWay.equals("1")) {
                if (Utility.getAccount(this).getIdentification() != null
                        && Utility.isIdentification(Utility.getAccount(this)
                        .getIdentification(),
                        SystemParams.AUTHEN_REAL_NAME)
                        && Utility.getAccount(ac).getZhima_status()
                        .equals("1")) {
                    publish();
                } else {
                    showDialog();
                }
            } else if (authWay.equals("2")) {
                if (Utility.getAccount(this).getIdentification() != null
                        && Utility.isIdentification(Utility.getAccount(this)
                        .getIdentification(),
                        SystemParams.AUTHEN_REAL_NAME)
                        && !Utility.getAccount(ac).getZhima_status()
                        .equals("3")) {
                    publish();
                } else {
                    showDialog();
                }
            }
        } else if (v == mEtMoney) {
            // Loads the current amount list on every open, so amounts appear once the config has
            // arrived; the chosen option text becomes the amount.
            mWheelCredit.WheelData(mLoanMonry);
            mWheelCredit.show();
            mWheelCredit.setOnCarClickListener(new WheelNormalDialog.OnCityCarClickListener() {
                @Override
                public void onCityCarBtnClick(String cycleOption, String value) {
                    mEtMoney.setText(cycleOption);
                }
            });
        }
    }

    /**
     * 获取焦点
     */
    private void setFocusable(EditText editText) {
        // Touch-mode focusability is needed for requestFocus to take effect on a touch device
        // before InputToolUtils opens the keyboard.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.findFocus();
        InputToolUtils.keyBoard(editText, "open");
    }

    /**
     * 进行发布
     */
    private void publish() {
        // The amount keeps only digits and parentheses, so "10,000" is sent as "10000". The term
        // is the typed number without "天", or else the code that matches the picked name. Region
        // and purpose come from ConstantUtils, and success is handled under
        // CREATE_PUBLIC_NOLENDER.
        ac.sendCreatePublicIourRequest(this, getNetworkHelper(), ConstantUtils.stagesMd, mEtMoney.getText().toString().replaceAll("[^(0-9)]", ""), TextUtils.isEmpty(mEtTime.getText().toString()) ? areasCode[selectedAreaIndex] + "" : mEtTime.getText().toString().replace("天", ""), ConstantUtils.address.province,
                ConstantUtils.address.city, ConstantUtils.address.district, ConstantUtils.stagesDesc);
    }

    /**
     * 提示信息
     */
    private void showDialog() {
        // Confirm opens TransitActivity and closes this prompt; cancel only closes it. The field
        // is replaced on each call and the listeners dismiss through it.
        dialog = new SweetAlertDialog(this, 4);
        dialog.setTitleText("先完善认证信息，才能发布借款需求")
                .setConfirmText("去完善")
                .showCancelButton(true).setCancelText("取消")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        startActivity(TransitActivity.class);
                        dialog.dismiss();
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Annualized rate on a 360-day year: interest × 360 / (days × principal) × 100. With "10,000",
     * "30" and "50" this gives 18000 / 300000 × 100 = 6.0, formatted by
     * StringUtils.setTwoDecimals. An interest of "." counts as 0.
     */
    private String getInterest(String money, String day, String interestMoney) {
        double moneyAll = Double.parseDouble(money.replace(",", ""));
        int dayInt = Integer.parseInt(day);
        double interest = ".".equals(interestMoney) ? 0 : Double.parseDouble(interestMoney);
        double lixi = (360 * interest) / (dayInt * moneyAll) * 100;
        return StringUtils.setTwoDecimals(lixi);
    }

    /**
     * Runs on return from the purpose screen, replacing the placeholder with the stored purpose
     * title in dark text.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (ConstantUtils.stagesMd != null) {
            mTvReason.setTextColor(getResources().getColor(R.color.text_dark1c));
            mTvReason.setText(ConstantUtils.stagesMdTitle);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // Consumes the up arrow and routes it through setBack like the Back key.
        if (item.getItemId() == android.R.id.home) {
            setBack();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void setBack() {
        // Only stagesDesc is cleared here; stagesMd and stagesMdTitle keep their values.
        if (!TextUtils.isEmpty(ConstantUtils.stagesDesc)) {
            ConstantUtils.stagesDesc = null;
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back is consumed here; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 是返回键
            setBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check stops a destroyed older instance from clearing the reference after a
        // newer one has set it.
        if (intance == this) {
            intance = null;
        }
    }

    /**
     * Term display names and their codes, kept index-aligned; both are filled from the config
     * response.
     */
    private String[] areas;
    private String[] areasCode;
    private String purpose_desc;
    private String purpose_list;
    /**
     * Last computed rate string, without the "%" sign.
     */
    public String interest_rate = "";
    private int selectedAreaIndex = 0;
    /**
     * Replaced with the parsed amount list when the config response arrives.
     */
    private ArrayList<LoanMoneyResponse> mLoanMonry = new ArrayList<>();

    @Override
    public void onDataChanged(ResponseBean response, String urls) {
        // Any parse or key failure in any branch ends in the same generic error toast, and the
        // state that branch had not yet set stays as it was.
        try {
            if (urls.equals(URLs.CREATE_PUBLIC_NOLENDER)) {
                // 创建公开借条成功
                UmengBuriedPointUtils.setBuriedPoint(CreatePublicIou_Activity.this,
                        "gc_xinzeng", "创建公开借条成功埋点");
                // A successful publish raises addPublic and resets the shared purpose state, so a
                // later form starts with no purpose selected.
                ConstantUtils.addPublic = true;
                ConstantUtils.stagesDesc = "";
                ConstantUtils.stagesMd = "";
                ConstantUtils.stagesMdTitle = "";
                ConstantUtils.stagesIndex = -1;
                // "detail" holds a JSON string, so it is parsed a second time to read the id.
                String id = new JSONObject(response.getData()).getString("detail");
                String iou_id = new JSONObject(id).getString("id");
                CreateIouSuccess(iou_id);
            } else if (urls.equals(URLs.PUBLIC_CONFIG)) {
                // 获取借款期限
                // 获取借款目的
                ac.sendJudgeAuthPay(ac,getNetworkHelper());
                // The auth-way request is sent before parsing, so it still goes out if the parsing
                // below fails.
                String detail = new JSONObject(response.getData())
                        .getString("detail");

                String purpose = new JSONObject(detail).getString("purpose");
                purpose_desc = new JSONObject(purpose).getString("desc");
                purpose_list = new JSONObject(purpose).getString("list");

                String time_limit = new JSONObject(detail)
                        .getString("time_limit");// 借款期限
                String time_limit_list = new JSONObject(time_limit)
                        .getString("list");
                // 借款金额
                String LoanMoney = new JSONObject(detail)
                        .getString("money");
                String LoanMoneyList = new JSONObject(LoanMoney).getString("list");
                List<TimeLimitResponse> timeLimitResponseList = JSON.parseArray(
                        time_limit_list, TimeLimitResponse.class);
                mLoanMonry = (ArrayList<LoanMoneyResponse>) JSON.parseArray(LoanMoneyList, LoanMoneyResponse.class);
                // Rebuilt together from the same list so that name i and code i belong to the same
                // term.
                areas = new String[timeLimitResponseList.size()];
                areasCode = new String[timeLimitResponseList.size()];
                for (int i = 0; i < timeLimitResponseList.size(); i++) {
                    areas[i] = timeLimitResponseList.get(i).name;
                    areasCode[i] = timeLimitResponseList.get(i).code;
                }
            } else if (urls.equals(URLs.JUDGE_AUTH_WAY)) {
                String data = new JSONObject(response.getData()).getString("detail");
                authWay = new JSONObject(data).getString("authWay");
                // payStatus and payTxId are read only for authWay "1"; other values set only
                // authWay.
                if (authWay.equals("1")) {
                    payStatus = new JSONObject(data).getString("payStatus");
                    if (payStatus.equals("1")) {
                        payTxId = new JSONObject(data).getString("payTxId");
                    }
                }
            }
        } catch (Exception e) {
            ToastUtils.showToast(this, getString(R.string.error), false, 0);
        }
    }

    /**
     * No cancel button, so the only way out is confirm, which opens the detail screen for the new
     * id and then leaves this screen through setBack.
     */
    public void CreateIouSuccess(final String iou_id) {
        dialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
        dialog.setTitleText("借条需求已发布到借条广场，您的隐私信息只有已认证的信贷经理看到哦！")
                .setConfirmText("知道了")
                .showCancelButton(false)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {

                        Intent intent = new Intent(CreatePublicIou_Activity.this, PublicDetailActivity.class);
                        intent.putExtra("id", iou_id);
                        startActivity(intent);
                        setBack();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is handed to the CreditApp SDK.
        CreditApp.onActivityResult(requestCode, resultCode, data);
    }

}
