/*
 * Collects three identity-card photos (front, back and hand-held) into fixed files and uploads
 * them together. onViewCreated resolves the three file paths, clears leftover images on a fresh
 * start, then wires click listeners that launch capture with request codes 1 to 3, plus text
 * watchers on the status labels. Capture results and onResume set each label to 完成 when its file
 * exists, otherwise to 上传. updateNextButton enables the next button only when all three labels
 * read 完成. uploadIfComplete checks each file in order before posting all three through
 * HttpManager.
 */
package com.daldetec.loan.framgment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldetec.loan.ApiUrls;
import com.daldetec.loan.R;
import com.daldetec.loan.listenter.OnPhotoSelectedListener;
import com.daldetec.loan.v3.utils.LegacyToastUtils;
import com.daldetec.maf.common.http.HttpManager;

import java.io.File;
import java.util.HashMap;

@SuppressWarnings("all")
public class IdentityCardUploadFragment extends BaseFragment{

    /**
     * Photo destinations under the directory from getImageDir; whether each file exists, not the
     * labels, decides validity and status.
     */
    File frontFile, backFile, handFile;
    private Button nextButton;
    private LinearLayout frontLayout, backLayout, handLayout;
    TextView frontStatus, backStatus, handStatus;

    OnPhotoSelectedListener listener;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LegacyToastUtils.showToast(activity, "page_start_avatarAuth");
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            listener = (OnPhotoSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.ppd_fragment_personal_info_portrait, container, false);
        frontLayout = (LinearLayout) root.findViewById(R.id.ll_personal_info_portrait_upload_identity_card_front);
        backLayout = (LinearLayout) root.findViewById(R.id.ll_personal_info_portrait_upload_identity_card_back);
        handLayout = (LinearLayout) root.findViewById(R.id.ll_personal_info_portrait_upload_identity_card_hand);

        frontStatus = (TextView) root.findViewById(R.id.tv_personal_info_portrait_upload_identity_card_front_status);
        backStatus = (TextView) root.findViewById(R.id.tv_personal_info_portrait_upload_identity_card_back_status);
        handStatus = (TextView) root.findViewById(R.id.tv_personal_info_portrait_upload_identity_card_hand_status);
        nextButton = (Button) root.findViewById(R.id.btn_personal_info_portrait_next);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The paths must be set before deleteImages and the listeners run, since they all read the
        // File fields.
        initImageFiles();

        // Only a fresh start wipes old photos; after a recreation such as rotation the files are
        // kept, so sides already captured stay done.
        if(savedInstanceState == null) {
            deleteImages();
        }
        setupListeners();
        hideKeyboard(view.getContext(), view);
    }

    private static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code matches the listener that launched it; the file check keeps a
        // cancelled or failed capture from marking the side done even when it reports RESULT_OK.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && frontFile.exists()) {
            frontStatus.setText("完成");
        }
        if (requestCode == 2 && resultCode == Activity.RESULT_OK && backFile.exists()) {
            backStatus.setText("完成");
        }
        if (requestCode == 3 && resultCode == Activity.RESULT_OK && handFile.exists()) {
            handStatus.setText("完成");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        // Rebuilds all three labels from the files on every resume, so the labels match what is on
        // disk even if a result was missed.
        refreshStatus();
        super.onResume();
    }

    private void initImageFiles() {
        String imageDir = null;
        try {
            imageDir = getImageDir(getActivity());
        } catch (Exception e) {
            // If the directory cannot be resolved, the host activity is finished and a toast asks
            // the user to restart the phone.
            getActivity().finish();
            commonManager.showShortToast("当前SDCard不可用!请重启手机");
        }
        // Fixed names mean a new capture overwrites the previous photo of the same side.
        frontFile = new File(imageDir + "/id_card_front.jpg");
        backFile = new File(imageDir + "/id_card_back.jpg");
        handFile = new File(imageDir + "/id_card_hand.jpg");
    }

    private String getImageDir(Context context) {
        String cachePath;
        // Uses the app-specific external files directory when storage is mounted or not removable,
        // and internal storage otherwise.
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())
                || !isExternalStorageRemovable()) {
            cachePath = context.getExternalFilesDir(null).getPath();
        } else {
            cachePath = context.getFilesDir().getPath();
        }
        return cachePath;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static boolean isExternalStorageRemovable() {
        // Before API 9 there is no query, so storage is treated as removable, which sends
        // getImageDir to internal storage unless media is mounted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            return Environment.isExternalStorageRemovable();
        }
        return true;
    }

    private void setupListeners() {
        bindFrontListeners();
        bindBackListeners();
        bindHandListeners();
        bindNextButton();
    }

    private void bindFrontListeners() {
        // Each side gets a click listener that launches capture and a text watcher on its status
        // label.
        frontLayout.setOnClickListener(new FrontCaptureClickListener(this));
        frontStatus.addTextChangedListener(new FrontStatusWatcher(this));
    }

    private void bindBackListeners() {
        backLayout.setOnClickListener(new BackCaptureClickListener(this));
        backStatus.addTextChangedListener(new BackStatusWatcher(this));
    }

    private void bindHandListeners() {
        handLayout.setOnClickListener(new HandCardClickListener(this));
        handStatus.addTextChangedListener(new HandStatusWatcher(this));
    }

    private void bindNextButton() {
        nextButton.setOnClickListener(new AvatarNextStepClickListener(this));
    }

    /**
     * Guards the upload: nothing is sent unless all three files exist.
     */
    final void uploadIfComplete() {
        if(validatePhotos()) {
            uploadPhotos();
        }
    }

    private boolean validatePhotos() {
        boolean valid = false;
        // Checks front, back and hand in that order and toasts only for the first missing one;
        // with the front present and the back missing, for example, it shows the back-side message
        // and returns false.
        if (frontFile.exists() == false) {
            Toast.makeText(getActivity(), "请先拍摄身份证正面照", Toast.LENGTH_LONG).show();
        }
        else if (backFile.exists() == false) {
            Toast.makeText(getActivity(), "请先拍摄身份证反面照", Toast.LENGTH_LONG).show();
        }
        else if (handFile.exists() == false) {
            Toast.makeText(getActivity(), "请先拍摄本人手持身份证照", Toast.LENGTH_LONG).show();
        }
        else {
            valid = true;
        }
        return valid;
    }

    final void updateNextButton() {
        // Compares label text, so the button follows whatever refreshStatus or onActivityResult
        // last wrote rather than the files themselves.
        if ("完成".equals(frontStatus.getText().toString()) &&
                "完成".equals(backStatus.getText().toString()) &&
                "完成".equals(handStatus.getText().toString())) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    private void refreshStatus() {
        if (frontFile.exists()) {
            frontStatus.setText("完成");
        } else {
            frontStatus.setText("上传");
        }
        if (backFile.exists()) {
            backStatus.setText("完成");
        } else {
            backStatus.setText("上传");
        }
        if (handFile.exists()) {
            handStatus.setText("完成");
        } else {
            handStatus.setText("上传");
        }
    }

    private void uploadPhotos()
    {
        // The form fields are empty; only the three files are sent, keyed photoBytes1 to
        // photoBytes3 for front, back and hand.
        HashMap params = new HashMap();
        HashMap<String, File> photosToUpload = new HashMap<>();
        photosToUpload.put("photoBytes1", frontFile);
        photosToUpload.put("photoBytes2", backFile);
        photosToUpload.put("photoBytes3", handFile);
        HttpManager.getInstance().upload(getActivity(),
                ApiUrls.getInstance().saveUserIdNumberPhotosUrl,
                params,
                photosToUpload,
                new AvatarSaveListener(this),
                new ErrorToastListener(this));
    }

    /**
     * Removes each of the three files that exists; missing files are skipped, and the result of
     * delete is ignored.
     */
    final void deleteImages() {
        if (frontFile.exists()) {
            frontFile.delete();
        }
        if (backFile.exists()) {
            backFile.delete();
        }
        if (handFile.exists()) {
            handFile.delete();
        }
    }
}
