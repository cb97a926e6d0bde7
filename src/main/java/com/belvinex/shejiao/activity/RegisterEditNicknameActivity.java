/*
 * One registration step collects a nickname, either typed by the user or taken from a WeChat
 * profile. The password, phone, zone and SMS code arrive as intent extras, and both routes forward
 * them to `RegisterSubmitActivity`. The WeChat route uses the same state-matched auth event as the
 * other third-account screens. It exchanges the code for `WechatUserInfo` and opens the submit
 * screen directly with the profile and `type` 1, without a login request. The typed route sends
 * the trimmed nickname along with `wxOpenid` and `unionid`. The toolbar home button and the back
 * key both ask for confirmation before leaving.
 */
package com.belvinex.shejiao.activity;

import androidx.annotation.Nullable;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.belvinex.shejiao.R;
import com.belvinex.shejiao.activity.base.ThirdAccountBaseActivity;
import com.belvinex.shejiao.dialog.AgreementDialog;
import com.belvinex.shejiao.eventbus.WechatAuthEvent;
import com.belvinex.shejiao.model.WechatUserInfo;
import com.belvinex.shejiao.net.WechatUserInfoRequest;
import com.belvinex.shejiao.net.base.ErrorResult;
import com.belvinex.shejiao.widget.utils.ProgressDialogHelper;

import java.util.UUID;

import databinding.RegisterEditNicknameBinding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterEditNicknameActivity extends ThirdAccountBaseActivity {

    RegisterEditNicknameBinding binding;

    String state;
    /**
     * Both ids start empty and change only after a WeChat lookup returns a non-empty openid and
     * unionid. `submitNickname` forwards whatever they hold at that moment.
     */
    private String wxOpenid = "";
    private String unionid = "";
    private String password;
    private String phone;
    private String phoneZone;
    private String smsCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = RegisterEditNicknameBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Unlike the bind screen, the navigation icon is kept, and its clicks arrive as
            // `android.R.id.home` in `onOptionsItemSelected`.
            actionBar.setDisplayShowTitleEnabled(false);
        }
        setTips();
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

    private void setTips() {
        binding.thirdAccountLayout.tipsText.setText(R.string.third_account_tips_02);
    }


    private void readIntentExtras() {
        password = getIntent().getStringExtra("password");
        phone = getIntent().getStringExtra("phone");
        phoneZone = getIntent().getStringExtra("phone_zone");
        smsCode = getIntent().getStringExtra("sms_code");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // The toolbar home button goes through the same confirmation as the back key.
        if (id == android.R.id.home) {
            showBackDialog();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        showBackDialog();
    }

    private void showBackDialog() {
        // The keyboard is hidden first so it does not cover the dialog.
        KeyboardUtils.hideSoftInput(this);
        // Arguments are title, message, then the positive label and handler, then the negative
        // label and handler.
        AgreementDialog.show(this,
                R.string.tips,
                R.string.back_tips_01,
                R.string.ok,
                this::onBackDialogConfirm,
                R.string.cancel,
                RegisterEditNicknameActivity::onDialogCancel);
    }

    private void onBackDialogConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }

    /**
     * Static because cancelling only closes the dialog and touches no activity state.
     */
    private static void onDialogCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void bindListeners() {
        binding.thirdAccountLayout.wechatButton.setOnClickListener(this::onWechatLoginClick);
        binding.submitButton.setOnClickListener(this::submitNickname);
    }

    private void onWechatLoginClick(View view) {
        // A new token per tap, so a late reply to an earlier tap is ignored by
        // `onWechatLoginEvent`.
        state = UUID.randomUUID().toString();
        requestWechatAuth(state);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatLoginEvent(WechatAuthEvent event) {
        try {
            // Only handle the response to this screen's own auth request
            if (event.resp.state.equals(state)) {
                // The inherited `wechatAuthPending` flag is cleared only for a reply that matches
                // this screen's token.
                wechatAuthPending = false;
                int errorCode = event.resp.errCode;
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
                    // Denied and cancelled authorizations show the same toast.
                    ProgressDialogHelper.getInstance().dismiss();
                    ToastUtils.showShort(R.string.cancel_authorize);
                } else {
                    ProgressDialogHelper.getInstance().dismiss();
                }
            }
        } catch (Exception e) {
            // An exception while reading the reply still dismisses the progress dialog.
            e.printStackTrace();
            ProgressDialogHelper.getInstance().dismiss();
        }
    }

    class WechatUserInfoCallback extends WechatUserInfoRequest {

        @Override
        public void onPostExecute(WechatUserInfo model) {
            try {
                // The dialog is dismissed before the model is checked, because this route starts
                // no second request.
                ProgressDialogHelper.getInstance().dismiss();
                // Only openid and unionid are required here, not the access token. If either is
                // empty, nothing happens: there is no toast and no navigation.
                if (model != null
                        && !TextUtils.isEmpty(model.openid)
                        && !TextUtils.isEmpty(model.unionid)) {
                    wxOpenid = model.openid;
                    unionid = model.unionid;
                    Intent intent = new Intent(RegisterEditNicknameActivity.this, RegisterSubmitActivity.class);
                    intent.putExtra("nickname", model.nickname);
                    intent.putExtra("gender", model.sex);
                    intent.putExtra("faceurl", model.headimgurl);
                    intent.putExtra("access_token", model.access_token);
                    intent.putExtra("refresh_token", model.refresh_token);
                    // `type` 1 is sent only on this route; the typed-nickname submission leaves it
                    // out.
                    intent.putExtra("type", 1);
                    intent.putExtra("password", password);
                    intent.putExtra("phone", phone);
                    intent.putExtra("phone_zone", phoneZone);
                    intent.putExtra("sms_code", smsCode);
                    intent.putExtra("wx_openid", wxOpenid);
                    intent.putExtra("unionid", unionid);
                    startActivity(intent);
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

    private void submitNickname(View view) {
        try {
            // The nickname is trimmed before the empty check, so "  Amy " is sent as "Amy" and
            // input made only of spaces shows the input prompt.
            if (binding.nicknameInput.getText() != null
                    && !TextUtils.isEmpty(binding.nicknameInput.getText().toString().trim())) {
                Intent intent = new Intent(this, RegisterSubmitActivity.class);
                intent.putExtra("nickname", binding.nicknameInput.getText().toString().trim());
                // These are the WeChat ids from an earlier successful lookup on this screen, or
                // the initial empty strings if there was none.
                intent.putExtra("wx_openid", wxOpenid);
                intent.putExtra("unionid", unionid);
                intent.putExtra("password", password);
                intent.putExtra("phone", phone);
                intent.putExtra("phone_zone", phoneZone);
                intent.putExtra("sms_code", smsCode);
                startActivity(intent);
            } else {
                ToastUtils.showShort(R.string.input_nickname);
            }
        } catch (Exception e) {
            // Any exception while building the intent is printed, and the screen stays open.
            e.printStackTrace();
        }
    }
}
