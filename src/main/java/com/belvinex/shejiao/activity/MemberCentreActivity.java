/*
 * Shows whether the user is a member and sells membership through WeChat Pay. buy gets a prepay
 * order from the server and hands WeChat a payment request built from it, carrying the order id in
 * extData. WeChat's result arrives later as an EventBus event. Only on success is the server
 * queried with that order id; the user it returns is saved and the status redrawn. The screen
 * stays registered with EventBus from onCreate to onDestroy so it receives that event.
 */
package com.belvinex.shejiao.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belvinex.shejiao.R;
import com.belvinex.shejiao.activity.base.BaseActivity;
import com.belvinex.shejiao.eventbus.WXPayResultEvent;
import com.belvinex.shejiao.manager.AppKeyManager;
import com.belvinex.shejiao.manager.UserManager;
import com.belvinex.shejiao.manager.VipManager;
import com.belvinex.shejiao.manager.WXApiManager;
import com.belvinex.shejiao.model.MemberOrderModel;
import com.belvinex.shejiao.model.UsersModel;
import com.belvinex.shejiao.net.MemberOrderQueryRequest;
import com.belvinex.shejiao.net.MemberOrderRequest;
import com.belvinex.shejiao.net.base.ErrorResult;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会员中心：是否已是会员；用微信支付开通，服务端确认订单已支付后才成为会员
 */
public class MemberCentreActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_centre);
        showStatus();
        findViewById(R.id.buy_button).setOnClickListener(v -> buy());
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void showStatus() {
        ((TextView) findViewById(R.id.member_status)).setText(VipManager.getInstance().isVip() ? R.string.member_yes : R.string.member_no);
    }

    private void buy() {
        IWXAPI api = WXApiManager.getInstance().getWXApi();
        // Checked before the order request, so no server order is created when WeChat is missing.
        if (api == null || !api.isWXAppInstalled()) {
            ToastUtils.showShort(R.string.wechat_not_installed);
            return;
        }
        new MemberOrderRequest() {
            @Override
            public void onPostExecute(MemberOrderModel order) {
                PayReq req = new PayReq();
                // Only the app id is taken locally; every other field is copied unchanged from the
                // server's order.
                req.appId = AppKeyManager.getInstance().getWechatAppId();
                req.partnerId = order.partnerId;
                req.prepayId = order.prepayId;
                req.nonceStr = order.nonceStr;
                req.timeStamp = order.timeStamp;
                req.packageValue = order.packageValue;
                req.sign = order.sign;
                // extData carries the order id through WeChat so the result event can name the
                // order to query.
                req.extData = order.orderId;
                api.sendReq(req);
            }

            @Override
            public void onErrorResult(ErrorResult result) {
                ToastUtils.showShort(result.msg);
            }
        }.request();
    }

    /** WeChat's answer: when it says paid, the server is asked whether the order really is. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWXPayResultEvent(WXPayResultEvent event) {
        // Any other code, such as a cancel or a failure, only shows a message and skips the server
        // check.
        if (event.resp.errCode != BaseResp.ErrCode.ERR_OK) {
            ToastUtils.showShort(R.string.member_pay_unfinished);
            return;
        }
        new MemberOrderQueryRequest() {
            @Override
            public void onPostExecute(UsersModel user) {
                // The user is saved before showStatus reads the membership state again.
                UserManager.getInstance().saveUser(user);
                showStatus();
            }

            @Override
            public void onErrorResult(ErrorResult result) {
                ToastUtils.showShort(result.msg);
            }
        }.request(event.resp.extData);
    }
}
