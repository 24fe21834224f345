/*
 * Collects a loan amount, a term, an interest amount, an optional hongbao value and a reason, then
 * submits them through ac.sendCreateNolenderRequest. Three text watchers reformat the amount, term
 * and interest fields as the user types, and showLixi or putInterest keeps mTvLixi showing an
 * annual rate computed by getInterest. The term comes either from a preset picked in a
 * single-choice dialog and shown in mTvTime, or from free entry in mEtTime; both hold a number
 * followed by 天, which later code removes by dropping the last character. The reason travels
 * through the static ConstantUtils.stagesDesc, which onResume reads and setBack clears. A create
 * response for URLs.CREATE_NOLENDER opens the detail screen for the new id and closes this one.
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

import com.ixdelin.mill.annotation.ContentView;
import com.ixdelin.mill.annotation.ContentWidget;
import com.cylenia.R;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.utils.ConstantUtils;
import com.cylenia.mill.utils.InputToolUtils;
import com.cylenia.mill.utils.StringUtils;
import com.cylenia.mill.utils.ToastUtils;
import com.cylenia.mill.utils.UIUtils;
import com.cylenia.mill.utils.Utility;

import org.json.JSONObject;
import com.cylenia.mill.logic.URLs;

@ContentView(R.layout.activity_create_iou_103)
public class CreateIou_103_Activity
        extends
        NewBaseActivity {
    /**
     * Public static handle to the live instance, set in initTop and cleared in onDestroy, so it
     * can be read from outside the class while this screen exists.
     */
    public static CreateIou_103_Activity intance;

    @ContentWidget(R.id.create_iou_layout_reason)
    private RelativeLayout mLayoutReason;

    @ContentWidget(R.id.create_iou_tv_reason)
    private TextView mTvReason;

    @ContentWidget(R.id.create_iou_layout_time_limit)
    private RelativeLayout mLayoutTimeLimit;

    @ContentWidget(R.id.create_iou_iv_warn)
    private ImageView mIvTishi;

    @ContentWidget(R.id.create_iou_tv_time)
    private TextView mTvTime;

    @ContentWidget(R.id.create_iou_et_time_limit)
    private EditText mEtTime;

    @ContentWidget(R.id.create_iou_tv_lilv)
    private TextView mTvLixi;

    @ContentWidget(R.id.create_btn_next)
    private Button mBtnNext;

    @ContentWidget(R.id.et_hongbao)
    private EditText mHongbao;

    @ContentWidget(R.id.create_iou_et_money)
    private EditText mEtMoney;

    @ContentWidget(R.id.create_iou_et_interest)
    private EditText mEtInterest;

    /**
     * Re-entrancy flag: setText inside a put* method fires the same watcher again, and
     * afterTextChanged returns early while this is true, so each rewrite happens once.
     */
    private boolean isChanged = false;

    private SweetAlertDialog mDialog;

    /**
     * Remembers the last chosen preset so the term dialog reopens with that row checked; it starts
     * at row 0.
     */
    private RadioOnClick radioOnClick = new RadioOnClick(0);

    public String interest_rate = "";

    /**
     * Labels for the term dialog; the last entry selects free entry, so index areas.length - 1 is
     * the custom-term case in RadioOnClick.
     */
    private String[] areas = new String[] { "7天", "15天", "1个月", "2个月", "3个月     年化利率最多36%", "4个月     年化利率最多36%",
            "5个月     年化利率最多36%", "6个月     年化利率最多36%", "12个月    年化利率最多36%", "自己定" };

    /**
     * Day values for presets 0 to 8, parallel to the first nine labels of areas, e.g. the third
     * label maps to "30天"; callers drop the trailing 天 with substring(0, length - 1) to get the
     * day count.
     */
    private String[] areasNumber = new String[] { "7天", "15天", "30天", "60天", "90天", "120天", "150天", "180天", "360天" };

    @Override
    public void initTop() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("创建熟人借款请求");
        intance = this;
    }

    @Override
    public void initView() {

        // The activity is the listener for all four views, and onClick tells them apart by
        // reference.
        mLayoutTimeLimit.setOnClickListener(this);
        mIvTishi.setOnClickListener(this);
        mLayoutReason.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);

    }

    @Override
    public void initData() {
        setEditText();
    }

    private void setEditText() {
        // Each watcher ignores callbacks while isChanged is set and otherwise passes the new text
        // to its put* method, which may rewrite the same field.
        mEtMoney.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                if (isChanged) {
                    return;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isChanged) {
                    return;
                }

                putMoney(s.toString());
            }
        });

        mEtTime.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                if (isChanged)
                    return;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isChanged)
                    return;
                putTime(s.toString());
            }
        });

        mEtInterest.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                if (isChanged)
                    return;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isChanged)
                    return;
                putInterest(s.toString());
            }
        });
    }

    /**
     * Shows the red prompt instead of a rate when the term is unset (mTvTime empty or containing
     * 借款, and mEtTime empty) or when interest or amount is empty.
     */
    private void showLixi() {
        if (((TextUtils.isEmpty(mTvTime.getText().toString())
                || mTvTime.getText().toString().contains("借款")) && TextUtils.isEmpty(mEtTime.getText().toString()))
                || TextUtils.isEmpty(mEtInterest.getText().toString())
                || TextUtils.isEmpty(mEtMoney.getText().toString())) {
            mTvLixi.setText("输入利息金额后自动计算");
            mTvLixi.setTextColor(getResources().getColor(R.color.text_red));
        } else {
            // Dots and commas are removed only for this check, so it tests whether the amount has
            // any nonzero digit; when it is zero the label keeps its previous text.
            if (Double.parseDouble(mEtMoney.getText().toString().replace(".", "").replace(",", "")) > 0) {
                // A typed term in mEtTime is preferred over the preset in mTvTime; the trailing 天
                // is cut off before getInterest parses the day count.
                if (!TextUtils.isEmpty(mEtTime.getText().toString())) {
                    interest_rate = getInterest(mEtMoney.getText().toString(),
                            mEtTime.getText().toString().substring(0, mEtTime.getText().toString().length() - 1),
                            mEtInterest.getText().toString());
                } else {
                    interest_rate = getInterest(mEtMoney.getText().toString(),
                            mTvTime.getText().toString().substring(0, mTvTime.getText().toString().length() - 1),
                            mEtInterest.getText().toString());
                }
                mTvLixi.setTextColor(getResources().getColor(R.color.text_dark1c));
                mTvLixi.setText(interest_rate + "%");
            }

        }

    }

    /**
     * A lone "." is treated as empty; other text is stripped of commas, parsed and rewritten
     * through Utility.decimalFormat with the cursor at its end, then the rate is refreshed, while
     * empty text resets the label to the red prompt.
     */
    private void putMoney(String s) {
        isChanged = true;
        if (".".equals(s)) {
            mEtMoney.setText("");
            s = "";
        }
        if (s.length() > 0) {
            mEtMoney.setText(Utility.decimalFormat(Double.parseDouble(s.replace(",", ""))));
            mEtMoney.setSelection(Utility.decimalFormat(Double.parseDouble(s.replace(",", ""))).length());
            showLixi();
        } else {

            mTvLixi.setText("输入利息金额后自动计算");
            mTvLixi.setTextColor(getResources().getColor(R.color.text_red));

        }
        // Cleared before invalidate so the user's next edit reaches the watcher again.
        isChanged = false;
        mEtMoney.invalidate();
    }

    /**
     * Keeps the term field as digits followed by 天; for example typing 5 into an empty field gives
     * "5", rewritten to "5天" with the cursor at 1, just before the suffix.
     */
    private void putTime(String s) {
        isChanged = true;
        if (s.length() > 0) {
            // A leading zero empties the field; because this branch returns early it must reset
            // isChanged itself.
            if (s.toString().startsWith("0")) {
                mEtTime.setText("");
                isChanged = false;
                mEtTime.invalidate();
                return;
            }
            // When only the suffix is left, e.g. after deleting the digit from "5天", the field is
            // emptied.
            if (s.equals("天")) {
                mEtTime.setText("");
            } else if (s.contains("天")) {
                String digits = s.replace("天", "");
                // Above the limit from ac.getIou_max_expire_day() the last digit is dropped: with
                // a limit of 360, "3605天" gives digits "3605", which is too large, so the field
                // becomes "360天" with the cursor at 3.
                if (Integer.parseInt(digits) > ac.getIou_max_expire_day()) {
                    ToastUtils.showToast(CreateIou_103_Activity.this,
                            "借款期限最多" + ac.getIou_max_expire_day() + "天", false, 0);
                    mEtTime.setText(digits.substring(0, digits.length() - 1) + "天");
                    mEtTime.setSelection(digits.length() - 1);
                } else {
                    mEtTime.setText(digits + "天");
                    mEtTime.setSelection(digits.length());
                }
            } else {
                mEtTime.setText(s + "天");
                mEtTime.setSelection(s.length());
            }

            showLixi();
        } else {
            mEtTime.setText("");
        }
        isChanged = false;
        mEtTime.invalidate();
    }

    /**
     * Before computing a rate it rejects, with a toast and a cleared interest field, a missing
     * amount, a missing term, a term of "0天", or an amount whose digits are all zero; the clearing
     * setText is ignored by the watcher through isChanged.
     */
    private void putInterest(String s) {
        isChanged = true;
        if (s.length() > 0) {
            if(TextUtils.isEmpty(mEtMoney.getText().toString())){
                ToastUtils.showToast(this, "请输入借款金额", false, 0);
                mEtInterest.setText("");

            }else if(TextUtils.isEmpty(mEtTime.getText().toString()) && (TextUtils.isEmpty(mTvTime.getText().toString())||mTvTime.getText().toString().contains("借款期限"))){
                ToastUtils.showToast(this, "请输入借款期限", false, 0);
                mEtInterest.setText("");
            }else if("0天".equals(mEtTime.getText().toString())){
                ToastUtils.showToast(this, "借款期限不能为0天", false, 0);
                mEtInterest.setText("");
            }else if(Double.parseDouble(mEtMoney.getText().toString().replace(".", "").replace(",", ""))>0){

                // Same choice of term source as showLixi: mEtTime first, then the preset in
                // mTvTime.
                if (!TextUtils.isEmpty(mEtTime.getText().toString())) {
                    interest_rate = getInterest(mEtMoney.getText().toString(),
                            mEtTime.getText().toString().substring(0, mEtTime.getText().toString().length() - 1),
                            mEtInterest.getText().toString());
                } else {
                    interest_rate = getInterest(mEtMoney.getText().toString(),
                            mTvTime.getText().toString().substring(0, mTvTime.getText().toString().length() - 1),
                            mEtInterest.getText().toString());
                }
                mTvLixi.setTextColor(getResources().getColor(R.color.text_dark1c));
                mTvLixi.setText(interest_rate + "%");

            }else{
                ToastUtils.showToast(this, "借款金额不能为0元", false, 0);
                mEtInterest.setText("");
            }

        } else {
            mTvLixi.setText("输入利息金额后自动计算");
            mTvLixi.setTextColor(getResources().getColor(R.color.text_red));

        }
        isChanged = false;
        mEtInterest.invalidate();
    }

    @Override
    public void onClick(View v) {
        // Opens the term list with the remembered row checked; RadioOnClick applies the choice and
        // dismisses the dialog.
        if (v == mLayoutTimeLimit) {

            AlertDialog ad = new AlertDialog.Builder(this)
                    .setSingleChoiceItems(areas, radioOnClick.getIndex(), radioOnClick).create();
            ad.show();


        } else if (v == mIvTishi) {
            UIUtils.alertDialog(this, 3, getString(R.string.profit_note));

        } else if (v == mLayoutReason) {
            Intent intent = new Intent(this, Reason_1_0_0_Activity.class);
            startActivity(intent);
        } else if (v == mBtnNext) {
            // Checks interest, then reason, then term, stopping at the first missing one with a
            // toast; the reason counts as missing while empty or still equal to the default prompt
            // text.
            String hongbao =mHongbao.getText().toString().trim();
            String money = mEtMoney.getText().toString().replace(",", "");
            if (!TextUtils.isEmpty(mEtInterest.getText().toString())) {
                if (!TextUtils.isEmpty(mTvReason.getText().toString())
                        && !"打动朋友的永远是您的诚意！".equals(mTvReason.getText().toString())) {

                    if ((!TextUtils.isEmpty(mTvTime.getText().toString())
                            && !mTvTime.getText().toString().contains("借款"))
                            || !TextUtils.isEmpty(mEtTime.getText().toString())) {

                        // Here the preset in mTvTime is read first, whereas showLixi reads mEtTime
                        // first; RadioOnClick empties both on every choice, so normally only one
                        // holds a value.
                        int litmit = 0;
                        if (!TextUtils.isEmpty(mTvTime.getText().toString())
                                && !mTvTime.getText().toString().contains("借款")) {
                            litmit = Integer.parseInt(mTvTime.getText().toString().substring(0,
                                    mTvTime.getText().toString().length() - 1));
                        } else if (!TextUtils.isEmpty(mEtTime.getText().toString())) {
                            litmit = Integer.parseInt(mEtTime.getText().toString().substring(0,
                                    mEtTime.getText().toString().length() - 1));
                        }
                        // An empty hongbao field is sent as "0".
                        if(TextUtils.isEmpty(hongbao)){
                            hongbao = "0";
                        }
                        // Sends the comma-free amount, the reason text, the integer day count and
                        // the raw interest text; a response for URLs.CREATE_NOLENDER is handled in
                        // onDataChanged.
                        ac.sendCreateNolenderRequest(this, getNetworkHelper(), money, mTvReason.getText().toString(),
                                litmit, mEtInterest.getText().toString(),hongbao);
                    } else {
                        ToastUtils.showToast(this, "借款期限不能为空", false, 0);
                    }
                } else {
                    ToastUtils.showToast(this, "借款理由不能为空", false, 0);
                }
            } else {
                ToastUtils.showToast(this, "利息不能为空", false, 0);
            }

        }

    }

    /**
     * Listener for the term dialog that also stores the chosen row for the next time the dialog
     * opens.
     */
    class RadioOnClick
            implements
            DialogInterface.OnClickListener {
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
            // Both term views are emptied first so a value from the other mode is not picked up
            // later by showLixi or onClick.
            setIndex(whichButton);
            mEtTime.setText("");
            mTvTime.setText("");
            // Custom row: the preset view is hidden, the free-entry field is shown and focused
            // with the keyboard, and the label returns to the prompt because no term exists yet.
            if (whichButton == areas.length - 1) {
                mTvTime.setVisibility(View.GONE);
                mEtTime.setVisibility(View.VISIBLE);
                setFocusable(mEtTime);
                mTvLixi.setText("输入利息金额后自动计算");
                mTvLixi.setTextColor(getResources().getColor(R.color.text_red));

            } else {
                mTvTime.setVisibility(View.VISIBLE);
                mEtTime.setVisibility(View.GONE);
                mTvTime.setTextColor(getResources().getColor(R.color.text_dark1c));
                // index was just set to whichButton, so row 3 shows "60天"; the interest field is
                // then shown and focused and the rate recomputed.
                mTvTime.setText(areasNumber[index]);
                mEtInterest.setVisibility(View.VISIBLE);
                setFocusable(mEtInterest);

                showLixi();
            }
            dialog.dismiss();

        }
    }

    /**
     * Makes the field focusable in touch mode, gives it focus and asks InputToolUtils to open the
     * keyboard for it.
     */
    private void setFocusable(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.findFocus();
        InputToolUtils.keyBoard(editText, "open");
    }

    // Annualized interest rate in percent, based on a 360-day year
    private String getInterest(String money, String day, String interestMoney) {
        // Worked example: money "10,000", day "30" and interest "100" give 100 × 360 / (10000 ×
        // 30) × 100 = 12, which StringUtils.setTwoDecimals turns into the returned text.
        double moneyAll = Double.parseDouble(money.replace(",", ""));
        int dayInt = Integer.parseInt(day);
        // A lone "." typed as interest counts as 0 instead of being parsed.
        double interest = ".".equals(interestMoney) ? 0 : Double.parseDouble(interestMoney);
        double lixi = (interest * 360) / (moneyAll * dayInt) * 100;

        return StringUtils.setTwoDecimals(lixi);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-null shared reason is copied into the reason view with dark text on every resume,
        // so a value set while another screen was on top appears on return.
        if (ConstantUtils.stagesDesc != null) {
            mTvReason.setTextColor(getResources().getColor(R.color.text_dark1c));
            mTvReason.setText(ConstantUtils.stagesDesc);
        }

    }

    @Override
    public void onDestroy() {
        // Cleared only while it still refers to this instance, so a newer instance that already
        // replaced it keeps its reference.
        if (intance == this) {
            intance = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar up button closes the screen through setBack, the same path as the back
        // key.
        if (item.getItemId() == android.R.id.home) {

            setBack();
            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * Clears the shared reason so a later request starts without it, then finishes; only a
     * non-empty value is set to null.
     */
    private void setBack() {
        if (!TextUtils.isEmpty(ConstantUtils.stagesDesc)) {
            ConstantUtils.stagesDesc = null;
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setBack();
            return true;
        }
        // Only back is consumed here; other keys get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDataChanged(ResponseBean response, String urls) {
        try {

            // Responses for any other URL are ignored.
            if (urls.equals(URLs.CREATE_NOLENDER)) {
                JSONObject js = new JSONObject(response.getData());
                // The response data must be JSON with an iou_id; a parse error or missing key
                // jumps to the catch block and shows the error toast.
                String iou_id = js.getString("iou_id");
                Intent intent = new Intent(this, IouDetailNoLender_103_Activity.class);
                intent.putExtra("id", iou_id);
                // The detail screen gets create_user_id "0", and this screen closes through
                // setBack, which also clears the shared reason.
                intent.putExtra("create_user_id", "0");
                startActivity(intent);
                setBack();
            }
        } catch (Exception e) {
            ToastUtils.showToast(this, getString(R.string.error), false, 0);
        }
    }
}
