/*
 * Lets the user share a title, summary and link to WeChat or QQ from a popup. showPopup builds a
 * SharePopupWindow once; its two callbacks go through the static callWechatShare and callQqShare
 * helpers into the private share methods. Each share method creates its SDK client on first use,
 * reads the ShareContent again and adds the target URL only when RegexValidator accepts it. QQ
 * results reach the shared qqListener only if the host activity forwards its results to
 * onActivityResult. A completed QQ share posts a MessageEvent on the default EventBus.
 */
package com.calrovik.islangpost.util.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.DefaultUiListener;
import com.tencent.tauth.UiError;
import app.util2.LogUtil;
import app.util2.RegexValidator;

import com.calrovik.islangpost.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;

import event.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class ShareHelper {
    private Activity activity;
    private SharePopupWindow sharePopup;
    private ShareContent content;
    private IWXAPI wxApi;
    public Tencent qqApi;

    /**
     * One listener is shared by shareToQq and onActivityResult, so callbacks from the direct share
     * call and from the forwarded activity result are handled the same way.
     */
    private IUiListener qqListener = new DefaultUiListener() {

        @Override
        public void onWarning(int code) {
            // -19：手Q没有读取分享文件的权限
            if (code == -19) {
                LogUtil.log("QQ分享 onWarning：" + "请授权手Q访问分享的文件的读取权限");
            }
        }

        @Override
        public void onError(UiError uiError) {
            LogUtil.log("QQ分享 onError：" + uiError.errorMessage);
        }

        @Override
        public void onComplete(Object o) {
            LogUtil.log("QQ分享 onComplete：" + o.toString());
            // Only completion posts an event; warnings, errors and cancels are just logged.
            EventBus.getDefault().post(new MessageEvent());
        }

        @Override
        public void onCancel() {
            LogUtil.log("QQ分享 onCancel：" + "");
        }
    };

    public ShareHelper(Activity activity, ShareContent content) {
        this.activity = activity;
        this.content = content;
    }

    public static void callWechatShare(ShareHelper shareHelper) {
        shareHelper.shareToWechat();
    }

    public static void callQqShare(ShareHelper shareHelper) {
        shareHelper.shareToQq();
    }

    /**
     * The bitmap is compressed into the stream before it is recycled, so the bytes survive. When
     * waitCleanMem is true the caller must not touch the bitmap afterwards.
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean waitCleanMem) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        if (waitCleanMem) {
            bitmap.recycle();
        }
        byte[] imageData = baos.toByteArray();
        // Closing a ByteArrayOutputStream has no effect, and the array has already been copied
        // out, so a failure here cannot lose the result.
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageData;
    }

    /**
     * Does nothing when content is null. qqApi is public, so a preset instance is kept and reused
     * instead of being created here.
     */
    private void shareToQq() {
        if (content == null) {
            return;
        }

        if (qqApi == null) {
            qqApi = Tencent.createInstance("YOUR_QQ_APP_ID", activity, "com.calrovik.islangpost.fileprovider");
        }

        String title = content.getTitle();
        String summary = content.getSummary();
        String targetUrl = content.getTargetUrl();
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("appName", "孤岛驿站");
        params.putString("title", title);
        params.putString("summary", summary);
        // An invalid URL leaves the key out of the Bundle entirely rather than sending it empty.
        if (RegexValidator.INSTANCE.isValidUrl(targetUrl)) {
            params.putString("targetUrl", targetUrl);
        }
        qqApi.shareToQQ(activity, params, qqListener);
    }

    private void shareToWechat() {
        if (content == null) {
            return;
        }

        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
            wxApi.registerApp("YOUR_WX_APP_ID");
        }

        String title = content.getTitle();
        String summary = content.getSummary();
        String targetUrl = content.getTargetUrl();
        WXWebpageObject webpage = new WXWebpageObject();
        // An invalid URL leaves webpageUrl unset on the page object.
        if (RegexValidator.INSTANCE.isValidUrl(targetUrl)) {
            webpage.webpageUrl = targetUrl;
        }
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = summary;
        // The launcher icon is decoded fresh on each share. It is used only as the thumbnail, so
        // recycling it inside bitmapToPngBytes is harmless.
        Bitmap thumbBmp = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);
        msg.thumbData = ShareHelper.bitmapToPngBytes(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the current time in milliseconds, so two requests sent within the
        // same millisecond get the same id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Targets a chat session rather than another WeChat scene.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    /**
     * Safe to call before showPopup, because the popup is null until then.
     */
    public void dismissPopup() {
        if (sharePopup != null) {
            sharePopup.dismiss();
        }
    }

    /**
     * Returns false until showPopup has created the popup.
     */
    public boolean isPopupShowing() {
        if (sharePopup != null) {
            return sharePopup.isShowing();
        }
        return false;
    }

    /**
     * The host activity must call this from its own onActivityResult. Other request codes are
     * ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ 分享的请求码
        if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
    }

    /**
     * The popup is created on the first call and reused after that. Its listener is bound to this
     * helper, so every later share uses this helper's content and SDK clients.
     */
    public void showPopup() {
        if (sharePopup == null) {
            sharePopup = new SharePopupWindow(activity, new SharePopupWindow.ShareListener() {
                @Override
                public void onShareWechat() {
                    callWechatShare(ShareHelper.this);
                }

                @Override
                public void onShareQq() {
                    callQqShare(ShareHelper.this);
                }
            });
        }
        sharePopup.show();
    }

    /**
     * The getters are read at the moment of each share, so an implementation may return different
     * values between shares.
     */
    public interface ShareContent {
        String getTitle();

        String getTargetUrl();

        String getSummary();
    }
}
