/*
 * Logs in with the phone number handed over in the "phone_zone" and "phone" extras plus a typed
 * password. The number is shown as "+zone phone". A click on the login button checks the password
 * and starts the request through PasswordLoginCallback, which shows a loading dialog before the
 * request, and on error dismisses it and shows the server's message as a toast.
 */
package com.belvinex.shejiao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.belvinex.shejiao.R;
import com.belvinex.shejiao.activity.base.BaseActivity;
import com.belvinex.shejiao.model.UsersLoginModel;
import com.belvinex.shejiao.net.PasswordLoginRequest;
import com.belvinex.shejiao.net.base.ErrorResult;
import com.belvinex.shejiao.widget.utils.ProgressDialogHelper;
import com.blankj.utilcode.util.ToastUtils;

import databinding.ActivityAccountPwdLoginBinding;
import okhttp3.Call;

/**
 * 手机号与密码登录
 */
public class AccountPwdLoginActivity extends BaseActivity {
    ActivityAccountPwdLoginBinding binding;
    private String phoneZone;
    private String phone;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAccountPwdLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Intent intent = getIntent();
        phoneZone = intent.getStringExtra("phone_zone");
        phone = intent.getStringExtra("phone");
        // For example, zone "1" and phone "5550100" read "+1 5550100".
        binding.phoneText.setText("+" + phoneZone + " " + phone);
        binding.loginButton.setOnClickListener(this::onLoginClick);
    }

    private void onLoginClick(View view) {
        String password = binding.passwordInput.getText().toString();
        // Only an empty field is refused; a password made of spaces is sent as it is.
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShort(R.string.input_password);
        } else {
            new PasswordLoginCallback().request(phoneZone, phone, password);
        }
    }

    /**
     * Wraps the UI around the login request: request shows the dialog before delegating to super,
     * and a successful login's model goes to handleLoginResult.
     */
    class PasswordLoginCallback extends PasswordLoginRequest {
        @Override
        public Call request(String zone, String phone, String password) {
            ProgressDialogHelper.getInstance().showLoading(AccountPwdLoginActivity.this, R.string.dialog_request_submit);
            return super.request(zone, phone, password);
        }

        @Override
        public void onPostExecute(UsersLoginModel um) {
            handleLoginResult(um);
        }

        @Override
        public void onErrorResult(ErrorResult result) {
            ProgressDialogHelper.getInstance().dismiss();
            ToastUtils.showShort(result.msg);
        }
    }
}
