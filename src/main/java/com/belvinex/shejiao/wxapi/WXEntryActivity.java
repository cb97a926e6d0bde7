package com.belvinex.shejiao.wxapi;

import com.belvinex.shejiao.eventbus.WechatAuthEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives WeChat's answers to the app (WeChat opens it as <application id>.wxapi.WXEntryActivity):
 * an authorization is posted as WechatAuthEvent for the screen that asked for it.
 */
public class WXEntryActivity extends WXPayEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            EventBus.getDefault().post(new WechatAuthEvent((SendAuth.Resp) resp));
        }
        // Posts pay results and closes the screen.
        super.onResp(resp);
    }
}
