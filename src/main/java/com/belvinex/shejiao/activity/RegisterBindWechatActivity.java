/*
 * One registration step offers to bind a WeChat account to the phone number being registered. The
 * phone, zone and SMS code arrive as intent extras and are passed on to `RegisterSubmitActivity`
 * on every route. A button tap creates a random `state` and calls `requestWechatAuth`. The reply
 * comes back as a `WechatAuthEvent`, and a matching reply with a code is exchanged for
 * `WechatUserInfo`. That info, together with the phone data, feeds `RegisterWechatLoginRequest`:
 * on success `handleLoginResult` takes over, and on failure `RegisterSubmitActivity` opens
 * prefilled with the WeChat profile. The "jump" menu item skips WeChat and goes straight to
 * phone-only submission.
 */
package com.belvinex.shejiao.activity;

import androidx.annotation.Nullable;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.belvinex.shejiao.R;
import com.belvinex.shejiao.activity.base.ThirdAccountBaseActivity;
import com.belvinex.shejiao.eventbus.WechatAuthEvent;
import com.belvinex.shejiao.model.UsersLoginModel;
import com.belvinex.shejiao.model.WechatUserInfo;
import com.belvinex.shejiao.net.RegisterWechatLoginRequest;
import com.belvinex.shejiao.net.WechatUserInfoRequest;
import com.belvinex.shejiao.net.base.ErrorResult;
import com.belvinex.shejiao.widget.utils.ProgressDialogHelper;

import java.util.UUID;

import databinding.RegisterBindWechatBinding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterBindWechatActivity extends ThirdAccountBaseActivity {

    RegisterBindWechatBinding binding;

    /**
     * Holds the random token of the latest auth request. It stays null until the first tap, so no
     * event can match before then.
     */
    private String state;
    private String phone;
    private String phoneZone;
    private String smsCode;
    /**
     * Set only after a lookup returns a non-empty openid, unionid and access token;
     * `jumpToSubmitWithWechat` reads it to prefill the submit screen.
     */
    private WechatUserInfo wechatUserInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = RegisterBindWechatBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            // Removes the navigation icon, so the toolbar offers no back arrow on this screen.
            initToolbar().setNavigationIcon(null);
        }
        readIntentExtras();
        bindListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_jump, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.jump) {
            // Skips binding and forwards only the phone fields.
            jumpToRegisterSubmit();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private void readIntentExtras() {
        phone = getIntent().getStringExtra("phone");
        phoneZone = getIntent().getStringExtra("phone_zone");
        smsCode = getIntent().getStringExtra("sms_code");
    }

    private void bindListeners() {
        binding.wechatButton.setOnClickListener(this::onWechatLoginClick);
    }

    private void onWechatLoginClick(View view) {
        // A fresh token for each tap means a reply to an earlier tap no longer matches and is
        // ignored.
        state = UUID.randomUUID().toString();
        requestWechatAuth(state);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatLoginEvent(WechatAuthEvent event) {
        try {
            // Only handle the response to this screen's own auth request
            if (event.resp.state.equals(state)) {
                wechatAuthPending = false;
                int errorCode = event.resp.errCode;
                // Every path that does not go on to a network request dismisses the progress
                // dialog here. A successful reply with a code keeps the dialog until a callback
                // finishes.
                if (errorCode == BaseResp.ErrCode.ERR_OK) {
                    String code = event.resp.code;
                    if (!TextUtils.isEmpty(code)) {
                        new WechatUserInfoCallback().request(code);
                    } else {
                        ProgressDialogHelper.getInstance().dismiss();
                    }
                } else if (errorCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    ProgressDialogHelper.getInstance().dismiss();
                    ToastUtils.showShort(R.string.cancel_authorize);
                } else if (errorCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
                    ProgressDialogHelper.getInstance().dismiss();
                    ToastUtils.showShort(R.string.cancel_authorize);
                } else {
                    ProgressDialogHelper.getInstance().dismiss();
                }
            }
        } catch (Exception e) {
            // Any exception, for example from a reply with a null state, still dismisses the
            // dialog so the screen is not left blocked.
            e.printStackTrace();
            ProgressDialogHelper.getInstance().dismiss();
        }
    }

    class WechatUserInfoCallback extends WechatUserInfoRequest {

        @Override
        public void onPostExecute(WechatUserInfo model) {
            try {
                // All three WeChat fields must be non-empty to try the login. Otherwise
                // registration falls back to phone-only submission.
                if (model != null
                        && !TextUtils.isEmpty(model.openid)
                        && !TextUtils.isEmpty(model.unionid)
                        && !TextUtils.isEmpty(model.access_token)) {
                    // Kept so that a failed login can still prefill the submit screen with this
                    // profile.
                    wechatUserInfo = model;
                    WechatLoginCallback query = new WechatLoginCallback();
                    // Argument order is zone, phone, SMS code, unionid, openid, access token.
                    query.request(phoneZone, phone, smsCode,
                            model.unionid, model.openid, model.access_token);
                } else {
                    ProgressDialogHelper.getInstance().dismiss();
                    jumpToRegisterSubmit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onErrorResult(ErrorResult errorResult) {
            ProgressDialogHelper.getInstance().dismiss();
            ToastUtils.showShort(errorResult.msg);
        }
    }

    class WechatLoginCallback extends RegisterWechatLoginRequest {

        @Override
        public void onPostExecute(UsersLoginModel model) {
            ProgressDialogHelper.getInstance().dismiss();
            // `handleLoginResult` is inherited from `ThirdAccountBaseActivity`; this callback does
            // no other work on the result.
            handleLoginResult(model);
        }

        @Override
        public void onErrorResult(ErrorResult errorResult) {
            ProgressDialogHelper.getInstance().dismiss();
            // A failed login is not reported to the user; registration instead continues with the
            // WeChat profile carried over.
            jumpToSubmitWithWechat();
        }
    }

    private void jumpToSubmitWithWechat() {
        if (wechatUserInfo != null
                && !TextUtils.isEmpty(wechatUserInfo.openid)
                && !TextUtils.isEmpty(wechatUserInfo.unionid)
                && !TextUtils.isEmpty(wechatUserInfo.access_token)) {
            Intent intent = new Intent(this, RegisterSubmitActivity.class);
            intent.putExtra("nickname", wechatUserInfo.nickname);
            // WeChat's `sex` and `headimgurl` are sent under the keys `gender` and `faceurl`.
            intent.putExtra("gender", wechatUserInfo.sex);
            intent.putExtra("faceurl", wechatUserInfo.headimgurl);
            intent.putExtra("access_token", wechatUserInfo.access_token);
            intent.putExtra("refresh_token", wechatUserInfo.refresh_token);
            intent.putExtra("phone", phone);
            intent.putExtra("phone_zone", phoneZone);
            intent.putExtra("sms_code", smsCode);
            intent.putExtra("wx_openid", wechatUserInfo.openid);
            intent.putExtra("unionid", wechatUserInfo.unionid);
            startActivity(intent);
        } else {
            jumpToRegisterSubmit();
        }
    }


    private void jumpToRegisterSubmit() {
        // Carries no WeChat extras, so the submit screen receives only the phone number, zone and
        // SMS code.
        Intent intent = new Intent(this, RegisterSubmitActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("sms_code", smsCode);
        intent.putExtra("phone_zone", phoneZone);
        startActivity(intent);
    }
}
