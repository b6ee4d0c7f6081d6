/*
 * Receives the payment result intent and hands it to IWXAPI.handleIntent, which calls back onReq
 * or onResp on this activity. A pay response is forwarded as a PayResultEvent carrying errCode on
 * the default EventBus. The activity finishes after every response.
 */
package com.calrovik.islangpost.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calrovik.islangpost.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import event.PayResultEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信 支付 回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the latest delivery before the API parses it.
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
        // Only pay responses are posted; errCode passes through unchanged for subscribers to
        // interpret.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            //发布消息，通知结果
            EventBus.getDefault().post(new PayResultEvent(baseResp.errCode));
        }
        // Closes the screen after each response, whether it is a payment response or not.
        finish();
    }
}
