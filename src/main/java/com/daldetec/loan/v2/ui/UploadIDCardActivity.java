/*
 * Collects three ID card photos through ImageCaptureActivity, each saved under a fixed file name
 * in the app's external files directory, and uploads them together. The capture files are held in
 * static fields, so they outlive a recreated activity while the process lives. initServices
 * redraws the done state from those fields, and finish clears them. A slot is marked done after a
 * non-cancelled result with request code 41, 42 or 43, once its file exists. submitPhotos refuses
 * to upload until all three are set.
 */
package com.daldetec.loan.v2.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldetec.loan.ApiUrls;
import com.daldetec.loan.R;
import com.daldetec.loan.ui.BaseActivity;
import com.daldetec.loan.v3.ui.ImageCaptureActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UploadIDCardActivity extends BaseActivity {

    /**
     * Static, so the value outlives this instance. It is set in onActivityResult for code 41 and
     * cleared only in finish.
     */
    private static File positivePhoto;
    private static File rearPhoto;
    private static File mixPhoto;

    private TextView positiveText;
    private TextView rearText;
    private TextView mixText;
    private ImageView positiveImage;
    private ImageView rearImage;
    private ImageView mixImage;
    private File photoDir; // 图片目录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ppd_v2_activity_upload_idcard);
        positiveText = (TextView) findViewById(R.id.idcard_positive_text);
        rearText = (TextView) findViewById(R.id.idcard_rear_text);
        mixText = (TextView) findViewById(R.id.idcard_mix_text);

        positiveImage = (ImageView) findViewById(R.id.posttive_img);
        rearImage = (ImageView) findViewById(R.id.rear_img);
        mixImage = (ImageView) findViewById(R.id.mix_img);

        // Each capture targets the same fixed file name in this directory, so retaking a photo
        // reuses its path.
        photoDir = this.getExternalFilesDir(null);

        initTitleBar();
        initServices();

    }

    /**
     * Restores the done look for every slot whose static file is already set, for example after a
     * recreation. It does not re-check that the file still exists.
     */
    private void initServices() {

        if (positivePhoto != null) {
            positiveText.setTextColor(getResources().getColor(R.color.ppd_black));
            positiveImage.setImageResource(R.drawable.ppd_positive_down);
        }

        if (rearPhoto != null) {
            rearText.setTextColor(getResources().getColor(R.color.ppd_black));
            rearImage.setImageResource(R.drawable.ppd_rear_down);
        }

        if (mixPhoto != null) {
            mixText.setTextColor(getResources().getColor(R.color.ppd_black));
            mixImage.setImageResource(R.drawable.ppd_mix_down);
        }

    }

    @Override
    protected String getPageTitle() {
        return "上传身份证";
    }

    public void onBtnClick(View v) {
        int id = v.getId();
        // Request codes 41, 42 and 43 tie each capture to its slot in onActivityResult, and each
        // slot passes its own drawable to the capture screen.
        if (id == R.id.upload_idcard_positive) {

            startActivityForResult(ImageCaptureActivity.createIntent(this,
                    Uri.fromFile(new File(photoDir, "photoBytes1.jpg")),
                    R.drawable.ppd_front), 41);
        } else if (id == R.id.upload_idcard_rear) {

            startActivityForResult(ImageCaptureActivity.createIntent(this,
                    Uri.fromFile(new File(photoDir, "photoBytes2.jpg")),
                    R.drawable.ppd_back), 42);
        } else if (id == R.id.upload_idcard_mix) {

            Intent intent = ImageCaptureActivity.createIntent(this,
                    Uri.fromFile(new File(photoDir, "photoBytes3.jpg")),
                    R.drawable.ppd_hand_card);
            // Only the third slot sets CAMERA_ID_KEY, with value 1.
            intent.putExtra(ImageCaptureActivity.CAMERA_ID_KEY, 1);
            startActivityForResult(intent, 43);
        } else if (id == R.id.submit_btn) {
            submitPhotos();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 0 is Activity.RESULT_CANCELED, so a cancelled capture leaves the slot untouched. Any
        // other result code is treated as a capture.
        if (resultCode == 0) {
            return;
        }

        if (requestCode == 41) {
            // The path is rebuilt from the same name given to the capture intent. The field is set
            // even when the file is absent; only the done styling waits for exists().
            positivePhoto = new File(photoDir + "/" + "photoBytes1.jpg");
            if (positivePhoto.exists()) {
                positiveText.setTextColor(getResources().getColor(R.color.ppd_black));
                positiveImage.setImageResource(R.drawable.ppd_positive_down);
            }
        }

        if (requestCode == 42) {
            rearPhoto = new File(photoDir + "/" + "photoBytes2.jpg");
            if (rearPhoto.exists()) {
                rearText.setTextColor(getResources().getColor(R.color.ppd_black));
                rearImage.setImageResource(R.drawable.ppd_rear_down);
            }
        }

        if (requestCode == 43) {
            mixPhoto = new File(photoDir + "/" + "photoBytes3.jpg");
            if (mixPhoto.exists()) {
                mixText.setTextColor(getResources().getColor(R.color.ppd_black));
                mixImage.setImageResource(R.drawable.ppd_mix_down);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void submitPhotos() {

        // Only null is checked, so a slot counts as ready once a non-cancelled result has come
        // back for it.
        if (positivePhoto == null) {
            commonManager.showLongToast("照片拍摄未完成，请拍摄完3张再上传");
            return;
        }

        if (rearPhoto == null) {
            commonManager.showLongToast("照片拍摄未完成，请拍摄完3张再上传");
            return;
        }

        if (mixPhoto == null) {
            commonManager.showLongToast("照片拍摄未完成，请拍摄完3张再上传");
            return;
        }

        // The part names photoBytes1 to photoBytes3 match the capture file names. The text
        // parameter map is empty.
        Map<String, File> fileParams = new HashMap<String, File>();
        fileParams.put("photoBytes1", positivePhoto);
        fileParams.put("photoBytes2", rearPhoto);
        fileParams.put("photoBytes3", mixPhoto);
        try {

            // Exceptions thrown while starting the upload are only logged. Response outcomes go to
            // the two listeners.
            httpClient.upload(this, ApiUrls.getInstance().uploadIdCardUrl, new HashMap<String, String>(),
                    fileParams,
                    new UploadIDCardResultListener(this),
                    new UploadIDCardErrorListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the third dash-separated field of the trimmed line as an int; for example, "a-b-42"
     * gives 42. Any other field count, a non-numeric field or a null line gives -1.
     */
    public int parseLastSegment(String line) {
        int result = -1;
        try {
            String[] stringtokens = line.trim().split("-");
            if (stringtokens.length == 3) {
                result = Integer.valueOf(stringtokens[2]);
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Clearing the static photos here, rather than in onDestroy, keeps them across a recreation.
     * Leaving the screen still makes the next visit start empty.
     */
    @Override
    public void finish() {

        positivePhoto = null;
        mixPhoto = null;
        rearPhoto = null;

        super.finish();
    }
}
