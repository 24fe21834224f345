/*
 * Handles WeChat login and share callbacks and drives a WeChat login through to a saved account.
 * The static methods weChatLogin, weChatShare and weChatShareQuan set the shared static
 * isWeChatShare flag and send a request to the WeChat app. When WeChat returns, handleIntent reads
 * the result code from the intent extras. A successful share simply closes the activity, while a
 * successful login passes the authorization code to the application controller. The login replies
 * then arrive in onDataChanged keyed by request URL, in a fixed chain: token, then user info, then
 * bind/login, which either opens phone binding or saves the account and broadcasts.
 */
package com.cylenia.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.cylenia.R;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.core.NetworkHelper;
import com.cylenia.mill.core.ReverseRegisterNetworkHelper;
import com.cylenia.mill.core.SystemParams;
import com.cylenia.mill.core.interfaces.UIDataListener;
import com.cylenia.mill.http.response.model.RegisterResponse;
import com.cylenia.mill.logic.ApplicationController;
import com.cylenia.mill.model.Account;
import com.cylenia.mill.ui.BaseActivity;
import com.cylenia.mill.ui.LoginActivity;
import com.cylenia.mill.ui.MobileActivity;
import com.cylenia.mill.utils.ToastUtils;
import com.cylenia.mill.utils.UIUtils;
import com.cylenia.mill.utils.UmengBuriedPointUtils;
import com.cylenia.mill.utils.Utility;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import com.cylenia.mill.logic.URLs;

public class WXEntryActivity extends BaseActivity implements UIDataListener<ResponseBean>, IWXAPIEventHandler {

    /**
     * Created in onCreate with this activity as its UI listener and passed to every ac.send* call,
     * so each reply in the login chain comes back to onDataChanged.
     */
    private NetworkHelper<ResponseBean> networkHelper;

    /**
     * Set from the token reply; reused in the bind request and forwarded to MobileActivity when no
     * user exists.
     */
    private String access_token;

    /**
     * First taken from the token reply, then overwritten by the openid in the user-info reply.
     */
    private String open_id;

    private String headurl;

    private String union_id;

    /**
     * Static so the value set by the static request methods is still there when WeChat later
     * delivers its result to an activity instance; true means an OK result ends a share rather
     * than continuing a login.
     */
    private static boolean isWeChatShare = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must exist before handleIntent runs, because a successful login immediately hands it to
        // sendWeChatToken.
        networkHelper = new ReverseRegisterNetworkHelper(this);
        networkHelper.setUiDataListener(this);

        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A result delivered to an already running instance is processed the same way as the
        // launching intent.
        handleIntent(intent);
    }

    /**
     * 微信登录和分享的回调
     */
    private void handleIntent(Intent intent) {
        ApplicationController ac = (ApplicationController) getApplication();
        // The progress indicator is dismissed first, whatever the result turns out to be.
        ac.dismissProgess();
        // The extras are read as a login response even for share callbacks; for shares only
        // errCode is used.
        SendAuth.Resp resp = new SendAuth.Resp(intent.getExtras());
        if (resp.errCode == SendAuth.Resp.ErrCode.ERR_OK) {// 返回码0，用户同意
            if (!isWeChatShare) {
                // The activity is not finished after this call; it stays open until onDataChanged
                // completes the chain or fails.
                ac.sendWeChatToken(networkHelper, resp.code);
            }
        }

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // On success only a share finishes here, because a login must remain alive to
                // receive the network replies.
                if (isWeChatShare) {
                    finish();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL://取消授权
                ToastUtils.showToast(this, "取消授权", false, 0);
                ac.dismissProgess();
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED://授权失败
                ToastUtils.showToast(this, "授权失败", false, 0);
                ac.dismissProgess();
                finish();
                break;
            // Any other error code shows the generic error string and closes the activity.
            default:
                ToastUtils.showToast(this, getString(R.string.error), false, 0);
                ac.dismissProgess();
                finish();
                break;

        }
    }

    /**
     * 微信登录的方法
     */
    public static void weChatLogin(Activity context) {
        // Resets the shared flag so the next OK callback is treated as a login.
        isWeChatShare = false;
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, SystemParams.WECHAT_APPID, true);
        iwxapi.registerApp(SystemParams.WECHAT_APPID);
        // Both an installed app and a supported API are required; otherwise no callback will
        // arrive, so progress is dismissed here and an alert is shown instead.
        if (iwxapi.isWXAppInstalled() && iwxapi.isWXAppSupportAPI()) {
            iwxapi.registerApp(SystemParams.WECHAT_APPID);
            SendAuth.Req req = new SendAuth.Req();
            // The user-info scope is what later allows the user-info request to return headimgurl
            // and unionid.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo";
            iwxapi.sendReq(req);
        } else {
            ((ApplicationController) context.getApplication()).dismissProgess();
            UIUtils.alertDialog(context, 1, "请确认您的微信APP已安装");
        }
    }

    public static void weChatShare(Context context, String url, String title, String content) {
        // Marks the coming callback as a share so handleIntent closes the activity on success.
        isWeChatShare = true;
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, SystemParams.WECHAT_APPID, true);
        iwxapi.registerApp(SystemParams.WECHAT_APPID);
        if (iwxapi.isWXAppInstalled() && iwxapi.isWXAppSupportAPI()) {

            WXWebpageObject webpage = new WXWebpageObject();
            // An empty URL is replaced by a fixed default link; the title gets no default.
            if (TextUtils.isEmpty(url)) {
                webpage.webpageUrl = "www.sample-share.example";
            } else {
                webpage.webpageUrl = url;
            }
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = content;

            // An empty description is replaced by fixed text.
            if (TextUtils.isEmpty(content)) {
                msg.description = "示例借款";
            }
            Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_logo);
            msg.setThumbImage(thumb);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as a distinct transaction id for each
            // request.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // Session scene sends to a single chat; weChatShareQuan differs from this method only
            // in using the timeline scene.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            iwxapi.sendReq(req);
        } else {
            UIUtils.alertDialog(context, 1, "请确认您的微信APP已安装");
        }
    }

    /**
     * 微信朋友圈分享
     *
     * @param context
     * @param url     链接地址
     * @param title   标题
     * @param content 内容
     */
    public static void weChatShareQuan(Context context, String url, String title, String content) {
        // Same flow as weChatShare except for the target scene.
        isWeChatShare = true;
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, SystemParams.WECHAT_APPID, true);
        iwxapi.registerApp(SystemParams.WECHAT_APPID);
        if (iwxapi.isWXAppInstalled() && iwxapi.isWXAppSupportAPI()) {

            WXWebpageObject webpage = new WXWebpageObject();
            if (TextUtils.isEmpty(url)) {
                webpage.webpageUrl = "www.sample-share.example";
            } else {
                webpage.webpageUrl = url;
            }
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = content;

            if (TextUtils.isEmpty(content)) {
                msg.description = "示例借款";
            }
            Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_logo);
            msg.setThumbImage(thumb);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            iwxapi.sendReq(req);
        } else {
            UIUtils.alertDialog(context, 1, "请确认您的微信APP已安装");
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        String result;
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = "errcode_success";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "errcode_cancel";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "errcode_deny";
                break;
            default:
                result = "errcode_unknown";
                break;
        }
        Log.i("WeiXin", result);
    }

    @Override
    public void onDataChanged(final ResponseBean response, String urls) {
        JSONObject jb;
        try {
            // Every branch parses the data as JSON first; a parse failure or a missing key goes to
            // the catch block and shows the error dialog.
            jb = new JSONObject(response.getData());
            if (urls.equals(URLs.WECHAT_TOKEN)) {// 获取token
                access_token = jb.getString("access_token");
                open_id = jb.getString("openid");
                // User info is requested only when both token and openid are non-empty; otherwise
                // the chain stops and the activity stays open.
                if (!(TextUtils.isEmpty(access_token)) && !(TextUtils.isEmpty(open_id))) {
                    ac.sendWeChatUserInfo(networkHelper, access_token, open_id);
                }
            } else if (urls.equals(URLs.WECHAT_USERINFO)) {// 获取微信信息
                headurl = jb.getString("headimgurl");
                jb.getString("nickname");
                open_id = jb.getString("openid");
                union_id = jb.getString("unionid");
                // Sends the union id, open id and token for binding; its reply returns here under
                // URLs.LOGIN_IN.
                ac.sendbindIden(networkHelper, this, union_id, open_id, access_token);
            } else if (urls.equals(URLs.LOGIN_IN)) {// 微信登录，绑定手机号
                // Closes the login screen underneath on either outcome of the bind reply.
                if (null != LoginActivity.instance) {
                    LoginActivity.instance.finish();
                    LoginActivity.instance = null;
                }
                // A no-user code means the WeChat account has no phone bound yet, so the three ids
                // are passed to MobileActivity to finish registration there.
                if (response.getCode().equals(SystemParams.RESPONSE_NO_USER)) {// 未注册时跳转到绑定手机号界面
                    UmengBuriedPointUtils.setBuriedPoint(ac, "zc_gl", "关联手机页面");
                    Intent intent = new Intent(WXEntryActivity.this, MobileActivity.class);
                    intent.putExtra("access_token", access_token);
                    intent.putExtra("open_id", open_id);
                    intent.putExtra("union_id", union_id);
                    startActivity(intent);
                    finish();
                } else {
                    // For a known user the account sits as a JSON string under detail, parsed with
                    // fastjson into RegisterResponse.
                    String detail = new JSONObject(response.getData()).getString("detail");
                    RegisterResponse registerResponse = JSON.parseObject(detail, RegisterResponse.class);
                    Account account = new Account();
                    // Email and, below, real name are only copied when non-empty; the other fields
                    // are copied as they are.
                    if (!TextUtils.isEmpty(registerResponse.email_address)) {
                        account.setEmail_address(registerResponse.email_address);
                    }
                    account.setHeadPic(registerResponse.head_pic);
                    account.setNickname(registerResponse.nick_name);
                    account.setQrCode(registerResponse.qr_code);
                    account.setIdCard(registerResponse.id_card);
                    account.setLoginType(2);
                    account.setUserId(registerResponse.user_id);
                    account.setMobile(registerResponse.mobile);
                    account.setMobileMd5(registerResponse.mobile_md5);
                    account.setToken(registerResponse.token);
                    account.setQr_code_url(registerResponse.qr_code_url);
                    if (!TextUtils.isEmpty(registerResponse.id_card_name)) {
                        account.setRealname(registerResponse.id_card_name);
                    }
                    account.setIdentification(registerResponse.identification);
                    account.setZhima_status(registerResponse.zhima_status);
                    account.setScore(registerResponse.zhima_score);
                    account.setVersion(ac.getAppVersion(this));
                    // The account is saved before the broadcast, so receivers of the broadcast act
                    // after it is stored.
                    Utility.saveAccount(WXEntryActivity.this, account);
                    int sendType = 5;
                    // Listeners registered for this action receive msg_type 5 once the WeChat
                    // login has completed.
                    Intent i = new Intent("com.cylenia.corner");
                    i.putExtra("msg_type", sendType);
                    i.setAction("com.cylenia.corner");
                    sendBroadcast(i);
                    finish();
                }
            }
        }catch (Exception e) {
            // Any failure in the chain, including a null urls or response data, ends in this error
            // dialog without finishing the activity.
            UIUtils.alertDialog(this, 1, getString(R.string.error));
        }
    }

}
