/*
 * Base activity that gives every screen two shared behaviours: sharing content to external
 * platforms, and night mode. onCreate builds a share dialog whose button clicks come back into
 * onEventTouch. A subclass stores the content with prepareShareData, then either opens the dialog
 * or calls doShareByType directly. shareByType builds the chosen platform's parameters from the
 * stored fields and starts the share. The platform listener posts result codes to mHandlerShare,
 * which shows toasts. onResume applies the stored night setting and registers a broadcast receiver
 * for later changes; onDestroy unregisters it.
 */
package com.weldazo.display.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.weldazo.display.component.DialogShare;
import com.weldazo.util.BrightnessUtils;
import com.weldazo.util.PreferenceUtis;
import com.weldazo.util.StringUtils;
import com.weldazo.util.ToastUtils;
import com.weldazo.zixunbao.R;

import java.util.HashMap;

/**
 * 作用：所有的activity都继承这个类
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Extra key for the broadcast; NightMobeReceiver acts only when this extra is true.
     */
    public static final String INTENT_SETNIGHTMODE = "intent_set_night_mode";//设置日/夜间模式
    /**
     * Extra key for the target state: true switches night mode on, false switches it off.
     */
    public static final String INTENT_SETNIGHTMODE_VALUE = "intent_set_night_mode_value";
    /**
     * Action that NightMobeReceiver is registered for in onResume.
     */
    public static final String RECEIVE_SETNIGHTMODE = "receive_set_night_mode"; //接收广播
    /**
     * Preference key read in onResume; a missing value counts as false.
     */
    public static final String SHAREPREF_VALUE = "share_value";


    /**
     * 分享弹出框
     **/

    private DialogShare mDialogShareMethod;
    /**
     * 分享成功时是否提示
     */

    boolean mFeedback;
    /**
     * Compared with the DialogShare share-type constants in shareByType. It is set from a button
     * tag in onEventTouch or by doShareByType.
     */
    private int shareType = 0;
    /**
     * Starts as an empty string, so a share started before prepareShareData sends empty strings
     * rather than null.
     */
    private String shareTitle = "";
    private String shareText = "";
    private String sharePicPath = "";
    private String shareLink = "";
    /**
     * Registered in onResume only while null, so repeated resumes do not register it twice; set
     * back to null in onDestroy.
     */
    protected NightMobeReceiver mNightMobeReceiver;
    /**
     * 分享回调
     */
    private PlatformActionListener shareActionListener = new PlatformActionListener() {
        // Each callback only posts a code to mHandlerShare (0 success, 1 cancel, 2 error), so the
        // toast runs on the thread that created that Handler.
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> myHashMap) {
            mHandlerShare.sendEmptyMessage(0);
        }

        @Override
        public void onCancel(Platform platform, int action) {
            mHandlerShare.sendEmptyMessage(1);
        }

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            mHandlerShare.sendEmptyMessage(2);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clicks on the dialog's buttons are forwarded to onEventTouch, so they go through the
        // same switch as this activity's own clicks.
        mDialogShareMethod = new DialogShare(this, R.style.DialogShareStyle, new DialogShare.OnEventTouchListener() {
            @Override
            public void onClick(View view) {
                BaseActivity.this.onEventTouch(view);
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        // This can only switch night mode on; a false or missing preference leaves the brightness
        // unchanged.
        boolean isNight = (Boolean) PreferenceUtis.getParam(this, BaseActivity.SHAREPREF_VALUE, false);
        if (isNight) {
            BrightnessUtils.setNight(this, true);
        }

        // The null check keeps a single registration across many onResume calls.
        if (mNightMobeReceiver == null) {
            IntentFilter actionFilter = new IntentFilter(BaseActivity.RECEIVE_SETNIGHTMODE);
            mNightMobeReceiver = new NightMobeReceiver();
            this.registerReceiver(mNightMobeReceiver, actionFilter);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if onResume registered a receiver; clearing the field lets a later
        // onResume register again.
        if (mNightMobeReceiver != null) {
            this.unregisterReceiver(mNightMobeReceiver);
            mNightMobeReceiver = null;
        }
    }


    @Override
    public void onClick(View v) {
        // A subclass that overrides onClick replaces this routing unless it calls onEventTouch
        // itself.
        onEventTouch(v);
    }

    public void onEventTouch(View v) {
        switch (v.getId()) {
            case R.id.btn_share_0:
            case R.id.btn_share_1:
            case R.id.btn_share_2:
            case R.id.btn_share_3:
            case R.id.btn_share_4:
            case R.id.btn_share_5:
            case R.id.btn_share_6:
            case R.id.btn_share_7:
                // The tapped button's tag must be a decimal string. A tag of "3" sets shareType to
                // 3 before shareByType runs; a missing or non-numeric tag throws.
                shareType = Integer.parseInt(v.getTag().toString());
                shareByType();
                break;

            case R.id.btn_share_cancel:
                mDialogShareMethod.dismiss();
                break;
            case R.id.iv_tabbar_share:
            case R.id.iv_topbar_right:
                mDialogShareMethod.show();
                break;
        }
    }

    /**
     * Stores the content for the next share and keeps the values as given, including null. Call it
     * before showing the dialog or calling doShareByType, otherwise the empty defaults are sent.
     */
    public void prepareShareData(String title, String text, String picPath, String link) {
        shareTitle = title;
        shareText = text;
        sharePicPath = picPath;
        shareLink = link;

    }


    public void showShareDialog(){
        mDialogShareMethod.show();
    }

    /**
     * Shares without going through the dialog buttons. A type matching no case only dismisses the
     * dialog, because the switch has no default branch.
     */
    public void doShareByType(int type) {
        shareType = type;
        shareByType();
    }


    private void shareByType() {
        // The dialog is dismissed first on every path, including the copy action and unmatched
        // types.
        mDialogShareMethod.dismiss();

        Platform platform;
        switch (shareType) {

            // This case uses shareText as both the title and the text; the other web-page shares
            // use shareTitle for the title. mFeedback true means a success toast is shown.
            case DialogShare.ShareTypeWeixiTimeline: //微信朋友圈
                mFeedback = true;
                Wechat.ShareParams sp_wxtimeline= new Wechat.ShareParams();
                sp_wxtimeline.setTitle(shareText);
                sp_wxtimeline.setText(shareText);
                sp_wxtimeline.setImageUrl(sharePicPath);
                sp_wxtimeline.setUrl(shareLink);
                sp_wxtimeline.setTitleUrl(shareLink);
                sp_wxtimeline.shareType = Platform.SHARE_WEBPAGE;
                platform = ShareSDK.getPlatform(WechatMoments.NAME);
                platform.setPlatformActionListener(shareActionListener);
                platform.share(sp_wxtimeline);
                break;

            // Sends a web-page share whose title and text come from shareTitle and shareText and
            // whose URL and title link are both shareLink.
            case DialogShare.ShareTypeWeixiSession: //微信好友
                mFeedback = true;
                Wechat.ShareParams sp_wxsession= new Wechat.ShareParams();
                sp_wxsession.setTitle(shareTitle);
                sp_wxsession.setText(shareText);
                sp_wxsession.setImageUrl(sharePicPath);
                sp_wxsession.setUrl(shareLink);
                sp_wxsession.setTitleUrl(shareLink);
                sp_wxsession.shareType = Platform.SHARE_WEBPAGE;
                platform = ShareSDK.getPlatform(Wechat.NAME);
                platform.setPlatformActionListener(shareActionListener);
                platform.share(sp_wxsession);
                break;

            // Uses the same fields as the other web-page shares but obtains the platform through
            // its own local variable.
            case DialogShare.ShareTypeQQSpace: //QQ空间
                mFeedback = true;
                QZone.ShareParams sp= new QZone.ShareParams();
                sp.setTitle(shareTitle);
                sp.setTitleUrl(shareLink); // 标题的超链接
                sp.setUrl(shareLink);
                sp.setImageUrl(sharePicPath);
                sp.setText(shareText);
                sp.setShareType(Platform.SHARE_WEBPAGE);
                Platform qzone = ShareSDK.getPlatform(QZone.NAME);
                qzone.setPlatformActionListener(shareActionListener);
                qzone.share(sp);



                break;

            // Also sets the site name to the app name string.
            case DialogShare.ShareTypeQQ: //QQ好友
                mFeedback = true;
                QQ.ShareParams sp_qq = new QQ.ShareParams();
                sp_qq.setTitle(shareTitle);
                sp_qq.setText(shareText);
                sp_qq.setUrl(shareLink);
                sp_qq.setTitleUrl(shareLink); // 标题的超链接
                sp_qq.setSite(getString(R.string.app_name));
                sp_qq.setImageUrl(sharePicPath);
                sp_qq.setShareType(Platform.SHARE_WEBPAGE);
                platform = ShareSDK.getPlatform(QQ.NAME);
                platform.setPlatformActionListener(shareActionListener); // 设置分享事件回调
                // 执行分享
                platform.share(sp_qq);
                break;
            // The link is appended to the text after a space: text "News" and link L give "News
            // L". The share type is image rather than web page.
            case DialogShare.ShareTypeSinaWeibo: //sinaweibo
                mFeedback = true;
                SinaWeibo.ShareParams sp_sina = new SinaWeibo.ShareParams();
                sp_sina.setTitle(shareTitle);
                sp_sina.setText(shareText + " " + shareLink);
                sp_sina.setImageUrl(sharePicPath);
                sp_sina.setShareType(Platform.SHARE_IMAGE);
                platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                platform.setPlatformActionListener(shareActionListener); // 设置分享事件回调
                // 执行分享
                platform.share(sp_sina);
                break;
            // The title joins the two strings with no separator ("%s%s"), and the body is the
            // share title, a space, then the link. mFeedback false means success shows no toast,
            // while cancel and error still do.
            case DialogShare.ShareTypeEmail: // 邮件
                mFeedback = false;
                Email.ShareParams sp_email = new Email.ShareParams();
                sp_email.setTitle(String.format("%s%s",
                        getString(R.string.share_from), getString(R.string.app_name)));
                sp_email.setText(shareTitle + " " + shareLink);
                sp_email.setImageUrl(sharePicPath);
                sp_email.setShareType(Platform.SHARE_IMAGE);
                platform = ShareSDK.getPlatform(Email.NAME);
                platform.setPlatformActionListener(shareActionListener); // 设置分享事件回调
                platform.share(sp_email);
                break;
            // Builds the message the same way as the email case and also suppresses the success
            // toast.
            case DialogShare.ShareTypeSms: // 短信
                mFeedback = false;
                ShortMessage.ShareParams sp_sms = new ShortMessage.ShareParams();
                sp_sms.setTitle(String.format("%s%s",
                        getString(R.string.share_from), getString(R.string.app_name)));
                sp_sms.setText(shareTitle + " " + shareLink);
                sp_sms.setImageUrl(sharePicPath);
                sp_sms.setShareType(Platform.SHARE_IMAGE);
                platform = ShareSDK.getPlatform(ShortMessage.NAME);
                platform.setPlatformActionListener(shareActionListener); // 设置分享事件回调
                platform.share(sp_sms);
                break;
            // Copies only the link. No platform listener is involved, so no result toast appears
            // and mFeedback keeps its previous value.
            case DialogShare.ShareTypeCopy: // 复制
                StringUtils.copyString(this, shareLink);
                break;
        }
    }

    /**
     * Created while the activity is being constructed, so it handles messages on that thread's
     * looper.
     */
    private Handler mHandlerShare = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Only the success toast depends on mFeedback, which the last shareByType call
                    // set.
                    if (mFeedback) {
                        ToastUtils.showToast(BaseActivity.this, R.string.share_result_success, Toast.LENGTH_SHORT);
                    }
                    break;
                case 1:
                    ToastUtils.showToast(BaseActivity.this, R.string.share_result_cancel, Toast.LENGTH_SHORT);
                    break;
                case 2:
                    ToastUtils.showToast(BaseActivity.this, R.string.share_result_failed, Toast.LENGTH_SHORT);
                    break;
            }
        }
    };


    /**
     * Ignores any broadcast whose flag extra is missing or false. Otherwise it applies the value
     * extra, which defaults to false, so night mode is turned off.
     */
    private class NightMobeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra(BaseActivity.INTENT_SETNIGHTMODE, false)) {
                boolean isNight = intent.getBooleanExtra(BaseActivity.INTENT_SETNIGHTMODE_VALUE, false);
                BrightnessUtils.setNight(BaseActivity.this, isNight);
            }
        }

    }

}
