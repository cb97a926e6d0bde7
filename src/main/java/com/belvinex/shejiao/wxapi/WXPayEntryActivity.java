/*
 * Receives results from the IWXAPI held by WXApiManager, forwards a payment response as a
 * WXPayResultEvent on the default EventBus, then closes itself. Both a fresh launch and a relaunch
 * hand their intent to handleIntent with this activity as the handler.
 */
package com.belvinex.shejiao.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.belvinex.shejiao.activity.base.BaseActivity;
import com.belvinex.shejiao.eventbus.WXPayResultEvent;
import com.belvinex.shejiao.manager.WXApiManager;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IWXAPI api = WXApiManager.getInstance().getWXApi();
        // Without an api the intent is ignored and the activity stays open.
        if (api != null) {
            api.handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return it rather than the launch intent.
        setIntent(intent);

        IWXAPI api = WXApiManager.getInstance().getWXApi();
        if (api != null) {
            api.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        try {
            // Other response types are not forwarded but still close the activity.
            if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                EventBus.getDefault().post(new WXPayResultEvent((PayResp) resp));
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            // Finishing here as well means a failed cast or post still closes the activity.
            finish();
        }
    }

}
