/*
 * Credit-report authorization screen that loads a captcha image, checks four inputs and submits
 * them. initServices builds a captcha URL from the device id and the current time, then requests
 * it as a bitmap. The request is tagged so onDestroy can cancel it, and the image view's click
 * listener is set up in onCreate. onBtnClick either submits or shows a dialog about downloading a
 * client app. submitCredit shows a toast for the first empty field; otherwise it sends all values
 * with the device id and shows loading.
 */
package com.daldetec.loan.v2.ui;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.daldetec.loan.ApiUrls;
import com.daldetec.loan.ESB.ApiConfig;
import com.daldetec.loan.R;
import com.daldetec.loan.ui.BaseActivity;
import com.daldetec.maf.common.http.HttpManager;
import com.daldetec.maf.utils.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

public class CreditActivity extends BaseActivity {

    /**
     * Tag shared by the captcha request and the cancelAll in onDestroy. Both must use the same
     * value, or the request keeps running after the page closes.
     */
    private final static String REQ_TAG_CODE = "request-code-image";

    private EditText nameInput;
    private EditText pwdInput;
    private EditText cardInput;
    private EditText codeInput;
    ImageView codeImageView;

    String captchaUrl = "http://cdn.lender.example/app/client/com.lender.credit.encrypted.lender_signed_Aligned.apk";

    /**
     * Receives the decoded captcha bitmap. It is created along with the activity object, before
     * onCreate runs.
     */
    Response.Listener<Bitmap> codeListener = new CreditImageListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ppd_v2_activity_credit);

        nameInput = (EditText) findViewById(R.id.credit_name);
        pwdInput = (EditText) findViewById(R.id.credit_pwd);
        cardInput = (EditText) findViewById(R.id.credit_card);
        codeInput = (EditText) findViewById(R.id.credit_code);
        codeImageView = (ImageView) findViewById(R.id.credit_code_img);
        codeImageView.setOnClickListener(new CreditClickListener(this));

        initTitleBar();
        onPageReady();

        // Runs after the views are bound, because initServices reads the image view's size.
        initServices();
    }

    @Override
    protected String getPageTitle() {
        return "征信认证";
    }

    @Override
    protected void onDestroy() {
        HttpManager.getInstance().getRequestQueue().cancelAll(REQ_TAG_CODE);
        super.onDestroy();
    }

    // 验证码服务
    final void initServices() {
        // The timestamp makes each URL different, so Volley, which caches by URL, fetches a fresh
        // image every time.
        String url = ApiUrls.getInstance().baseUrl + "/api/userauth/getcreditcodeimage/2.0/?deviceid=" + DeviceInfo.getDeviceId(this) + "&timeMillis=" + System.currentTimeMillis();

        // In onCreate the view is not yet measured, so both sizes are usually 0, which Volley
        // takes as no size limit. The error listener is null, so a failed load is not reported.
        ImageRequest request = new ImageRequest(url, codeListener,
                codeImageView.getMeasuredWidth(), codeImageView.getMeasuredHeight(),
                ImageView.ScaleType.FIT_CENTER, Bitmap.Config.ARGB_8888, null);

        request.setTag(REQ_TAG_CODE);
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    // 点击事件，按钮触发
    public void onBtnClick(View v) {
        int id = v.getId();
        if (id == R.id.submit_btn) {    // 提交
            submitCredit();
        } else if (id == R.id.download_credit_app) {    // 下载中征信客户端
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("即将跳转到浏览器下载，是否确认？");
            builder.setNegativeButton("确认", new CreditDialogOkListener(this));
            builder.setPositiveButton("取消", new CreditDialogCancelListener(this));
            builder.show();
        }
    }

    // 提交征信认证
    private void submitCredit() {
        Map<String, String> params = new HashMap<>();
        String name = nameInput.getText().toString();
        String pwd = pwdInput.getText().toString();
        String card = cardInput.getText().toString();
        String code = codeInput.getText().toString();

        // Checks run in field order and stop at the first empty field, so each tap shows at most
        // one toast.
        if (TextUtils.isEmpty(name)) {
            commonManager.showLongToast("登录名不能为空");
        } else if (TextUtils.isEmpty(pwd)) {
            commonManager.showLongToast("密码不能为空");
        } else if (TextUtils.isEmpty(card)) {
            commonManager.showLongToast("身份证验证码不能为空");
        } else if (TextUtils.isEmpty(code)) {
            commonManager.showLongToast("验证码不能为空");
        } else {
            params.put("DeviceId", DeviceInfo.getDeviceId(this));
            params.put("LoginName", name);
            params.put("Password", pwd);
            // The ID-card code input goes out as Vcode, and the captcha input as Captcha.
            params.put("Vcode", card);
            params.put("Captcha", code);
            params.put("ClientId", "2");

            commonInfo.showLoading(this);
            esbManager.request(this, ApiConfig.getInstance().creditAuthApi, params, new CreditResultListener(this));
        }
    }
}
