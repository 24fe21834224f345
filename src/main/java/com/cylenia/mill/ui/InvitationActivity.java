/*
 * Shows the signed-in user's name, mobile number and avatar beside a QR code. The code encodes the
 * "qr_code_url" extra when one is given, and otherwise a fixed prefix followed by the account's
 * own qr_code_url. showCode renders the code, draws the app logo in its centre and keeps the
 * combined bitmap in saveBit. The save menu item writes that bitmap to the media store and asks
 * the media scanner to index the file.
 */
package com.cylenia.mill.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import com.google.zxing.WriterException;
import com.cylenia.R;
import com.cylenia.mill.code.EncodingHandler;
import com.cylenia.mill.core.SystemParams;
import com.cylenia.mill.model.Account;
import com.cylenia.mill.utils.DensityUtils;
import com.cylenia.mill.utils.UIUtils;
import com.cylenia.mill.utils.Utility;
import com.cylenia.mill.view.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 邀请二维码页
 * 
 * 
 */
public class InvitationActivity extends BaseActivity {

    private TextView mName;
    private TextView mMobile;
    private CircularImage mAvatar;

    private TextView mPrompt;
    private ImageView mCode;
    private Resources resources;
    /**
     * Set only by showCode's logo branch, and it is the image saveBitmap writes. It stays null if
     * encoding throws WriterException.
     */
    private Bitmap saveBit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        mAvatar = (CircularImage) findViewById(R.id.iv_avatar);
        mName = (TextView) findViewById(R.id.tv_name);
        mMobile = (TextView) findViewById(R.id.tv_mobile);
        mCode = (ImageView) findViewById(R.id.iv_code);
        mPrompt = (TextView) findViewById(R.id.textView1);

        Account account = Utility.getAccount(this);
        // The real name is shown only when the identification value marks real-name
        // authentication; otherwise the nickname is shown.
        if (Utility.isIdentification(account.getIdentification(),
                SystemParams.AUTHEN_REAL_NAME)) {
            mName.setText(account.getRealname());
        } else {
            mName.setText(account.getNickname());
        }
        // An empty or null mobile number hides the field instead of showing a blank line.
        if (!TextUtils.isEmpty(account.getMobile())) {
            mMobile.setText(account.getMobile());
        } else {
        	mMobile.setVisibility(View.GONE);
        }        
        ImageLoader.getInstance().displayImage(account.getHeadPic(),
                mAvatar, UIUtils.option);

        String qr_code_url = getIntent().getStringExtra("qr_code_url");
        try {
            // A supplied extra means an IOU code with matching title and prompt. Without it, the
            // personal code is built from the account.
            if (!TextUtils.isEmpty(qr_code_url)) {
                showCode(qr_code_url,true);
                getActionBar().setTitle("借条二维码");
                mPrompt.setText("使用客户端扫描二维码，查看借条");
            } else {
            	String yinyongbaoUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.cylenia&param=";
            	
            	String user_qr_code_url = yinyongbaoUrl + Utility.getAccount(this).getQr_code_url();
                if (!TextUtils.isEmpty(user_qr_code_url))
                {
                    showCode(user_qr_code_url,true);
                    getActionBar().setTitle("个人二维码");
                    mPrompt.setText("使用客户端扫描二维码，添加好友");
                }
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * 
     * void 生成二维码
     * 
     * @exception WriterException
     */
    private void showCode(String url, boolean isFlag) throws WriterException {
        // The code is generated at 300 dp converted to pixels by DensityUtils.
        Bitmap qrCodeBitmap = EncodingHandler.createQRCode(url,
                DensityUtils.dip2px(this, 300));
        if (isFlag) {
            resources = getResources();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes the logo downsampled so it fills only a small area in the middle of the
            // code.
            options.inSampleSize = 7;
            Bitmap logoBmp = BitmapFactory.decodeResource(resources,
                    R.drawable.logo_ixdelin, options);

            // Creates a new bitmap the size and config of the code, fills it white, draws the code
            // at the origin and then the logo centred. With a 900 px code and a 120 px logo, the
            // logo's left edge is 450 - 60 = 390.
            Bitmap bitmap = Bitmap.createBitmap(qrCodeBitmap.getWidth(),
                    qrCodeBitmap.getHeight(), qrCodeBitmap.getConfig());
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(qrCodeBitmap, 0, 0, null);
            canvas.drawBitmap(logoBmp,
                    qrCodeBitmap.getWidth() / 2 - logoBmp.getWidth() / 2,
                    qrCodeBitmap.getHeight() / 2 - logoBmp.getHeight() / 2,
                    null);
            saveBit = bitmap;
            mCode.setImageBitmap(bitmap);
        } else {
            mCode.setImageBitmap(qrCodeBitmap);
        }
    }

    @SuppressLint("SdCardPath")
    private void saveBitmap() {
        // insertImage returns a content URI string, whose file path is looked up to build the
        // scan URI.
        String url = MediaStore.Images.Media.insertImage(ac.getContentResolver(), saveBit,
                "adf", "");
        // A null result means the insert failed, so only the failure toast is shown.
        if (url == null) {
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        String path = null;
        // Looks up the DATA column for the inserted image's file path. The cursor is closed
        // whether or not a row was found.
        Cursor cursor = ac.getContentResolver().query(Uri.parse(url),
                new String[] { MediaStore.Images.Media.DATA }, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        // Without a path no scan request is sent, but the success toast below still appears.
        if (path != null) {
            ac.sendBroadcast(new Intent(
                    "android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(path))));
        }
        Toast.makeText(this, "已保存到相册", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_to_photo, menu);
        return true;
    }

    /**
     * Home closes the screen and the save item writes the code to the gallery; both report the
     * item as handled. Any other item is left to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.save_photo)// 保存二维码到相册
        {
            saveBitmap();
        } else {
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }
}
