/*
 * Runs the login screen, which offers two sign-in paths, both gated on the privacy agreement: an
 * SMS captcha for a phone number and WeChat authorization. Both buttons go through
 * requirePrivacyThen, which either runs the action at once or shows PrivacyPolicyDialog first. The
 * phone path asks LoginRegisterWayRequest how the number may log in, then either requests a
 * captcha or opens password login. The captcha result returns as a CaptchaSentEvent on EventBus.
 * The WeChat path sends a UUID state, receives a WechatAuthEvent, exchanges the code for user
 * info, and logs in by openid or opens registration on a 404. EventBus registration is added in
 * onStart and removed only in onDestroy.
 */
package com.belvinex.shejiao.activity;

import androidx.annotation.Nullable;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.belvinex.shejiao.MyApplication;
import com.belvinex.shejiao.R;
import com.belvinex.shejiao.activity.base.ThirdAccountBaseActivity;
import com.belvinex.shejiao.dialog.PrivacyPolicyDialog;
import com.belvinex.shejiao.eventbus.WechatAuthEvent;
import com.belvinex.shejiao.eventbus.CaptchaSentEvent;
import com.belvinex.shejiao.manager.LoginStateManager;
import com.belvinex.shejiao.model.UsersLoginModel;
import com.belvinex.shejiao.model.WechatUserInfo;
import com.belvinex.shejiao.net.LoginRegisterWayRequest;
import com.belvinex.shejiao.net.LoginWechatRequest;
import com.belvinex.shejiao.net.WechatUserInfoRequest;
import com.belvinex.shejiao.net.base.ErrorResult;
import com.belvinex.shejiao.utils.CaptchaEventUtils;
import com.belvinex.shejiao.utils.PreferenceUtils;
import com.belvinex.shejiao.utils.ProtocolSpanHelper;
import com.belvinex.shejiao.widget.utils.ProgressDialogHelper;

import java.util.UUID;

import databinding.ActivityLoginBinding;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends ThirdAccountBaseActivity {

    ActivityLoginBinding binding;
    /**
     * Login type (0 or 1) returned by PhoneCheckRequest; kept so onSendSmsEvent can pass it on to
     * SmsCaptchaSubmitActivity.
     */
    private int captchaType;

    /**
     * State sent with the current WeChat auth request; onWechatLoginEvent ignores any response
     * whose state differs.
     */
    String authState;

    /**
     * Set by WechatUserInfoCallback before WechatLoginTask runs, and read by startRegisterSubmit
     * rather than passed in as a parameter.
     */
    private String wechatOpenId = "";// 登录微信得的数据，注册需要提交
    private String unionId = "";// 登录微信得的数据，注册需要提交

    /**
     * 隐私政策是否已同意
     */
    private boolean privacyAgreed = false;

    /**
     * 操作类型：0=微信登录，1=获取验证码
     */
    private void requirePrivacyThen(int action) {
        // When the dialog is needed, its agree listener routes through agreePrivacyAndRun so the
        // checkbox and stored flag update before the action runs; exceptions here are only
        // printed.
        try {
            KeyboardUtils.hideSoftInput(this);
            if (privacyAgreed) {
                // 已同意隐私政策，直接执行
                performLoginAction(action);
            } else {
                PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(this, 0);
                dialog.setOnAgreeListener(() -> agreePrivacyAndRun(action));
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 同意隐私政策后执行操作并更新UI
     */
    private void agreePrivacyAndRun(int action) {
        // The flag is set first because updatePrivacyViews only persists agreement and calls
        // initAfterLoginPrivacy when it is true.
        privacyAgreed = true;
        updatePrivacyViews();
        performLoginAction(action);
    }

    /**
     * 执行登录操作
     */
    private void performLoginAction(int action) {
        if (action == 0) {// 微信登录
            // A new UUID on every tap means a late response from an earlier attempt no longer
            // matches authState.
            authState = UUID.randomUUID().toString();
            requestWechatAuth(authState);
        } else if (action == 1) {// 获取验证码
            KeyboardUtils.hideSoftInput(this);
            // The zone is fixed to "86"; the button that reaches here is only enabled while the
            // text watcher finds an exact mobile number.
            if (binding.phoneInput.getText() != null) {
                new PhoneCheckRequest().request("86", binding.phoneInput.getText().toString());
            }
        }
    }

    /**
     * 更新隐私政策相关UI状态
     */
    private void updatePrivacyViews() {
        // privacyAgreed starts false on each creation, so the first call from initPrivacyText just
        // draws the unchecked gray icon.
        binding.privacy.privacyCheck.setColorFilter(getResources().getColor(
                privacyAgreed ? R.color.colorAccent : R.color.text_gray));
        binding.privacy.privacyCheck.setImageResource(
                privacyAgreed ? R.mipmap.icon_checked_04 : R.mipmap.icon_checked_03);
        if (privacyAgreed) {
            // Only agreement is written; unchecking later changes the icon but leaves the stored
            // true in place.
            PreferenceUtils.putBoolean(this, "is_login_agree_privacy", true);
            MyApplication.getInstance().initAfterLoginPrivacy();
        }
    }

    /**
     * 跳转到注册提交页面（微信注册）
     */
    public void startRegisterSubmit(String nickname, int gender, String faceurl, String accessToken, String refreshToken) {
        // type 1 marks a WeChat registration; openid and unionid come from the fields filled
        // during the WeChat flow.
        Intent intent = new Intent(this, RegisterSubmitActivity.class);
        intent.putExtra("nickname", nickname);
        intent.putExtra("gender", gender);
        intent.putExtra("wx_openid", wechatOpenId);
        intent.putExtra("access_token", accessToken);
        intent.putExtra("type", 1);
        intent.putExtra("faceurl", faceurl);
        intent.putExtra("unionid", unionId);
        intent.putExtra("refresh_token", refreshToken);
        startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //初始化布局
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        //初始化Actionbar
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            // 获取微信Api
            if (getWxApi() != null) {
                // The close icon and hidden title are applied only when an ActionBar exists and
                // getWxApi returns non-null.
                setNavigationIconTinted(R.mipmap.icon_action_bar_close_black, Color.parseColor("#646464"), 12);
                supportActionBar.setDisplayShowTitleEnabled(false);
            }
        }

        // 初始化隐私政策显示
        initPrivacyText();

        // 初始化监听器
        bindListeners();

        // 恢复上次登录的手机号
        restoreSavedPhone();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here rather than in onStop keeps this screen subscribed while another
        // screen is on top, so a WeChat auth or captcha event can still be received.
        EventBus.getDefault().unregister(this);

        // Pairs with resetLoginState called from restoreSavedPhone during onCreate.
        LoginStateManager.getInstance().release();
    }


    /**
     * 初始化隐私政策文本（可点击）
     */
    private void initPrivacyText() {
        updatePrivacyViews();
        //开启点击事件监听
        binding.privacy.privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.privacy.privacyText.setText(
                ProtocolSpanHelper.createAgreementSpan(this, null, 0));
        binding.privacy.privacyText.setHighlightColor(Color.TRANSPARENT);
        binding.wechatDivider.setVisibility(View.GONE);
    }

    private void bindListeners() {
        // 监听键盘状态变化
        KeyboardUtils.registerSoftInputChangedListener(this, this::onKeyboardStateChanged);

        // 手机号输入框监听
        binding.phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 手机号有效时启用获取验证码按钮，否则禁用
                binding.sendCodeButton.setEnabled(
                        binding.phoneInput.getText() != null
                                && RegexUtils.isMobileExact(binding.phoneInput.getText().toString()));
            }
        });

        // 获取验证码按钮点击
        binding.sendCodeButton.setOnClickListener(this::onSendCodeClick);
        // 微信登录按钮点击
        binding.wechatLogin.wechatLoginIcon.setOnClickListener(this::onWechatLoginClick);
        // 隐私政策勾选点击
        binding.privacy.privacyCheck.setOnClickListener(this::onPrivacyCheckClick);
    }

    private void onKeyboardStateChanged(int state) {
        if (state == 0) {
            // Clearing focus when the listener reports state 0 drops the cursor from the phone
            // field.
            binding.phoneInput.clearFocus();
        }
    }

    /**
     * 恢复上次登录的手机号
     */
    private void restoreSavedPhone() {
        // setText fires the text watcher, so a saved valid number enables the send button
        // immediately.
        String saved = PreferenceUtils.getString(this, "login_phone");
        if (!TextUtils.isEmpty(saved)) {
            binding.phoneInput.setText(saved);
        }
        LoginStateManager.getInstance().resetLoginState();
    }

    private void onSendCodeClick(View v) {
        requirePrivacyThen(1);
    }

    private void onWechatLoginClick(View v) {
        requirePrivacyThen(0);
    }

    private void onPrivacyCheckClick(View v) {
        // Toggling also runs updatePrivacyViews, which on a true value repeats
        // initAfterLoginPrivacy.
        privacyAgreed = !privacyAgreed;
        updatePrivacyViews();
    }

    /**
     * 手机号检测请求
     */
    class PhoneCheckRequest extends LoginRegisterWayRequest {
        @Override
        public void onPostExecute(Integer type) {
            try {
                ProgressDialogHelper.getInstance().dismiss();
                // 0 or 1 leads to an SMS captcha with that type; 2 opens password login with the
                // number; any other value only closes the loading dialog.
                if (type == 1 || type == 0) {
                    captchaType = type;
                    if (binding.phoneInput.getText() != null)
                        requestSmsCaptcha("86", binding.phoneInput.getText().toString(), LoginActivity.this.getClass().getName(), captchaType);
                }
                else if (type == 2) {
                    if (binding.phoneInput.getText() != null) {
                        Intent intent = new Intent(LoginActivity.this, AccountPwdLoginActivity.class);
                        intent.putExtra("phone_zone", "86");
                        intent.putExtra("phone", binding.phoneInput.getText().toString());
                        startActivity(intent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onErrorResult(ErrorResult result) {
            ProgressDialogHelper.getInstance().dismiss();
            ToastUtils.showShort(result.msg);
        }

        @Override
        public Call request(String countryCode, String phone) {
            // Loading is shown before the request is sent; onErrorResult dismisses it, and
            // onPostExecute dismisses it before branching.
            ProgressDialogHelper.getInstance().showLoading(LoginActivity.this, R.string.dialog_request_submit);
            return super.request(countryCode, phone);
        }
    }

    /**
     * 获取微信用户信息（换取微信登录返回的Code后的步骤）
     */
    class WechatUserInfoCallback extends WechatUserInfoRequest {
        @Override
        public void onPostExecute(WechatUserInfo wechatInfo) {
            // Without both openid and unionid the flow stops with only the dialog closed and no
            // message shown.
            if (wechatInfo == null
                    || TextUtils.isEmpty(wechatInfo.openid)
                    || TextUtils.isEmpty(wechatInfo.unionid)) {
                ProgressDialogHelper.getInstance().dismiss();
            }
            else {
                wechatOpenId = wechatInfo.openid;
                unionId = wechatInfo.unionid;
                // The user info travels with the task so a 404 can prefill registration with
                // nickname, sex, avatar and tokens.
                new WechatLoginTask(wechatInfo).request(wechatOpenId);
            }
        }

        @Override
        public void onErrorResult(ErrorResult result) {
            ProgressDialogHelper.getInstance().dismiss();
            ToastUtils.showShort(result.msg);
        }
    }

    /**
     * 微信登录请求（使用openId登录）
     */
    class WechatLoginTask extends LoginWechatRequest {
        WechatUserInfo userInfo;

        WechatLoginTask(WechatUserInfo userInfo) {
            this.userInfo = userInfo;
        }

        @Override
        public void onPostExecute(UsersLoginModel data) {
            // handleLoginResult is inherited; this task does not close the loading dialog itself
            // on success.
            handleLoginResult(data);
        }

        @Override
        public void onErrorResult(ErrorResult result) {
            ProgressDialogHelper.getInstance().dismiss();
            if (result != null) {
                // 微信未注册
                if (result.code == 404)
                    startRegisterSubmit(userInfo.nickname, userInfo.sex, userInfo.headimgurl,
                            userInfo.access_token, userInfo.refresh_token);
                else ToastUtils.showShort(result.msg);
            }
        }
    }

    /**
     * 处理发送验证码事件(跳转至短信验证码验证页面)
     *
     * @param event 验证码发送结果事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public  void onSendSmsEvent(CaptchaSentEvent event) {
        try {
            // Captcha events are addressed by class name, matching the name passed to
            // requestSmsCaptcha, so events meant for other screens are skipped.
            if (!getClass().getName().equals(event.targetClass)) {
                return;
            }
            // captchaType and the "86" zone forwarded here are the same values used when the
            // captcha was requested.
            if (CaptchaEventUtils.isCaptchaSent(event)
                    && binding.phoneInput.getText() != null) {
                Intent intent = new Intent(this, SmsCaptchaSubmitActivity.class);
                intent.putExtra("captcha_type", captchaType);
                intent.putExtra("phone", binding.phoneInput.getText().toString());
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
        // onStart runs each time the screen becomes visible while unregistering waits for
        // onDestroy, so the check stops a second register call, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 处理微信登录事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatLoginEvent(WechatAuthEvent event) {
        try {
            // Only the response for the current attempt clears wechatAuthPending and drives the
            // dialog.
            if (event.resp.state.equals(authState)) {
                wechatAuthPending = false;
                switch (event.resp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        if (!TextUtils.isEmpty(event.resp.code)) {
                            // The auth code is exchanged by WechatUserInfoCallback, which
                            // continues to WechatLoginTask.
                            new WechatUserInfoCallback().request(event.resp.code);
                        } else {
                            ProgressDialogHelper.getInstance().dismiss();
                        }
                        break;
                    // 拒绝授权
                    case BaseResp.ErrCode.ERR_AUTH_DENIED: {
                        ProgressDialogHelper.getInstance().dismiss();
                        ToastUtils.showShort(R.string.cancel_authorize);
                        break;
                    }

                    // 用户取消
                    case BaseResp.ErrCode.ERR_USER_CANCEL: {
                        ProgressDialogHelper.getInstance().dismiss();
                        ToastUtils.showShort(R.string.cancel_authorize);
                        break;
                    }
                    default:
                        ProgressDialogHelper.getInstance().dismiss();
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while handling the event still closes the loading dialog so it does
            // not stay on screen.
            ProgressDialogHelper.getInstance().dismiss();
        }
    }

}
