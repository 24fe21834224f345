package com.daldetec.loan.v3.ui;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.daldetec.loan.R;
import com.daldetec.loan.ui.BaseActivity;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 证件拍照：相机预览上叠加取景图，拍下的 JPEG 写入调用者给的 Uri，成功返回 RESULT_OK
 */
public class ImageCaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PictureCallback, View.OnClickListener {

    /**
     * 相机 id，默认 0（后置）；手持证件照用 1（前置）
     */
    public static final String CAMERA_ID_KEY = "camera_id";

    private static final String EXTRA_OVERLAY = "overlay_res";

    public static Intent createIntent(Context context, Uri output, int overlayDrawable) {
        Intent intent = new Intent(context, ImageCaptureActivity.class);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra(EXTRA_OVERLAY, overlayDrawable);
        return intent;
    }

    private Camera camera;

    private SurfaceHolder holder;

    private Uri output;

    private View captureButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ppd_v3_activity_image_capture);
        output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ((ImageView) findViewById(R.id.capture_overlay)).setImageResource(getIntent().getIntExtra(EXTRA_OVERLAY, 0));
        ((SurfaceView) findViewById(R.id.capture_preview)).getHolder().addCallback(this);
        captureButton = findViewById(R.id.capture_btn);
        captureButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            camera = Camera.open(getIntent().getIntExtra(CAMERA_ID_KEY, 0));
        } catch (RuntimeException e) {
            commonManager.showLongToast("无法打开相机，请检查相机权限");
            finish();
            return;
        }
        startPreview();
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    private void startPreview() {
        if (camera != null && holder != null) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        holder = null;
    }

    @Override
    public void onClick(View v) {
        if (camera != null) {
            captureButton.setEnabled(false);
            camera.takePicture(null, null, this);
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera cam) {
        try {
            OutputStream out = getContentResolver().openOutputStream(output);
            out.write(data);
            out.close();
            setResult(RESULT_OK);
        } catch (IOException e) {
            e.printStackTrace();
            commonManager.showLongToast("照片保存失败");
        }
        finish();
    }
}
