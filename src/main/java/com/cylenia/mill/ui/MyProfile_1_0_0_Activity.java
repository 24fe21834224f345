/*
 * Shows the user's profile and lets them change it. Rows open screens for mobile and real-name
 * verification, email, invitation, credit material and nickname, and the header row opens a photo
 * dialog. Verified items are filled from the cached account, and their rows are made unclickable.
 * A cropped avatar is read into bytes and uploaded through AliYunUtil at once if the cached
 * storage timestamp has not passed; otherwise a token request is sent and onDataChanged starts the
 * upload when the token arrives. The uploaded URL is then sent to the server, and that reply
 * updates the saved account and the avatar view.
 */
package com.cylenia.mill.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylenia.R;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.core.NetworkHelper;
import com.cylenia.mill.core.ReverseRegisterNetworkHelper;
import com.cylenia.mill.core.SystemParams;
import com.cylenia.mill.core.interfaces.UIDataListener;
import com.cylenia.mill.http.response.model.PersonalStatictisResponse;
import com.cylenia.mill.logic.ApplicationController;
import com.cylenia.mill.model.Account;
import com.cylenia.mill.utils.AliYunUtil;
import com.cylenia.mill.utils.ConstantUtils;
import com.cylenia.mill.utils.HeaderIcon;
import com.cylenia.mill.utils.StringUtils;
import com.cylenia.mill.utils.UIUtils;
import com.cylenia.mill.utils.Utility;
import com.cylenia.mill.view.GetPhotoDialog;
import com.cylenia.mill.view.SelectPicPopupWindow;
import com.library.yy.utils.FileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;
import com.cylenia.mill.logic.URLs;

public class MyProfile_1_0_0_Activity extends BaseActivity implements View.OnClickListener, UIDataListener<ResponseBean> {
    private TextView mMyNickName;
    private View mAuthen, mMobile, mAuthenAng, mMobileAng;
    private LinearLayout mLayoutHead, mLayoutMail, mLayoutQR, mCreditMatl;
    private ImageView mAvatar;

    private GetPhotoDialog mGetPhotoDialog;
    private AliYunUtil aliyunUtil;
    private LinearLayout mLlNickName;

    /**
     * Static, so it is shared by all instances; it is set when a camera or gallery picker is
     * started and cleared by the first result that is not cancelled.
     */
    private static boolean isFlag = false;
    /**
     * Request codes for the gallery (0) and the camera (1); onActivityResult tells them apart only
     * while isFlag is set.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;

    private TextView mTextMobile;
    private TextView mTextAuthen, mIn, mOut;
    private TextView mTvMail;

    private PersonalStatictisResponse personalStatictisResponse;

    /**
     * Request code 4 is used for both the mobile and the real-name verification screens; their
     * results reach the else branch in onActivityResult, which runs setAuthen again.
     */
    public static final int AUTHEN_RESULT = 0X004;
    private NetworkHelper<ResponseBean> networkHelper;
    private SelectPicPopupWindow popupWindow;
    /**
     * Keeps the cropped avatar bytes between the crop callback and the token reply, because an
     * upload that must first fetch a token reads them from here in onDataChanged.
     */
    private byte[] mAvaterdata;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile_1_0_0_);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // The listener is registered before any request, because every token and avatar reply
        // arrives through onDataChanged.
        networkHelper = new ReverseRegisterNetworkHelper(this);
        networkHelper.setUiDataListener(this);
        initView();
    }

    private void initView() {
        mMyNickName = (TextView) findViewById(R.id.tv_nickname);
        // 认证
        mAuthen = findViewById(R.id.ll_authen);
        mAuthenAng = findViewById(R.id.iv_authen);
        mTextAuthen = (TextView) findViewById(R.id.tv_authen);
        mAuthen.setOnClickListener(this);
        // 手机
        mMobile = findViewById(R.id.ll_mobile);
        mMobileAng = findViewById(R.id.iv_mobile);
        mAvatar = (ImageView) findViewById(R.id.iv_avatar);
        
        mTextMobile = (TextView) findViewById(R.id.tv_authen_mobile);
        
        mLlNickName = (LinearLayout)findViewById(R.id.ll_nickname);

        mMobile.setOnClickListener(this);
        mLayoutHead = (LinearLayout) findViewById(R.id.my_profile_layout_head);
        mLayoutMail = (LinearLayout) findViewById(R.id.ll_mail);
        mLayoutQR = (LinearLayout) findViewById(R.id.ll_qr_code);
        mTvMail = (TextView) findViewById(R.id.tv_mail);
        mCreditMatl = (LinearLayout) findViewById(R.id.ll_credit);
        mLayoutMail.setOnClickListener(this);
        mLayoutHead.setOnClickListener(this);
        mLayoutQR.setOnClickListener(this);
        mCreditMatl.setOnClickListener(this);
        mLlNickName.setOnClickListener(this);
        ImageLoader.getInstance().displayImage(Utility.getAccount(this).getHeadPic(), mAvatar, UIUtils.option_round);
        setAuthen();
        mGetPhotoDialog = new GetPhotoDialog(MyProfile_1_0_0_Activity.this);
    }

    /**
     * Fills the nickname, verification and email rows from the saved account. A verification
     * counts only when the identification value is non-null and Utility.isIdentification accepts
     * it for that type. A verified row is made unclickable and its arrow is hidden, so its
     * verification screen cannot be reopened.
     */
    private void setAuthen() {
        mMyNickName.setText(Utility.getAccount(this).getNickname());
        if (Utility.getAccount(this).getIdentification() != null
                && Utility.isIdentification(Utility.getAccount(this).getIdentification(), SystemParams.AUTHEN_REAL_NAME)) {
            mTextAuthen.setText(Utility.getAccount(this).getRealname());
            mAuthen.setClickable(false);
            mAuthenAng.setVisibility(View.GONE);
        } else {
            mTextAuthen.setText("未认证");
            mAuthenAng.setVisibility(View.VISIBLE);
        }
        if (Utility.getAccount(this).getIdentification() != null
                && Utility.isIdentification(Utility.getAccount(this).getIdentification(), SystemParams.AUTHEN_MOBILE)) {
            mTextMobile.setText(Utility.getAccount(this).getMobile());
            mMobile.setClickable(false);
            mMobileAng.setVisibility(View.GONE);
        } else {
            mTextMobile.setText("未认证");
        }
        if (!TextUtils.isEmpty(Utility.getAccount(this).getEmail_address())) {
            // The stored address is passed through StringUtils.getHideEmail before it is shown.
            mTvMail.setText(StringUtils.getHideEmail(Utility.getAccount(this).getEmail_address()));
        } else {
            mTvMail.setText("未绑定");
        }
    }

    public void onClick(View v) {
        if (v == mMobile) {
            Intent intent = new Intent(this, MobileActivity.class);
            startActivityForResult(intent, AUTHEN_RESULT);
        } else if (v == mAuthen) {
            Intent intent = new Intent(this, Certification_1_Activity.class);
            startActivityForResult(intent, AUTHEN_RESULT);
        } else if (v == mLayoutHead) {
            mGetPhotoDialog.show();
        } else if (v == mLayoutMail) {// 修改邮箱
            Intent intent = new Intent(MyProfile_1_0_0_Activity.this, ModifyUserActivity.class);
            if (!TextUtils.isEmpty(Utility.getAccount(MyProfile_1_0_0_Activity.this).getEmail_address())) {
                intent.putExtra("email", Utility.getAccount(MyProfile_1_0_0_Activity.this).getEmail_address());
            }
            startActivity(intent);
        } else if (v == mLayoutQR) {
            Intent intent = new Intent(MyProfile_1_0_0_Activity.this, InvitationActivity.class);
            startActivity(intent);
        } else if (v == mCreditMatl) {
            Intent intent = new Intent(MyProfile_1_0_0_Activity.this, ProfileInforAc.class);
            intent.putExtra("userId", Utility.getAccount(ac).getUserId());
            startActivity(intent);
        } else if (v == mLlNickName) {
            Intent intent = new Intent(MyProfile_1_0_0_Activity.this, SaveNickName.class);
            startActivity(intent);
        }
    }

    public void onResume() {
        super.onResume();
        // ModifyUserActivity sets this flag after a successful save; clearing it here means the
        // email row is re-read once per change.
        if (ConstantUtils.isChangeEmail) {
            ConstantUtils.isChangeEmail = false;
            mTvMail.setText(StringUtils.getHideEmail(Utility.getAccount(MyProfile_1_0_0_Activity.this).getEmail_address()));
        }
        // Nickname and avatar are re-read on every resume, so values saved to the account
        // elsewhere appear without a result callback.
        mMyNickName.setText(Utility.getAccount(this).getNickname());
        // 用户头像
        ImageLoader.getInstance().displayImage(Utility.getAccount(this).getHeadPic(), mAvatar, UIUtils.option_round);

        // Repeats the real-name part of setAuthen; the mobile and email rows are not refreshed
        // here.
        if (Utility.getAccount(this).getIdentification() != null
                && Utility.isIdentification(Utility.getAccount(this).getIdentification(), SystemParams.AUTHEN_REAL_NAME)) {
            mTextAuthen.setText(Utility.getAccount(this).getRealname());
            mAuthen.setClickable(false);
            mAuthenAng.setVisibility(View.GONE);
        } else {
            mTextAuthen.setText("未认证");
            mAuthenAng.setVisibility(View.VISIBLE);
        }
    }

    /** 相册回调处理 **/
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker results are handled only when isFlag is set and the result was not cancelled. The
        // flag is cleared first, so a later verification result (code 4) arrives with isFlag false
        // and goes to setAuthen instead.
        if (isFlag && resultCode != RESULT_CANCELED) {
            isFlag = false;
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    HeaderIcon.setImg(data.getData());
                    break;
                case CAMERA_REQUEST_CODE:
                    // The camera returns its Bitmap in the "data" extra. It is inserted into the
                    // media store so that HeaderIcon gets a content Uri, as in the gallery branch.
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    if (bitmap != null) {
                        Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null));
                        HeaderIcon.setImg(uri);
                    }
                    break;
                default:
                    break;
            }
            // 裁剪照片
            Intent intent = new Intent(this, TailorIconActivity.class);
            intent.putExtra("icon", "Head");
            startActivity(intent);
        } else {
            setAuthen();
        }
        // Every result is handed to the dialog, whatever the branch above did, so whether a file
        // reaches AfterGetFile depends on handleResultBySystemCrop.
        mGetPhotoDialog.handleResultBySystemCrop(requestCode, resultCode, data, new GetPhotoDialog.OnGetFileListener() {
            @Override
            public void AfterGetFile(File file) {
                if (file != null) {
                    mAvaterdata = FileUtils.getByteFile(file);
                    if (mAvaterdata != null) {
                        try {
                            // getTimestamp holds the epoch milliseconds parsed from the last token
                            // reply. If now is at or before it, for example 500 ms earlier, the
                            // upload starts at once; otherwise a new token is requested and
                            // onDataChanged resumes the upload.
                            if (new Date().getTime() <= ApplicationController.getTimestamp()) {
                                sendPic(mAvaterdata);
                            } else {
                                ac.OssToken(ac, networkHelper);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        super.onActivityResult(requestCode, resultCode, data);
    }

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    isFlag = true;
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, CAMERA_REQUEST_CODE);
                    break;
                case R.id.btn_pick_photo:
                    isFlag = true;
                    Intent intentFromGallery = new Intent();
                    intentFromGallery.setType("image/*");
                    intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
                    break;
            }
        }
    };

    /**
     * Builds a new AliYunUtil on each call with the given bytes. On success, the first returned
     * URL is passed with an empty first argument to sendReviceHeadNick, whose reply is handled
     * under REVIC_ENICK_HEAD. On failure, a toast is shown.
     */
    public void sendPic(byte[] data) throws IOException {
        aliyunUtil = new AliYunUtil(this);
        aliyunUtil.setData(data);
        aliyunUtil.setAliYun(new AliYunUtil.AliYunCallBack() {
            @Override
            public void sendSuccess(List<String> urls) {
                // An empty URL list makes get(0) throw IndexOutOfBoundsException.
                String url = urls.get(0);
                ac.sendReviceHeadNick(ac, networkHelper, "", url);
            }

            @Override
            public void sendFail() {
                Toast.makeText(ac, "头像上传失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onDataChanged(ResponseBean object, String type) {
        // Two reply types are handled: the storage token and the avatar update. Any other type is
        // ignored.
        if (type.equals(URLs.OSSTOKEN)) {
                try {
                    // The reply nests JSON inside a string: the "detail" value is parsed again to
                    // read the three credential fields and the timestamp.
                    String data = new JSONObject(object.getData()).getString("detail");
                    String access_key_id = new JSONObject(data).getString("access_key_id");
                    String access_key_secret = new JSONObject(data).getString("access_key_secret");
                    String token = new JSONObject(data).getString("token");
                    String timestamp = new JSONObject(data).getString("timestamp");
                    ApplicationController.setAccess_key_id(access_key_id);
                    ApplicationController.setAccess_key_secret(access_key_secret);
                    ApplicationController.setToken(token);
                    // The pattern quotes T and Z as literals, so the zone comes only from
                    // setTimeZone. The string is read as GMT and turned into the epoch
                    // milliseconds checked in AfterGetFile.
                    DateFormat formatt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                    formatt.setTimeZone(TimeZone.getTimeZone("GMT"));
                    try {
                        Date date = formatt.parse(timestamp);
                        ApplicationController.setTimestamp(date.getTime());
                        // The upload is retried with the bytes kept in mAvaterdata. If parsing
                        // fails, the failure toast is shown and the credentials stored just above
                        // stay in place.
                        sendPic(mAvaterdata);
                    } catch (ParseException e) {
                        e.printStackTrace();// 转化时间的异常信息
                        Toast.makeText(ac, "头像上传失败", Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ac, "头像上传失败", Toast.LENGTH_SHORT).show();
                }
            }else if (type.equals(URLs.REVIC_ENICK_HEAD)) {
            try {
                // Uses the same nested "detail" format. The account stores head_pic_url with style
                // appended, while the view is loaded from head_pic_url alone.
                String data = new JSONObject(object.getData()).getString("detail");
                String head_pic_url = new JSONObject(data).getString("head_pic_url");
                Toast.makeText(ac, "修改头像", Toast.LENGTH_LONG).show();
                String style = new JSONObject(data).getString("style");
                Account account = Utility.getAccount(ac);
                account.setHeadPic(head_pic_url+style);
                // Saving the account lets initView and onResume show the new avatar later through
                // getHeadPic.
                Utility.saveAccount(MyProfile_1_0_0_Activity.this, account);
                ImageLoader.getInstance().displayImage(head_pic_url, mAvatar, UIUtils.option_round);
            } catch (JSONException e) {
                e.printStackTrace();
                // Because style is read after the first toast, a reply without style shows both
                // toasts and leaves the saved account unchanged.
                Toast.makeText(ac, "修改头像失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
