package com.belvinex.shejiao.activity.base;

import com.belvinex.shejiao.R;
import com.belvinex.shejiao.manager.WXApiManager;
import com.belvinex.shejiao.widget.utils.ProgressDialogHelper;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Screens that sign in with or bind a WeChat account. The answer comes back as a
 * WechatAuthEvent, which the screen matches by the state it sent.
 */
public class ThirdAccountBaseActivity extends BaseActivity {

    /**
     * Set while WeChat has the request; the screen clears it when the answer arrives.
     */
    protected boolean wechatAuthPending = false;

    protected IWXAPI getWxApi() {
        return WXApiManager.getInstance().getWXApi();
    }

    /**
     * 请求微信授权
     */
    protected void requestWechatAuth(String state) {
        IWXAPI api = getWxApi();
        if (api == null || !api.isWXAppInstalled()) {
            ToastUtils.showShort(R.string.wechat_not_installed);
            return;
        }
        ProgressDialogHelper.getInstance().showLoading(this, R.string.dialog_request_submit);
        wechatAuthPending = true;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = state;
        api.sendReq(req);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from WeChat without an answer: the loading dialog would otherwise stay.
        if (wechatAuthPending) {
            wechatAuthPending = false;
            ProgressDialogHelper.getInstance().dismiss();
        }
    }
}
