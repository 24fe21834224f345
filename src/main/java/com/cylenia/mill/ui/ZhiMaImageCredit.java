/*
 * Shows a user's ZhiMa credit score record and lets the owner submit a score with supporting
 * pictures, or start SDK authorization instead. initTop reads userId and state from the Intent,
 * and initView wires the views, the grid adapter and the listeners before asking for the score
 * detail. Every server reply comes back through onDataChanged, which branches on the request URL.
 * Picture bitmaps and paths are kept on GvPhotos rather than on this activity: loading() fills
 * them on a worker thread and the handler refreshes the grid, while home and back clear them. A
 * submit goes from digit extraction, through an optional token request, to the sendPic upload,
 * then sendzhiMaCreditImageRequest, and ends with a local Account update.
 */
package com.cylenia.mill.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.moblie.zmxy.antgroup.creditsdk.app.CreditApp;
import com.ixdelin.mill.annotation.ContentView;
import com.cylenia.R;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.http.response.model.GetCreditDetailResponse;
import com.cylenia.mill.http.response.model.GetZhiMaScoreDetailRe;
import com.cylenia.mill.http.response.model.ZhiMaAuthorizeRe;
import com.cylenia.mill.logic.ApplicationController;
import com.cylenia.mill.model.Account;
import com.cylenia.mill.utils.AliYunUtil;
import com.cylenia.mill.utils.UmengBuriedPointUtils;
import com.cylenia.mill.utils.Utility;
import com.cylenia.mill.utils.ZhiMaAccredit;
import com.cylenia.mill.view.SelectPicPopupWindow;
import com.library.yy.utils.TimeUitlYY;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import com.cylenia.mill.logic.URLs;

@ContentView(R.layout.activity_zhima_credit_image)
public class ZhiMaImageCredit extends NewBaseActivity {

    /**
     * Parsed from the GETZHIMASCORE reply and read again in the ZHIMACALLBACK branch, where
     * getZhimaStatus is checked before the buried points are set.
     */
    private GetZhiMaScoreDetailRe mCreditDetail;

    private String theme;
    private String type = "";
    /**
     * Holds the file path of the last camera photo, found through a MediaStore query in
     * onActivityResult.
     */
    private String path = "";

    private SelectPicPopupWindow popupWindow;
    private GridAdapter adapter;
    /**
     * Collects the picture URLs from the score detail; the same URLs are also appended to
     * GvPhotos.drr.
     */
    private List<String> mPics = new ArrayList<String>();
    private ArrayList<GetCreditDetailResponse.Options> mOptions = new ArrayList<GetCreditDetailResponse.Options>();

    private LinearLayout mLZhiMa;
    private EditText mSore;
    private LinearLayout mUpdateTime;
    private TextView mTvUpdateTime;
    private Button mBtnSend;
    private TextView mDescTitle;
    private TextView mDescContent;
    private GridView mGvImage;
    private TextView mOhtherScore;
    private TextView mContent;
    private TextView mTvTheme;

    private String mScore = "";

    private AliYunUtil aliyunUtil;

    public Menu menu;

    // 认证状态，为1时显示查看菜单
    private String state;
    /**
     * Read from the Intent in initTop and compared with the logged-in account's userId to tell
     * whether the page belongs to the viewer.
     */
    private String userId;

    // 芝麻信用SDK
    public CreditApp creditApp;

    // 芝麻信用分授权
    public ZhiMaAccredit mZhiMaAccredit;

    /**
     * Set to true just before the ZhiMaAccredit authorization request starts.
     */
    public boolean IsDestroy;
    // 是否编辑图片
    public boolean IsEdit;

    /**
     * Either menu_renzhen or menu_check, depending on which menu onCreateOptionsMenu inflated. It
     * stays null when neither is inflated, which is why onDataChanged checks it before calling
     * setVisible.
     */
    public MenuItem menuItem;

    public SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmm");

    /**
     * Chooses one of three cases. If state is not "1" and userId matches the logged-in account,
     * the authorize menu is shown. If state is "1", the view menu is shown for anyone. In every
     * other case no menu is inflated, so menu and menuItem keep their earlier values. The method
     * still returns true in all three cases.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 状态不为1 并且为自己时 显示立即认证菜单
        // 状态为1时 显示查看菜单
        if (!state.equals("1") && Utility.getAccount(ac).getUserId().equals(userId)) {
            // 显示立即认证
            getMenuInflater().inflate(R.menu.zhima_renzhen, menu);
            this.menu = menu;
            menuItem = menu.findItem(R.id.menu_renzhen);
        } else if (state.equals("1")) {
            // 显示查看
            getMenuInflater().inflate(R.menu.check_zhima, menu);
            this.menu = menu;
            menuItem = menu.findItem(R.id.menu_check);
        } else {
            Log.d("芝麻信用分认证显示", "此时为查看别人未认证的芝麻信用分的情况 隐藏立即认证按钮");
        }
        return true;
    }

    /**
     * Must run before initView, because initView passes the userId read here to the detail
     * request.
     */
    @Override
    public void initTop() {
        userId = getIntent().getStringExtra("userId");
        state = getIntent().getStringExtra("state");
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("芝麻信用分");
        ac.showProgess(-1, ZhiMaImageCredit.this);
    }

    /**
     * The grid adapter is attached before the detail request is sent. The GETZHIMASCORE reply can
     * then call adapter.update() straight away.
     */
    @Override
    public void initView() {
        mLZhiMa = (LinearLayout) findViewById(R.id.ll_zhima_score);
        mSore = (EditText) findViewById(R.id.tv_content);
        mUpdateTime = (LinearLayout) findViewById(R.id.ll_update_time);
        mTvUpdateTime = (TextView) findViewById(R.id.tv_update_time);
        mBtnSend = (Button) findViewById(R.id.btn_send_image);
        // tv_descTitle
        mDescTitle = (TextView) findViewById(R.id.tv_descTitle);
        mDescContent = (TextView) findViewById(R.id.tv_descBody);
        mGvImage = (GridView) findViewById(R.id.gv_noScrollgridview);
        mOhtherScore = (TextView) findViewById(R.id.tv_other_score);
        mGvImage.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new GridAdapter(this);
        mGvImage.setAdapter(adapter);
        setListener();
        // 请求获取芝麻信用分数据
        ac.getCreditZhiMaDetailRequest(this, getNetworkHelper(), userId);
    }

    public void setListener() {
        mGvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (IsEdit) {
                    // In edit mode the grid has one extra cell after the last bitmap. A tap on
                    // index bmp.size() is that add cell, so it opens the picture source popup.
                    // With 2 bitmaps, index 2 is the add cell.
                    if (position == GvPhotos.bmp.size()) {
                        popupWindow = new SelectPicPopupWindow(ZhiMaImageCredit.this, itemsOnClick);
                        // 显示窗口
                        popupWindow.showAtLocation(mGvImage, Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
                    } else {
                        Intent intent = new Intent(ZhiMaImageCredit.this, ImageBrowseActivity.class);
                        intent.putExtra("ID", position);
                        intent.putExtra("IsEdit", IsEdit);
                        startActivity(intent);
                    }
                } else {
                    // Outside edit mode every cell is a picture, so each tap opens the browser at
                    // that index.
                    Intent intent = new Intent(ZhiMaImageCredit.this, ImageBrowseActivity.class);
                    intent.putExtra("ID", position);
                    intent.putExtra("IsEdit", IsEdit);
                    startActivity(intent);
                }

            }
        });
        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String score = mSore.getText().toString();
                // Only the digits in the field are kept. An entry such as "score 7a12" becomes
                // "712". An entry with no digits becomes "", which gives the incomplete-input
                // toast.
                mScore = getYzmFromSms(score);

                if (mScore.equals("")) {
                    Toast toast = Toast.makeText(ZhiMaImageCredit.this," 信息未填写完整", Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    show();
                    // The button is disabled only on the picture-upload path. It is enabled again
                    // either by sendFail or by toast() after the server accepts the submission.
                    if (GvPhotos.bmp.size() > 0) {
                        mBtnSend.setClickable(false);
                        // The stored timestamp is the token expiry parsed from the OSSTOKEN reply.
                        // While the current time is at or before it, the upload starts at once.
                        // Otherwise a fresh token is requested, and the OSSTOKEN branch of
                        // onDataChanged calls sendPic when it arrives.
                        if (new Date().getTime() <= ApplicationController.getTimestamp()) {
                            sendPic();
                        } else {
                            ac.OssToken(ac, getNetworkHelper());
                        }
                    } else {
                        // With no bitmaps, the request is sent with the activity's url list rather
                        // than with uploaded URLs. toast() empties that list after a successful
                        // submission.
                        ac.sendzhiMaCreditImageRequest(ZhiMaImageCredit.this, getNetworkHelper(), url, mScore);
                    }
                }
            }
        });
    }

    private String getYzmFromSms(String body) {
        String regEx = "[^0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(body);
        // 去掉数字以外的字符
        String code = m.replaceAll("").trim();
        // trim() only matters here if the pattern leaves whitespace behind. Since every non-digit
        // is removed, the result contains only ASCII digits or is empty.
        return code;
    }

    // 提交
    public void show() {
        // Called only when a submission starts. On failure the progress is cleared by sendFail,
        // and on success by the SENDZHIMACREDITIMAGE branch.
        ac.showProgess(100, ZhiMaImageCredit.this);
    }

    // 为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The popup is dismissed before either choice is handled. It is also recreated on
            // every tap of the add cell.
            popupWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    // 激活相机
                    Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // 开启一个带有返回值的Activity，请求码为CAMERA_REQUEST_CODE
                    startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
                    break;
                // The album screen is started without a result code. Any pictures chosen there
                // reach the grid only when onRestart runs adapter.update().
                case R.id.btn_pick_photo:
                    Intent intent = new Intent(ZhiMaImageCredit.this, PhotoAlbumActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    private static final int IMAGE_REQUEST_CODE = 0;
    /**
     * Matches the camera Intent started from the popup and the CAMERA_REQUEST_CODE case in
     * onActivityResult.
     */
    private static final int CAMERA_REQUEST_CODE = 1;

    // 显示修改图片的图标
    Handler handler = new Handler() {

        // This Handler is created with the activity, so its messages run on the UI thread. It is
        // passed to GvPhotos.loadAll in loading(). What 1 only refreshes the grid, what 3 also
        // dismisses the progress, and other values are ignored.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    adapter.notifyDataSetChanged();
                    break;
                case 3:
                    adapter.notifyDataSetChanged();
                    ac.dismissProgess();
                    break;
            }
            super.handleMessage(msg);
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK are dropped entirely, including the ones for CreditApp.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CAMERA_REQUEST_CODE:
                    Bitmap bmp = null;
                    Bundle extras = data.getExtras();
                    // The camera Intent had no output URI, so the photo comes back as the "data"
                    // extra bitmap.
                    bmp = (Bitmap) extras.get("data");
                    // 保存照片到媒体库并取得文件路径
                    Uri Imageurl = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bmp, null, null));
                    String[] proj = {android.provider.MediaStore.Images.Media.DATA};
                    // The image is first inserted into MediaStore to get a content URI, and its
                    // DATA column is then queried to turn that URI into a file path for
                    // GvPhotos.drr.
                    Cursor cursor = managedQuery(Imageurl, proj, null, null, null);
                    int column_index = cursor.getColumnIndexOrThrow(android.provider.MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    path = cursor.getString(column_index);
                    GvPhotos.drr.add(path);
                    break;
                default:
                    // Any other request code is passed on to the credit SDK, which handles the
                    // result of the authorization flow started through ZhiMaAccredit.
                    CreditApp.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        // The SDK instance is obtained again on each resume, before the base class resumes.
        creditApp = CreditApp.getOrCreateInstance(getApplicationContext());
        super.onResume();
    }

    public class ViewHolder {
        public ImageView image;
    }

    /**
     * Draws GvPhotos.bmp in a grid. In edit mode it adds one trailing cell that shows an add icon.
     */
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        /**
         * -1 means no cell is selected. The value is only stored and returned here.
         */
        private int selectedPosition = -1;
        private boolean shape;

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public void update() {
            loading();
        }

        /**
         * With 3 bitmaps in edit mode there are 4 cells: indexes 0 to 2 are pictures and 3 is the
         * add cell. With none in edit mode there is 1 cell, and it shows icon_first_add.
         */
        public int getCount() {
            return IsEdit ? GvPhotos.bmp.size() + 1 : GvPhotos.bmp.size();
        }

        public Object getItem(int arg0) {
            return null;
        }

        public long getItemId(int arg0) {
            return 0;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * GridView Item设置
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled through the tag holder. Visibility is reset to VISIBLE every time,
            // because a recycled row may have been hidden as the ninth add cell.
            ViewHolder holder;
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.image.setVisibility(View.VISIBLE);
            // The lock on GvPhotos.bmp is held while position is compared with the list size and
            // the bitmap is read. The check and the get therefore see one consistent list with
            // respect to any code that locks the same object.
            synchronized (GvPhotos.bmp) {
                if (position == GvPhotos.bmp.size()) {

                    if (IsEdit) {
                        if (position == 0) {
                            holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_first_add));
                        } else {
                            holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused));
                        }
                        // Once 9 pictures exist, the add cell at index 9 is hidden, so no further
                        // picture can be added from the grid.
                        if (position == 9) {
                            holder.image.setVisibility(View.GONE);
                        }
                    }
                } else {
                    holder.image.setImageBitmap(GvPhotos.bmp.get(position));
                }
            }

            return convertView;
        }

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    public void sendPic() {
        // 上传图片
        aliyunUtil = new AliYunUtil(ZhiMaImageCredit.this);
        // The uploader gets GvPhotos.bmp itself, so the bitmaps shown in the grid are the ones
        // that are sent.
        aliyunUtil.setData(GvPhotos.bmp);
        aliyunUtil.setAliYun(new AliYunUtil.AliYunCallBack() {
            @Override
            public void sendSuccess(List<String> urls) {
                // 最终结果回调
                ac.sendzhiMaCreditImageRequest(ZhiMaImageCredit.this, getNetworkHelper(), urls, mScore);
            }

            // On upload failure the progress is cleared and the send button is enabled again, so
            // the user can retry.
            @Override
            public void sendFail() {
                ac.dismissProgess();
                mBtnSend.setClickable(true);
                Toast.makeText(ZhiMaImageCredit.this, "上传失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Compresses to PNG. PNG is lossless, so the quality argument of 100 has no effect on the
     * output.
     */
    public byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    public List<Bitmap> mErroBmp = new ArrayList<Bitmap>();

    /**
     * Runs after the server accepts a submission. It empties the url list and enables the send
     * button again.
     */
    protected void toast() {
        url.clear();
        mBtnSend.setClickable(true);
        Toast toast = Toast.makeText(this, "上传成功", Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * This list is sent when there are no bitmaps. Inside onDataChanged the String parameter named
     * url hides it.
     */
    public List<String> url = new ArrayList<String>();
    public String UserName = "";
    public String sore;

    /**
     * Every reply arrives here, and the branch is chosen by comparing the url parameter with the
     * URLs constants.
     */
    @SuppressWarnings("static-access")
    @Override
    public void onDataChanged(ResponseBean bean, String url) {
        if (url.equals(URLs.GETZHIMASCORE)) {
            try {
                ac.showProgess(-1, ZhiMaImageCredit.this);
                JSONObject jBody = new JSONObject(bean.getData());
                String itemBean = jBody.getString("detail");

                // IsEdit comes from the "c_edit" extra, which defaults to true. The edit or
                // read-only layout is chosen only after the detail has been parsed.
                mCreditDetail = JSON.parseObject(itemBean, GetZhiMaScoreDetailRe.class);
                // 获取是否可编辑
                IsEdit = getIntent().getBooleanExtra("c_edit",true);
                // 如果不是可编辑状态 则 显示其他分
                if (!IsEdit) {
                    // 显示他人的分数
                    mOhtherScore.setVisibility(View.VISIBLE);
                    mBtnSend.setVisibility(View.GONE);
                    mSore.setVisibility(View.GONE);
                    mOhtherScore.setText(mCreditDetail.getScoreShow());
                } else {
                    // 否则显示自己认证的界面
                    // 填充输入框设置
                    mOhtherScore.setVisibility(View.GONE);
                    mBtnSend.setVisibility(View.VISIBLE);
                    mSore.setVisibility(View.VISIBLE);
                    if (mCreditDetail.getScoreShow() != null) {
                        mSore.setText(mCreditDetail.getScoreShow());
                    }
                }

                // Status "3" means not authenticated, so the update time is hidden. Any other
                // status shows updateTime, which is parsed as a long millisecond value.
                if (mCreditDetail.getZhimaStatus().equals("3")) {
                    // 此时状态为未认证,不显示更新时间
                    mUpdateTime.setVisibility(View.GONE);
                } else {
                    // 否则显示
                    mUpdateTime.setVisibility(View.VISIBLE);
                    mTvUpdateTime.setText(TimeUitlYY.millisecondsToString(6, Long.parseLong(mCreditDetail.getUpdateTime())));
                }

                // 填充说明
                mDescContent.setVisibility(View.VISIBLE);
                // The picture URLs are added to the existing lists, not swapped in. GvPhotos.style
                // is copied from the detail at the same time.
                if (mCreditDetail.getPics() != null) {
                    mPics.addAll(mCreditDetail.getPics());
                    GvPhotos.drr.addAll(mCreditDetail.getPics());
                    GvPhotos.style = mCreditDetail.style;
                }

                // 芝麻认证的姓名和分数
                UserName = mCreditDetail.getId_card_name();
                sore = mCreditDetail.getScore();
                mDescTitle.setText(mCreditDetail.getTitle());
                mDescContent.setText(mCreditDetail.getContent());
                // Starts the background load, so the grid fills in only when the handler receives
                // a message.
                adapter.update();
                // Only the owner in edit mode sees the inflated menu item. A read-only viewer has
                // it hidden.
                if(menuItem != null){
                    if(IsEdit){
                        menuItem.setVisible(true);
                    }else{
                        menuItem.setVisible(false);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();

            }
        } else if (url.equals(URLs.SENDZHIMACREDITIMAGE)) {
            UmengBuriedPointUtils.setBuriedPoint(this, "gc_shoudong", "手动提交芝麻信用分信息成功埋点");

            ac.dismissProgess();
            Account account = Utility.getAccount(ac);
            // After a manual submission the local account is marked with status "2" and the digits
            // that were submitted. It is saved before the success toast.
            account.setZhima_status("2");
            account.setScore(mScore);
            Utility.saveAccount(ZhiMaImageCredit.this, account);
            toast();
            // 获取授权参数
        } else if (url.equals(URLs.ZHIMAAU)) {
            try {
                JSONObject jBody = new JSONObject(bean.getData());
                String itemBean = jBody.getString("detail");

                ZhiMaAuthorizeRe zhima = JSON.parseObject(itemBean, ZhiMaAuthorizeRe.class);
                // Result "1" starts SDK authorization with the app id, scene, params and signature
                // from the reply. Result "2" shows a quota message, and any other result does
                // nothing.
                if (zhima.getResult().equals("1")) {
                    String appid = zhima.getAppId();
                    String scene = zhima.getScene();
                    String params = zhima.getParam();
                    String sign = zhima.getSignature();
                    IsDestroy = true;
                    mZhiMaAccredit = new ZhiMaAccredit(ZhiMaImageCredit.this, appid, scene, params, sign, getNetworkHelper());
                    mZhiMaAccredit.doCreditRequest();
                }

                else if (zhima.getResult().equals("2")) {

                    Toast.makeText(ac, "今日芝麻信用分认证的试用名额已用完不足", Toast.LENGTH_SHORT).show();

                }
            } catch (JSONException e) {
                e.printStackTrace();

            }
            // 芝麻授权判断成功后的回调
        } else if (url.equals(URLs.ZHIMACALLBACK)) {
            // 芝麻信用分 手动认证
            if ("2".equals(mCreditDetail.getZhimaStatus())) {
                // The buried point chosen depends on the status loaded earlier: "2" for a score
                // that was already added by hand, "3" for one that was never authenticated.
                UmengBuriedPointUtils.setBuriedPoint(this, "wd_renzheng", "已手动添加芝麻分 完成授权认证埋点");
            }
            // 芝麻信用分 未认证
            if ("3".equals(mCreditDetail.getZhimaStatus())) {
                UmengBuriedPointUtils.setBuriedPoint(this, "gc_shouquan", "完全未认证 直接授权认证埋点");
            }
            // finish() does not stop this method, so the JSON below is still parsed and the
            // account is still saved after the activity is asked to close.
            finish();
            try {
                JSONObject jBody = new JSONObject(bean.getData());
                String itemBean = jBody.getString("detail");
                // The status and score are taken from the detail object in the callback reply and
                // replace the values stored in the local account.
                String zhimaStatus = new JSONObject(itemBean).getString("zhimaStatus");
                String score = new JSONObject(itemBean).getString("score");
                Account account = Utility.getAccount(ac);
                account.setZhima_status(zhimaStatus);
                account.setScore(score);
                Utility.saveAccount(ZhiMaImageCredit.this, account);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (url.equals(URLs.OSSTOKEN)) {
            try {
                JSONObject jBody = new JSONObject(bean.getData());
                String itemBean = jBody.getString("detail");
                String access_key_id = new JSONObject(itemBean).getString("access_key_id");
                String access_key_secret = new JSONObject(itemBean).getString("access_key_secret");
                String token = new JSONObject(itemBean).getString("token");
                String timestamp = new JSONObject(itemBean).getString("timestamp");
                // The credentials are stored on ApplicationController, so a later send within the
                // expiry can skip this request.
                ApplicationController.setAccess_key_id(access_key_id);
                ApplicationController.setAccess_key_secret(access_key_secret);
                ApplicationController.setToken(token);
                // The timestamp is read as an ISO-style UTC time with a literal Z. If parsing
                // fails, the credentials stay stored but no upload starts.
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                df.setTimeZone(TimeZone.getTimeZone("GMT"));
                try {
                    Date d = df.parse(timestamp);
                    // 设置Oss的时间戳
                    ApplicationController.setTimestamp(d.getTime());
                    sendPic();
                } catch (ParseException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    protected void onRestart() {
        // Runs before super.onRestart, so pictures that came in while the activity was stopped are
        // loaded again.
        adapter.update();
        super.onRestart();
    }

    /**
     * Each call starts a new thread. GvPhotos.loadAll reports back through handler, not through a
     * return value.
     */
    public void loading() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GvPhotos.loadAll(handler);

            }
        }).start();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The GvPhotos lists are reached through the class, not through this activity, so
                // they outlive it. They are cleared here so the next screen does not start with
                // these pictures.
                GvPhotos.bmp.clear();
                GvPhotos.drr.clear();
                GvPhotos.max = 0;
                finish();
                break;
            case R.id.menu_check:

                // 查看
                Intent intent = new Intent(ZhiMaImageCredit.this, WebActivity.class);
                // Before the detail reply arrives, UserName is "" and sore is null. String
                // concatenation would then put the text "null" into the scores parameter.
                intent.putExtra("url", URLs.CHECKZHIMA + "?zhimaName=" + UserName
                        + "&scores=" + sore);
                startActivity(intent);
                break;
            case R.id.menu_renzhen:
                // The reply comes back as ZHIMAAU in onDataChanged.
                ac.getZhiMaAuthorize(getNetworkHelper(), ac, "");
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed after clearing the same GvPhotos state as the home button. The
        // order differs: finish() is called first here, and the clearing still runs after it.
        if (keyCode == event.KEYCODE_BACK) {
            finish();
            GvPhotos.bmp.clear();
            GvPhotos.drr.clear();
            GvPhotos.max = 0;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
