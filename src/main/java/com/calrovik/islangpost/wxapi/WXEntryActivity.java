/*
 * Receives results that WeChat sends back to the app and turns them into EventBus events. Both the
 * launching intent and any later intent delivered to the same instance go to the IWXAPI handler,
 * which calls onResp. onResp posts a login code or a share-completed event, then closes the
 * activity.
 */
package com.calrovik.islangpost.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import event.MessageEvent;
import event.WechatCodeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信 授权登录、分享 回调：把授权码交给登录页，分享成功时通知领取奖励
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the intent just handled.
        setIntent(intent);
        if (api != null) {
            api.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // 只有授权成功才有授权码、分享成功才领分享奖励；取消或拒绝时不通知
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The cast holds because only auth responses reach this branch. Subscribers get the
            // code through WechatCodeEvent.
            EventBus.getDefault().post(new WechatCodeEvent(((SendAuth.Resp) baseResp).code));
        } else if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new MessageEvent());
        }
        // Finishes for every response type and result, so this screen never stays open after a
        // response.
        finish();
    }
}
