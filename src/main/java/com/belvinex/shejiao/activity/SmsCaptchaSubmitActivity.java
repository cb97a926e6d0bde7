/*
 * Reads a six-character SMS code for the phone number passed in and either logs in with it or
 * carries it forward into registration, depending on the captcha_type extra. For login,
 * SmsLoginCallback shows a loading dialog, sends zone, phone and code, and hands a successful
 * reply to the base activity's login handling. For registration nothing is sent yet; the code
 * travels in the intent to the next screen.
 */
package com.belvinex.shejiao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.belvinex.shejiao.R;
import com.belvinex.shejiao.activity.base.BaseActivity;
import com.belvinex.shejiao.manager.WXApiManager;
import com.belvinex.shejiao.model.UsersLoginModel;
import com.belvinex.shejiao.net.SmsLoginRequest;
import com.belvinex.shejiao.net.base.ErrorResult;
import com.belvinex.shejiao.widget.utils.ProgressDialogHelper;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import databinding.ActivitySmsCaptchaSubmitBinding;
import okhttp3.Call;

/**
 * 输入短信验证码：登录（captcha_type 0）或开始注册（captcha_type 1）
 */
public class SmsCaptchaSubmitActivity extends BaseActivity {
    ActivitySmsCaptchaSubmitBinding binding;
    private int captchaType;
    private String phone;
    private String phoneZone;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySmsCaptchaSubmitBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Intent intent = getIntent();
        // A missing extra defaults to 0, the login path.
        captchaType = intent.getIntExtra("captcha_type", 0);
        phone = intent.getStringExtra("phone");
        phoneZone = intent.getStringExtra("phone_zone");
        binding.tipsText.setText(getString(R.string.sms_captcha_sent_to, phoneZone, phone));
        binding.submitButton.setOnClickListener(this::onSubmitClick);
    }

    private void onSubmitClick(View view) {
        String code = binding.codeInput.getText().toString().trim();
        // Only the length is checked here, after trimming: 12345 is rejected, 123456 goes on.
        if (code.length() != 6) {
            ToastUtils.showShort(R.string.input_sms_code);
        } else if (captchaType == 1) {
            startRegister(code);
        } else {
            new SmsLoginCallback().request(phoneZone, phone, code);
        }
    }

    /**
     * 注册：有微信时先提供绑定微信，否则填写昵称；验证码随注册一起提交
     */
    private void startRegister(String code) {
        IWXAPI api = WXApiManager.getInstance().getWXApi();
        // The bind step is offered only when the WeChat API object exists and reports the app
        // installed; otherwise registration goes straight to the nickname screen.
        Intent intent = new Intent(this, api != null && api.isWXAppInstalled()
                ? RegisterBindWechatActivity.class : RegisterEditNicknameActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("phone_zone", phoneZone);
        // The code is not checked here; it rides along in the intent until registration is
        // submitted.
        intent.putExtra("sms_code", code);
        startActivity(intent);
    }

    class SmsLoginCallback extends SmsLoginRequest {
        @Override
        public Call request(String zone, String phone, String code) {
            // Shown inside the request override, so every call through it shows the loading dialog
            // first.
            ProgressDialogHelper.getInstance().showLoading(SmsCaptchaSubmitActivity.this, R.string.dialog_request_submit);
            return super.request(zone, phone, code);
        }

        @Override
        public void onPostExecute(UsersLoginModel um) {
            handleLoginResult(um);
        }

        @Override
        public void onErrorResult(ErrorResult result) {
            // Errors dismiss the dialog and show the server message; the success path does not
            // dismiss it here.
            ProgressDialogHelper.getInstance().dismiss();
            ToastUtils.showShort(result.msg);
        }
    }
}
