/*
 * Runs the login screen, which offers a phone-number path and a WeChat path. Both buttons first
 * show the privacy dialog and only call runLoginAction (0 for WeChat, 1 for phone) once the user
 * agrees. The phone path asks the server how this number should log in. A result of 0 or 1 sends
 * an SMS captcha, and the later CaptchaSentEvent opens the captcha page. A result of 2 opens
 * password login. The WeChat path matches the auth response by a random state, fetches the user
 * profile, then logs in, and a 404 opens registration. Events arrive through EventBus, which is
 * registered in onStart and unregistered in onDestroy.
 */
package com.belvinex.shejiao.activity;

import androidx.annotation.Nullable;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.belvinex.shejiao.R;
import com.belvinex.shejiao.activity.base.ThirdAccountBaseActivity;
import com.belvinex.shejiao.dialog.PrivacyPolicyDialog;
import com.belvinex.shejiao.eventbus.WechatAuthEvent;
import com.belvinex.shejiao.eventbus.CaptchaSentEvent;
import com.belvinex.shejiao.model.UsersLoginModel;
import com.belvinex.shejiao.model.WechatUserInfo;
import com.belvinex.shejiao.net.LoginRegisterWayRequest;
import com.belvinex.shejiao.net.LoginWechatRequest;
import com.belvinex.shejiao.net.WechatUserInfoRequest;
import com.belvinex.shejiao.net.base.ErrorResult;
import com.belvinex.shejiao.utils.CaptchaEventUtils;
import com.belvinex.shejiao.widget.utils.ProgressDialogHelper;

import java.util.UUID;

import databinding.ActivityPhoneLoginBinding;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhoneLoginActivity extends ThirdAccountBaseActivity {

    ActivityPhoneLoginBinding binding;

    /**
     * Holds the login-way result, 0 or 1, from LoginWayRequestCallback; onSendSmsEvent later
     * forwards it as "captcha_type".
     */
    private int captchaType;
    /**
     * A fresh UUID for each WeChat attempt; onWechatLoginEvent ignores responses whose state
     * differs, so a reply to an earlier attempt cannot act on the current one.
     */
    String wechatState;
    /**
     * Empty until WechatUserInfoFetcher succeeds; startRegisterSubmit reads these fields instead
     * of taking them as parameters.
     */
    private String wxOpenId = "";
    private String unionId = "";

    /**
     * 0 starts WeChat auth and 1 starts the phone check; any other value does nothing.
     */
    private void runLoginAction(int type) {
        if (type == 0) {
            wechatState = UUID.randomUUID().toString();
            requestWechatAuth(wechatState);
        } else if (type == 1) {
            KeyboardUtils.hideSoftInput(PhoneLoginActivity.this);
            if (binding.phoneEdit.getText() != null) {
                // The zone is fixed at "86" here, in onSendSmsEvent and in the callback, so all
                // steps agree on the number's zone.
                new LoginWayRequestCallback().request("86", binding.phoneEdit.getText().toString());
            }
        }
    }

    /**
     * 预填充传入的手机号
     */
    private void prefillPhoneFromIntent() {
        final String phone = getIntent().getStringExtra("phone");
        if (!TextUtils.isEmpty(phone)) {
            // setText fires the TextWatcher installed in setupListeners, which onCreate calls
            // first, so a valid prefilled number already enables the login button.
            binding.phoneEdit.setText(phone);
        }
    }

    /**
     * 键盘隐藏时处理
     */
    private void onKeyboardHidden(int height) {
        // A reported keyboard height of 0 means the soft keyboard has closed, so focus is dropped
        // from the phone field.
        if (height == 0) {
            binding.phoneEdit.clearFocus();
        }
    }

    /**
     * 设置所有事件监听
     */
    private void setupListeners() {
        // 监听键盘变化
        KeyboardUtils.registerSoftInputChangedListener(
            PhoneLoginActivity.this, this::onKeyboardHidden);

        // 监听手机号输入变化
        binding.phoneEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                // The button is enabled only while the whole text passes RegexUtils.isMobileExact,
                // so an empty or partial number keeps it disabled.
                binding.loginButton.setEnabled(
                    binding.phoneEdit.getText() != null &&
                    RegexUtils.isMobileExact(
                        binding.phoneEdit.getText().toString()));
            }
        });

        // 手机号登录按钮
        binding.loginButton.setOnClickListener(this::onPhoneLoginClick);

        // 微信登录按钮
        binding.thirdLogin.wechatButton.setOnClickListener(this::onWechatLoginClick);
    }

    /**
     * 手机号登录按钮点击
     */
    private void onPhoneLoginClick(View view) {
        checkPrivacyThen(1);
    }

    /**
     * 微信登录按钮点击
     */
    private void onWechatLoginClick(View view) {
        checkPrivacyThen(0);
    }

    /**
     * 检查隐私政策后再执行登录
     */
    private void checkPrivacyThen(int loginType) {
        // The login action is wired to the dialog's agree listener, so nothing starts unless the
        // user agrees; a failure to build or show the dialog is only printed.
        try {
            KeyboardUtils.hideSoftInput(PhoneLoginActivity.this);
            final PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(this, 0);
            dialog.setOnAgreeListener(() -> runLoginAction(loginType));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到注册提交页面
     */
    public void startRegisterSubmit(final String nickname,
                                     final int gender,
                                     final String headimgurl,
                                     final String access_token,
                                     final String refresh_token) {
        // The openid and unionid come from the fields set before the login request; "type" is
        // always 1 on this path.
        final Intent intent = new Intent(PhoneLoginActivity.this, RegisterSubmitActivity.class);
        intent.putExtra("nickname", nickname);
        intent.putExtra("gender", gender);
        intent.putExtra("wx_openid", wxOpenId);
        intent.putExtra("access_token", access_token);
        intent.putExtra("type", 1);
        intent.putExtra("faceurl", headimgurl);
        intent.putExtra("unionid", unionId);
        intent.putExtra("refresh_token", refresh_token);
        startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityPhoneLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        final ActionBar actionBar = getSupportActionBar();
        // Because && short-circuits, initToolbar runs only when an action bar exists, and the
        // title is hidden only if both checks pass.
        if (actionBar != null && initToolbar() != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }

        // 设置所有事件监听
        setupListeners();

        // 预填充传入的手机号
        prefillPhoneFromIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the register in onStart; onStart checks isRegistered because it can run
        // several times for one creation.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendSmsEvent(final CaptchaSentEvent event) {
        try {
            // requestSmsCaptcha was given this class's name as the target, so captcha events meant
            // for other screens are dropped here.
            if (!getClass().getName().equals(event.targetClass)) {
                return;
            }

            if (CaptchaEventUtils.isCaptchaSent(event) && binding.phoneEdit.getText() != null) {
                Intent intent = new Intent(this, SmsCaptchaSubmitActivity.class);
                intent.putExtra("captcha_type", captchaType);
                intent.putExtra("phone", binding.phoneEdit.getText().toString());
                intent.putExtra("phone_zone", "86");
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 微信授权结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatLoginEvent(final WechatAuthEvent event) {
        try {
            if (event.resp.state.equals(wechatState)) {
                // The matching response has arrived, so the inherited pending flag is cleared
                // before the result is handled.
                wechatAuthPending = false;
                SendAuth.Resp resp = event.resp;
                int errCode = resp.errCode;
                if (errCode == BaseResp.ErrCode.ERR_OK) {
                    String code = resp.code;
                    if (!TextUtils.isEmpty(code)) {
                        // The auth code is exchanged for the user profile; the progress dialog
                        // stays up until a later callback dismisses it.
                        new WechatUserInfoFetcher().request(code);
                    } else {
                        ProgressDialogHelper.getInstance().dismiss();
                    }
                } else if (errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
                    // 用户拒绝授权
                    ProgressDialogHelper.getInstance().dismiss();
                    ToastUtils.showShort(R.string.cancel_authorize);
                } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    // 用户取消授权
                    ProgressDialogHelper.getInstance().dismiss();
                    ToastUtils.showShort(R.string.cancel_authorize);
                } else {
                    ProgressDialogHelper.getInstance().dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ProgressDialogHelper.getInstance().dismiss();
        }
    }

    /**
     * 微信授权登录或者注册
     */
    class WechatLoginCallback extends LoginWechatRequest {

        /**
         * Kept so that a 404 from the login request can hand the WeChat profile to registration.
         */
        WechatUserInfo userInfo;

        WechatLoginCallback(WechatUserInfo userInfo) {
            this.userInfo = userInfo;
        }

        @Override
        public void onPostExecute(UsersLoginModel loginModel) {
            handleLoginResult(loginModel);
        }

        @Override
        public void onErrorResult(ErrorResult errorResult) {
            ProgressDialogHelper.getInstance().dismiss();
            if (errorResult != null) {
                // A 404 opens RegisterSubmitActivity with the profile, while other errors only
                // toast the message; a null error just closes the dialog.
                if (errorResult.code == 404) {
                    startRegisterSubmit(userInfo.nickname,
                            userInfo.sex,
                            userInfo.headimgurl,
                            userInfo.access_token,
                            userInfo.refresh_token
                    );
                } else {
                    ToastUtils.showShort(errorResult.msg);
                }
            }
        }
    }

    /**
     * 获取微信用户信息
     */
    class WechatUserInfoFetcher extends WechatUserInfoRequest {

        @Override
        public void onPostExecute(WechatUserInfo wechatUserInfo) {
            // Both openid and unionid are required; if either is empty, the dialog closes silently
            // and no login request is sent.
            if (wechatUserInfo == null || TextUtils.isEmpty(wechatUserInfo.openid) || TextUtils.isEmpty(wechatUserInfo.unionid)) {
                ProgressDialogHelper.getInstance().dismiss();
            } else {
                // Stored before the login request so that startRegisterSubmit can read them if the
                // request returns 404.
                wxOpenId = wechatUserInfo.openid;
                unionId = wechatUserInfo.unionid;
                new WechatLoginCallback(wechatUserInfo).request(wxOpenId);
            }
        }

        @Override
        public void onErrorResult(ErrorResult errorResult) {
            ProgressDialogHelper.getInstance().dismiss();
            ToastUtils.showShort(errorResult.msg);
        }
    }

    /**
     * 检测入口
     */
    class LoginWayRequestCallback extends LoginRegisterWayRequest {

        @Override
        public void onPostExecute(Integer data) {
            try {
                // Dismissed first so that every result, including unknown values, clears the
                // loading dialog.
                ProgressDialogHelper.getInstance().dismiss();
                // Maps the server's answer to a path. For example, 1 sets captchaType to 1 and
                // requests an SMS, and the captcha page then receives "captcha_type" 1. A result
                // of 2 opens password login, and other values do nothing more.
                if (data == 0 || data == 1) {

                    // 发送短信验证码
                    captchaType = data;
                    if (binding.phoneEdit.getText() != null) {
                        requestSmsCaptcha("86", binding.phoneEdit.getText().toString(),
                                PhoneLoginActivity.this.getClass().getName(), captchaType);
                    }

                }
                else if (data == 2 && binding.phoneEdit.getText() != null) {

                    // 密码登录页面
                    Intent intent = new Intent(PhoneLoginActivity.this, AccountPwdLoginActivity.class);
                    intent.putExtra("phone_zone", "86");
                    intent.putExtra("phone", binding.phoneEdit.getText().toString());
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

        @Override
        public Call request(String zone, String phone) {
            // Shown before the call starts; onPostExecute and onErrorResult are what dismiss it.
            ProgressDialogHelper.getInstance().showLoading(PhoneLoginActivity.this, R.string.dialog_request_submit);
            return super.request(zone, phone);
        }
    }
}
