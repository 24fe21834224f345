/*
 * Displays a QR code for a fixed URL in an image view, and shows a toast-style popup below the
 * button each time it is tapped. initData draws the code once through showCode. The logo overlay
 * branch runs only when its flag is true.
 */
package com.cylenia.mill.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.zxing.WriterException;
import com.ixdelin.mill.annotation.ContentView;
import com.ixdelin.mill.annotation.ContentWidget;
import com.cylenia.R;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.code.EncodingHandler;
import com.cylenia.mill.view.ToastPopupWindow;

@ContentView(R.layout.activity_bar_code)
public class CodeGenerationActivity extends NewBaseActivity {
	@ContentWidget(R.id.iv_qr_image)
	private ImageView mIv;
	private Resources resources;
	@ContentWidget(R.id.btn)
	private Button mBtn;
	/**
	 * Replaced with a new popup on each tap.
	 */
	private ToastPopupWindow mPopupWindow;
	
	@Override
	public void initTop() {
		
	}
	
	@Override
	public void initView() {
		mBtn.setOnClickListener(this);
	}
	
	@Override
	public void initData() {
		try {
			// Called with the flag false, so the plain code is shown; an encoding failure only
			// prints its stack trace.
			showCode("http://www.baidu.com", false);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn:
			// A new popup is built on each tap, anchored below the button and shifted 17 px to the
			// right.
			mPopupWindow=new ToastPopupWindow(this,"我是一个小提示啊，小提示",true,null,true);
			mPopupWindow.showAsDropDown(mBtn, 17, 0);
			break;

		default:
			break;
		}
	}
	
	
	@Override
	public void onDataChanged(ResponseBean response, String urls) {
		
	}
	/**
	 * @des 展示二维码
	 * @param url
	 * @param isFlag
	 * @throws WriterException
	 *
	 */
	private void	showCode(String url, boolean isFlag) throws WriterException	{
		// 300 is passed to the encoder as the size.
		Bitmap	qrCodeBitmap	= EncodingHandler.createQRCode(url, 300);
		if	(isFlag)	{
			Bitmap	logoBmp	= BitmapFactory.decodeResource(resources,R.drawable.logo_ixdelin);
			// Draws onto a new bitmap of the same size and config, so the logo can be layered over
			// the code without touching the encoder's bitmap.
			Bitmap	bitmap	= Bitmap.createBitmap(qrCodeBitmap.getWidth(),qrCodeBitmap.getHeight(),qrCodeBitmap.getConfig());
			Canvas	canvas	= new	Canvas(bitmap);
			canvas.drawBitmap(qrCodeBitmap,	0,	0,	null);//画入二维码图片
			// Centres the logo: for a 300-wide code and a 60-wide logo, the left edge is 150 - 30
			// = 120.
			canvas.drawBitmap(logoBmp,	qrCodeBitmap.getWidth()	/	2	-	logoBmp.getWidth()	/	2,	qrCodeBitmap.getHeight()	/	2	-	logoBmp.getHeight()	/	2,	null);//画入logo图片
			mIv.setImageBitmap(bitmap);
		} else {
			mIv.setImageBitmap(qrCodeBitmap);
		}
	}

}
