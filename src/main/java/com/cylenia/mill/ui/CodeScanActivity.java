package com.cylenia.mill.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.cylenia.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 扫一扫：用相机预览识别二维码。个人/借条二维码是下载页地址，param 参数里带着真正的页面地址，
 * 识别出网页地址就在 WebActivity 打开，其它内容直接提示出来。
 */
public class CodeScanActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private static final int REQUEST_CAMERA = 1;
	private final MultiFormatReader mReader = new MultiFormatReader();
	private SurfaceHolder mHolder;
	private Camera mCamera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_code_scan);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("扫一扫");
		if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.CAMERA }, REQUEST_CAMERA);
		}
		((SurfaceView) findViewById(R.id.sv_scan)).getHolder().addCallback(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			if (mHolder != null) {
				openCamera();
			}
		} else {
			Toast.makeText(this, "没有相机权限，无法扫描", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mHolder = holder;
		if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			openCamera();
		}
	}

	private void openCamera() {
		try {
			mCamera = Camera.open();
			mCamera.setPreviewDisplay(mHolder);
			mCamera.setDisplayOrientation(90);
			mCamera.startPreview();
			mCamera.setOneShotPreviewCallback(this);
		} catch (Exception e) {
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mHolder = null;
		if (mCamera != null) {
			mCamera.setOneShotPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
				size.width, size.height, false);
		try {
			String text = mReader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
			handleResult(text);
		} catch (NotFoundException e) {
			camera.setOneShotPreviewCallback(this);
		} finally {
			mReader.reset();
		}
	}

	private void handleResult(String text) {
		int param = text.indexOf("param=");
		if (param >= 0) {
			try {
				text = URLDecoder.decode(text.substring(param + "param=".length()), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				text = text.substring(param + "param=".length());
			}
		}
		if (text.startsWith("http://") || text.startsWith("https://")) {
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("url", text);
			startActivity(intent);
		} else {
			Toast.makeText(this, text, Toast.LENGTH_LONG).show();
		}
		finish();
	}
}
