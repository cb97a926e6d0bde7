package com.belvinex.shejiao.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.belvinex.shejiao.R;
import com.belvinex.shejiao.activity.base.BaseActivity;

/**
 * 手机号与密码登录
 */
public class AccountPwdLoginActivity extends BaseActivity {
    private String phoneZone;
    private String phone;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Intent intent = getIntent();
        phoneZone = intent.getStringExtra("phone_zone");
        phone = intent.getStringExtra("phone");
    }
}
